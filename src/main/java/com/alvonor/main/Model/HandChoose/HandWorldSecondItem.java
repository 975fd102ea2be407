/*
 * Realm entity holding one city name, the child row of a province.
 */
package com.alvonor.main.Model.HandChoose;

import io.realm.RealmObject;

public class HandWorldSecondItem extends RealmObject {

    private String city_name;

    public String getCity_name() {
        return city_name;
    }
}
