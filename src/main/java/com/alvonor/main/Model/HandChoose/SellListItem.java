/*
 * Holds one sale listing: ids linking it to a motor info record and to a post, the embedded
 * NewPost, brand, type and model text, and the year, condition, mileage, city and creation time.
 * Most values are Strings, including the year, the mileage and the city id, so no number parsing
 * happens here and callers must convert them before they compare or sort. It has only getters and
 * setters, so object fields stay null and ints stay 0 until set.
 */
package com.alvonor.main.Model.HandChoose;

public class SellListItem {
    private int motor_info_id;
    private int post_id;
    /**
     * post_id and post both refer to the post, but nothing here keeps them consistent: setting one
     * does not change the other.
     */
    private NewPost post;
    private String motor_brands;
    private String motor_types;
    private String motor_brand_models;
    private String manufacture_year;
    private String vehicle_condition;
    private String mileage;
    /**
     * Stored as an int rather than a boolean, and this class assigns no meaning to its values
     * beyond holding them.
     */
    private int is_new;
    private String city_id;
    private String city;
    /**
     * Kept as the raw string given, with no date parsing or validation.
     */
    private String created_at;

    public int getMotor_info_id() {
        return motor_info_id;
    }

    public void setMotor_info_id(int motor_info_id) {
        this.motor_info_id = motor_info_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public NewPost getPost() {
        return post;
    }

    public void setPost(NewPost post) {
        this.post = post;
    }

    public String getMotor_brands() {
        return motor_brands;
    }

    public void setMotor_brands(String motor_brands) {
        this.motor_brands = motor_brands;
    }

    public String getMotor_types() {
        return motor_types;
    }

    public void setMotor_types(String motor_types) {
        this.motor_types = motor_types;
    }

    public String getMotor_brand_models() {
        return motor_brand_models;
    }

    public void setMotor_brand_models(String motor_brand_models) {
        this.motor_brand_models = motor_brand_models;
    }

    public String getManufacture_year() {
        return manufacture_year;
    }

    public void setManufacture_year(String manufacture_year) {
        this.manufacture_year = manufacture_year;
    }

    public String getVehicle_condition() {
        return vehicle_condition;
    }

    public void setVehicle_condition(String vehicle_condition) {
        this.vehicle_condition = vehicle_condition;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

}
