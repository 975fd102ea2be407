/*
 * Request body for publishing a buy post: mentions, images, location, area name, a nested vehicle
 * description and a title. BuyAction sends the whole object as the body of POST /trades/buy and
 * emits the raw JSON reply. Fields that were never set stay null.
 */
package com.alvonor.main.Model.params;

import com.google.gson.JsonElement;

import java.util.LinkedList;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public class PostBuyParam {
    /**
     * Both lists are declared as LinkedList rather than List, so callers must pass that concrete
     * type to the setters.
     */
    private LinkedList<AtParam> at;
    private LinkedList<ImageParam> images;
    private LocationParam location;
    private String area_name;
    private MotorInfoBuy motor_info;
    private String title;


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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public MotorInfoBuy getMotor_info() {
        return motor_info;
    }

    public void setMotor_info(MotorInfoBuy motor_info) {
        this.motor_info = motor_info;
    }

    public interface BuyAction {
        @POST("/trades/buy")
        public Observable<JsonElement> publishBuy(@Body PostBuyParam buyparam);
    }
}
