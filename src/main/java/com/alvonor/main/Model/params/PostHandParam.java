/*
 * Request body for publishing a sell post: text, uploaded images and vehicle details, plus the
 * Retrofit call that posts it. Because it is Serializable, it can be passed between screens before
 * it is sent.
 */
package com.alvonor.main.Model.params;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.LinkedList;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public class PostHandParam implements Serializable {

    private String content;
    private LinkedList<ImageParam> images;
    private MotorInfo motor_info;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public LinkedList<ImageParam> getImages() {
        return images;
    }

    public void setImages(LinkedList<ImageParam> images) {
        this.images = images;
    }

    /**
     * There is no getter, so only Gson reads the vehicle details, when it serializes the body.
     */
    public void setMotor_info(MotorInfo motor_info) {
        this.motor_info = motor_info;
    }

    /**
     * The response is left as raw JSON for the caller to convert.
     */
    public interface SaleAction {
        /**发布卖车帖**/
        @POST("/trades/sell")
        Observable<JsonElement> publishSale(@Body PostHandParam postHandParam);
    }
}
