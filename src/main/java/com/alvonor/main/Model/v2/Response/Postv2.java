/*
 * Describes one post as parsed from JSON: author details, creation time, share text and URL, like
 * state, and nested content, location, status, images, labels and video. Only is_like has a
 * setter, so it is the single field the client changes after parsing.
 */
package com.alvonor.main.Model.v2.Response;

import com.alvonor.main.Model.EntityClass.Label;
import com.alvonor.main.Model.response.PostContent;
import com.alvonor.main.Model.response.PostImage;
import com.alvonor.main.Model.response.PostLocation;
import com.alvonor.main.Model.response.PostStatus;

import java.util.LinkedList;
import java.util.List;

public class Postv2 {

    private int post_id;
    private int type;
    private String title;
    private String author;
    private String author_avatar;
    private int user_rank;
    private String created_at;
    private String share_text;
    private String share_url;
    private boolean is_like;
    private PostContent content;
    private PostLocation location;
    private PostStatus status;
    /**
     * It is declared as LinkedList, so the converter must build that concrete type, and callers
     * get LinkedList operations such as getFirst.
     */
    private LinkedList<PostImage> images;
    private List<Label> labels;
    private Video video;

    public int getPost_id() {
        return post_id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public int getUser_rank() {
        return user_rank;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getShare_url() {
        return share_url;
    }

    public boolean getIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public PostContent getContent() {
        return content;
    }

    public PostLocation getLocation() {
        return location;
    }

    public PostStatus getStatus() {
        return status;
    }

    public LinkedList<PostImage> getImages() {
        return images;
    }

    public List<Label> getLabels() {
        return labels;
    }

    /**
     * Returns the nested Video holder, whose only field is video_url.
     */
    public Video getVideo() {
        return video;
    }

    /**
     * 视频帖的视频
     */
    public static class Video {
        /**
         * This is the single field, filled from the nested video object in the post JSON.
         */
        private String video_url;

        public String getVideo_url() {
            return video_url;
        }
    }
}
