/*
 * Stand-in for io.realm.internal.Table (old Realm 0.8x): a table schema (named, typed columns)
 * as the committed generated proxies build and check it.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    private String primaryKey = "";

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String name) {
        columnNames.add(name);
        columnTypes.add(type);
        return columnNames.size() - 1;
    }

    /** An empty name means no primary key. */
    public void setPrimaryKey(String columnName) {
        primaryKey = columnName;
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public ColumnType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    /** -1 when no column has that name. */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }
}
