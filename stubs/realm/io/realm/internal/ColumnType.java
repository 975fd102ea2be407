/*
 * Stand-in for io.realm.internal.ColumnType (old Realm 0.8x): the column types the committed
 * generated proxies name.
 */
package io.realm.internal;

public enum ColumnType {
    BOOLEAN, INTEGER, DOUBLE, STRING
}
