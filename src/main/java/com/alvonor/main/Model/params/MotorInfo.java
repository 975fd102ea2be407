/*
 * Plain holder for a vehicle's details: brand, type, model and condition as strings, and year,
 * newness and mileage as ints, exposed through getters and setters.
 */
package com.alvonor.main.Model.params;

public class MotorInfo {

    private String motor_brand;
    private String motor_type;
    private String motor_brand_model;
    /**
     * Year and mileage are plain ints, so an instance whose setters were never called reads 0 for
     * them rather than null.
     */
    private int manufacture_year;
    private String vehicle_condition;
    /**
     * Newness is stored as an int rather than a boolean. Which values mean what is decided by the
     * callers; an unset instance reads 0.
     */
    private int is_new;
    private int mileage;

    public String getMotor_brand() {
        return motor_brand;
    }

    public void setMotor_brand(String motor_brand) {
        this.motor_brand = motor_brand;
    }

    public String getMotor_type() {
        return motor_type;
    }

    public void setMotor_type(String motor_type) {
        this.motor_type = motor_type;
    }

    public String getMotor_brand_model() {
        return motor_brand_model;
    }

    public void setMotor_brand_model(String motor_brand_model) {
        this.motor_brand_model = motor_brand_model;
    }

    public int getManufacture_year() {
        return manufacture_year;
    }

    public void setManufacture_year(int manufacture_year) {
        this.manufacture_year = manufacture_year;
    }

    public String getVehicle_condition() {
        return vehicle_condition;
    }

    public void setVehicle_condition(String vehicle_condition) {
        this.vehicle_condition = vehicle_condition;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }
}
