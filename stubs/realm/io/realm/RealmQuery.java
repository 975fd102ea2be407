/*
 * Stand-in for io.realm.RealmQuery (old 0.8x API): equality conditions on fields of one stored
 * class, matched by reflection against the objects in the in-process store.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return condition(fieldName, (long) value);
    }

    public RealmQuery<E> equalTo(String fieldName, long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public long count() {
        return realm.find(this).size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, this);
    }

    public E findFirst() {
        List<E> found = realm.find(this);
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        // Any declared field of the class or a superclass is accepted here, including transient
        // and static ones, while Realm accepts only stored columns and throws for any other name.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                fields.add(f);
                values.add(value);
                return this;
            } catch (NoSuchFieldException e) {
                // 在父类里再找
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
    }

    boolean matches(RealmObject object) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual;
            try {
                actual = fields.get(i).get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            Object wanted = values.get(i);
            if (wanted instanceof Long) {
                // An integer condition matches any Number field by its long value, so 1 matches a
                // double 1.0 here, where Realm rejects a column of the wrong type.
                if (!(actual instanceof Number) || ((Number) actual).longValue() != (Long) wanted) {
                    return false;
                }
            } else if (!wanted.equals(actual)) {
                return false;
            }
        }
        return true;
    }
}
