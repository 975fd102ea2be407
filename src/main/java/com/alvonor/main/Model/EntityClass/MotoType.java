/*
 * Realm entity holding one vehicle type name, exposed through a getter only.
 */
package com.alvonor.main.Model.EntityClass;

import io.realm.RealmObject;

public class MotoType extends RealmObject {

    private String type_name;

    public String getType_name() {
        return type_name;
    }
}
