/*
 * Gson model of a trade post detail: author, city, like and follow flags, share text, content with
 * price, location, counts, images, labels and a nested vehicle description. Fields are filled only
 * from JSON. The two flags is_like and is_follow also have setters, so they can be changed on the
 * parsed object. A field missing from the response keeps Java's default: null for objects, and
 * false or 0 for primitives.
 */
package com.alvonor.main.Model.HandChoose;

import com.alvonor.main.Model.EntityClass.Label;
import com.alvonor.main.Model.response.PostLocation;
import com.alvonor.main.Model.response.PostStatus;

import java.util.LinkedList;
import java.util.List;

/**
 * 二手交易帖详情（GET /trades/{post_id}）
 */
public class HandCardMainHeader {

    private int post_id;
    /**
     * Numeric post type as sent by the server; this class does no mapping of the number to a name.
     */
    private int type;
    private String title;
    private String author;
    private String author_avatar;
    private String author_description;
    private int user_rank;
    private String city_name;
    private boolean is_like;
    private boolean is_follow;
    /**
     * Kept as the server's string; no date parsing happens here.
     */
    private String created_at;
    private String share_text;
    private String share_url;
    private NewPostContent content;
    private PostLocation location;
    /**
     * Comment and like counts, which PostStatus lets callers adjust in place.
     */
    private PostStatus status;
    /**
     * Declared as LinkedList, so the JSON array is deserialized into that concrete list type.
     */
    private LinkedList<NewPostImage> images;
    private List<Label> labels;
    private MotorInfo motor_info;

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

    public String getAuthor_description() {
        return author_description;
    }

    public int getUser_rank() {
        return user_rank;
    }

    public String getCity_name() {
        return city_name;
    }

    public boolean isIs_like() {
        return is_like;
    }

    /**
     * Changing the flag here touches only this object; nothing is sent to the server.
     */
    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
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

    public NewPostContent getContent() {
        return content;
    }

    public PostLocation getLocation() {
        return location;
    }

    public PostStatus getStatus() {
        return status;
    }

    public LinkedList<NewPostImage> getImages() {
        return images;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public MotorInfo getMotor_info() {
        return motor_info;
    }

    /**
     * 交易帖的车辆信息
     */
    public static class MotorInfo {
        private String motor_brands;
        private String motor_types;
        private String motor_brand_models;
        /**
         * An integer flag rather than a boolean, kept as the server sends it.
         */
        private int is_new;
        private int mileage;

        public String getMotor_brands() {
            return motor_brands;
        }

        public String getMotor_types() {
            return motor_types;
        }

        public String getMotor_brand_models() {
            return motor_brand_models;
        }

        public int getIs_new() {
            return is_new;
        }

        public int getMileage() {
            return mileage;
        }
    }
}
