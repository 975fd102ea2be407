/*
 * Realm entity for a province and its cities, with the cities linked as a list of child objects.
 */
package com.alvonor.main.Model.HandChoose;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * 省份，item 为其下城市（导入自 hand_area_china.json）
 */
public class HandWorldFirstItem extends RealmObject {

    private String province_name;
    /**
     * A Realm-managed list on managed objects, so reading it needs the owning Realm to be open.
     */
    private RealmList<HandWorldSecondItem> item;

    public String getProvince_name() {
        return province_name;
    }

    public RealmList<HandWorldSecondItem> getItem() {
        return item;
    }
}
