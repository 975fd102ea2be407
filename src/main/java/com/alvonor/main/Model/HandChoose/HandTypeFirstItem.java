/*
 * Model of one trade vehicle type name, with the Retrofit call that lists all the types.
 */
package com.alvonor.main.Model.HandChoose;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;

public class HandTypeFirstItem {

    private String motor_type_name;

    public String getMotor_type_name() {
        return motor_type_name;
    }

    public void setMotor_type_name(String motor_type_name) {
        this.motor_type_name = motor_type_name;
    }

    public interface Action {
        /**
         * Takes no parameters, and the JSON array in the response maps straight onto a list.
         */
        @GET("/trades/types")
        Observable<List<HandTypeFirstItem>> getHandTypeData();
    }
}
