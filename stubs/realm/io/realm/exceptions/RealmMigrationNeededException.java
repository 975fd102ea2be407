/*
 * Stand-in for io.realm.exceptions.RealmMigrationNeededException (old Realm 0.8x): thrown by the
 * committed generated proxies when a stored schema differs from the class.
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
    }
}
