/*
 * Stand-in for io.realm.RealmObject (old 0.8x API): the base of the app's stored classes. The
 * in-process store (Realm) keeps the objects themselves; realm is set while one is stored.
 * realm and row are transient so Gson leaves them out of the app's JSON.
 */
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected transient Realm realm;
    protected transient Row row;

    /** Deletes this object from the store; live RealmResults no longer show it. */
    public void removeFromRealm() {
        if (realm != null) {
            realm.remove(this);
        }
    }

    public boolean isValid() {
        return realm != null;
    }
}
