/*
 * Stand-in for io.realm.internal.Row (old Realm 0.8x): the column accessors the committed
 * generated proxies call. The in-process store keeps plain objects and never makes rows.
 */
package io.realm.internal;

public interface Row {

    Table getTable();

    long getIndex();

    long getLong(long columnIndex);

    void setLong(long columnIndex, long value);

    boolean getBoolean(long columnIndex);

    void setBoolean(long columnIndex, boolean value);

    double getDouble(long columnIndex);

    void setDouble(long columnIndex, double value);

    String getString(long columnIndex);

    void setString(long columnIndex, String value);
}
