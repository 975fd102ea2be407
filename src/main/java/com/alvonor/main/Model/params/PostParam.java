/*
 * Request body for publishing a post, built through setters and sent as JSON by one of two
 * Retrofit calls that both return the created Postv2. Because it is Serializable, it can be handed
 * between screens. Because drafts keep it as JSON, its field names are also the keys of stored
 * drafts, and a renamed field reads back as null from older drafts.
 */
package com.alvonor.main.Model.params;

import com.alvonor.main.Model.v2.Response.Postv2;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * 发帖参数；也以 JSON 存入草稿（Draft.post_param_json）
 */
public class PostParam implements Serializable {

    /**
     * Has a setter but no getter, so it is read only when Gson serializes the object.
     */
    private int type;
    /**
     * There is no setter, so a title can only arrive by deserializing JSON, such as a saved draft.
     */
    private String title;
    private String content;
    private String area_name;
    /**
     * With Gson's default settings, a null list is left out of the JSON instead of being sent as
     * null.
     */
    private LinkedList<AtParam> at;
    private LinkedList<ImageParam> images;
    private LocationParam location;
    private List<String> labels;
    /**
     * Both calls send the whole object, so the picture call also carries this value if it is set.
     */
    private String video_url;

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public LinkedList<AtParam> getAt() {
        return at;
    }

    public void setAt(LinkedList<AtParam> at) {
        this.at = at;
    }

    public LinkedList<ImageParam> getImages() {
        return images;
    }

    public void setImages(LinkedList<ImageParam> images) {
        this.images = images;
    }

    public LocationParam getLocation() {
        return location;
    }

    public void setLocation(LocationParam location) {
        this.location = location;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * The two interfaces differ only in path (/posts or /posts/video) and share the same body
     * class and response type.
     */
    public interface Action {
        /**发布图文帖**/
        @POST("/posts")
        Observable<Postv2> publishCard(@Body PostParam postParam);
    }

    public interface VideoAction {
        /**发布视频帖**/
        @POST("/posts/video")
        Observable<Postv2> publishVideo(@Body PostParam postParam);
    }
}
