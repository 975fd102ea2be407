/*
 * Stand-in for io.realm.RealmResults (old 0.8x API): a live view of a query. Every access runs
 * the query again over the in-process store, so removals and new objects show at once.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int location) {
        return realm.find(query).get(location);
    }

    @Override
    public int size() {
        return realm.find(query).size();
    }

    @Override
    public Iterator<E> iterator() {
        return realm.find(query).iterator();
    }

    /** Deletes every object in the results from the store. */
    @Override
    public void clear() {
        for (E object : realm.find(query)) {
            realm.remove(object);
        }
    }
}
