/*
 * Realm entity holding a city name, with a substring search that scans every stored row and
 * returns detached copies of the matching rows.
 */
package com.alvonor.main.Model.EntityClass;

import com.alvonor.main.Application.ApplicationRunTime;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class Area extends RealmObject {

    private String name;

    public String getName() {
        return name;
    }

    /**
     * 按城市名查找（名字中含有输入的文字即匹配），数据来自 area_china.json 导入的 Realm 表
     */
    public static List<Area> searchArea(String name) {
        // Depends on ApplicationRunTime.onCreate having already set the context.
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        List<Area> result = new ArrayList<Area>();
        try {
            // Case-sensitive substring match over a full scan. An empty query matches every named
            // area, and a null query throws NullPointerException at the first named row.
            for (Area area : realm.where(Area.class).findAll()) {
                if (area.getName() != null && area.getName().contains(name)) {
                    // The copies are unmanaged, so they stay readable after the Realm is closed
                    // below.
                    Area copy = new Area();
                    copy.name = area.getName();
                    result.add(copy);
                }
            }
        } finally {
            realm.close();
        }
        return result;
    }
}
