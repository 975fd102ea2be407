/*
 * Reduced vehicle description for buy posts. It carries only brand, type, model and condition,
 * with none of the year, newness or mileage fields that MotorInfo has. PostBuyParam nests it as
 * motor_info, so these field names become keys inside that nested object.
 */
package com.alvonor.main.Model.params;

public class MotorInfoBuy {

    private String motor_brand;
    private String motor_type;
    private String motor_brand_model;
    private String vehicle_condition;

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

    public String getVehicle_condition() {
        return vehicle_condition;
    }

    public void setVehicle_condition(String vehicle_condition) {
        this.vehicle_condition = vehicle_condition;
    }
}
