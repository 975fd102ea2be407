/*
 * Serializable holder for one model name, so it can travel in an Intent or Bundle.
 */
package com.alvonor.main.Model.HandChoose;

import java.io.Serializable;

public class HandBrandSecondItem implements Serializable {

    private String motor_name;

    public String getMotor_name() {
        return motor_name;
    }

    public void setMotor_name(String motor_name) {
        this.motor_name = motor_name;
    }
}
