/*
 * Stand-in for io.realm.internal.RealmObjectProxy (old Realm 0.8x): the marker interface of the
 * committed generated proxies.
 */
package io.realm.internal;

public interface RealmObjectProxy {
}
