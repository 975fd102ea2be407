/*
 * Stores one ride in the local Realm database: its track points as a JSON string, plus summary
 * numbers and the start and end places and times. Because message is a single String, adding a
 * point means reading it, decoding it, extending it and writing the whole JSON back with
 * setMessage. Realm persists every field below. Setters on an object that Realm already manages
 * must run inside a write transaction.
 */
package com.alvonor.main.Model.v2.Action;

import io.realm.RealmObject;

/**
 * 正在记录的骑行；message 为 PositonArray 的 JSON（轨迹点）
 */
public class PositionMessage extends RealmObject {

    private int type;
    /**
     * time and allTime are separate longs, each written only through its own setter, so neither is
     * derived from the other here.
     */
    private long time;
    private String message;
    private boolean status;
    /**
     * mileage is the only numeric distance. averageSpeed and maxSpeed are stored as preformatted
     * strings, so they cannot be compared as numbers without parsing.
     */
    private double mileage;
    private String averageSpeed;
    private long allTime;
    private String begin_location_name;
    private String end_location_name;
    private String begin_city;
    private String end_city;
    private String maxSpeed;
    /**
     * start_time and end_time are strings kept apart from the long time fields, and they hold
     * whatever format the caller writes.
     */
    private String start_time;
    private String end_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    /**
     * This replaces the whole serialized track, because there is no way to update a single point.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public long getAllTime() {
        return allTime;
    }

    public void setAllTime(long allTime) {
        this.allTime = allTime;
    }

    public String getBegin_location_name() {
        return begin_location_name;
    }

    public void setBegin_location_name(String begin_location_name) {
        this.begin_location_name = begin_location_name;
    }

    public String getEnd_location_name() {
        return end_location_name;
    }

    public void setEnd_location_name(String end_location_name) {
        this.end_location_name = end_location_name;
    }

    public String getBegin_city() {
        return begin_city;
    }

    public void setBegin_city(String begin_city) {
        this.begin_city = begin_city;
    }

    public String getEnd_city() {
        return end_city;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
