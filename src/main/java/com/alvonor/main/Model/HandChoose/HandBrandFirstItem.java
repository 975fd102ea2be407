/*
 * Holds one brand entry with its id, its name, its list of HandBrandSecondItem models and two
 * letter strings, and declares the request that fetches the full brand list. Because the class is
 * Serializable, an entry can be passed in a Bundle. The letter strings are stored as given, and
 * nothing here computes them.
 */
package com.alvonor.main.Model.HandChoose;

import java.io.Serializable;
import java.util.List;

import retrofit.http.GET;

import rx.Observable;

public class HandBrandFirstItem implements Serializable {

    private int motor_brand_id;
    private String motor_brand_name;
    private List<HandBrandSecondItem> brand_model;
    private String sortLetters;
    private String allLetters;


    public int getMotor_brand_id() {
        return motor_brand_id;
    }

    public void setMotor_brand_id(int motor_brand_id) {
        this.motor_brand_id = motor_brand_id;
    }

    public String getMotor_brand_name() {
        return motor_brand_name;
    }

    public void setMotor_brand_name(String motor_brand_name) {
        this.motor_brand_name = motor_brand_name;
    }

    public List<HandBrandSecondItem> getBrand_model() {
        return brand_model;
    }

    public void setBrand_model(List<HandBrandSecondItem> brand_model) {
        this.brand_model = brand_model;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getAllLetters() {
        return allLetters;
    }

    public void setAllLetters(String allLetters) {
        this.allLetters = allLetters;
    }

    /**
     * A Retrofit service interface: Retrofit builds its implementation, the path is relative to
     * the endpoint set where the adapter is created, and the RxJava Observable emits the whole
     * brand list as one List.
     */
    public interface Action {
        @GET("/trades/brands")
        Observable<List<HandBrandFirstItem>> getHandBrandData();
    }
}
