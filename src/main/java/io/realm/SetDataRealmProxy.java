/*
 * Maps the SetData model's six boolean fields onto the columns of the "class_SetData" table in a
 * Realm. initTable creates that table when it is absent, and validateTable checks an existing one
 * and fills the static column indexes that every getter and setter reads, so validateTable has to
 * run before any accessor touches a row. The static factories build managed objects from a
 * JSONObject, from a streaming JsonReader or from another SetData instance, all by writing through
 * the proxy setters. equals and hashCode identify an object by realm path, table name and row
 * index, not by its field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDataRealmProxy extends com.alvonor.main.Model.SetData.SetData
    implements RealmObjectProxy {

    /**
     * Column positions in class_SetData; they hold the Java default 0 until validateTable assigns
     * them, and every accessor indexes the row with them.
     */
    private static long INDEX_ISGETNEWMESSAGE;
    private static long INDEX_ISGETPRIVATEMESSAGE;
    private static long INDEX_ISGETRESPONSEMESSAGE;
    private static long INDEX_ISGETTOUCHMEMESSAGE;
    private static long INDEX_ISGETPRODUCTSMESSAGE;
    private static long INDEX_ISGETLIKEMESSAGE;
    /**
     * Persisted field names in the same order initTable adds the columns; validateTable looks up
     * each name in this list, and getFieldNames returns this unmodifiable view.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("isGetNewMessage");
        fieldNames.add("isGetPrivateMessage");
        fieldNames.add("isGetResponseMessage");
        fieldNames.add("isGetTouchmeMessage");
        fieldNames.add("isGetProductsMessage");
        fieldNames.add("isGetLikeMessage");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-index map that validateTable builds; it is null until validateTable first runs, and
     * getColumnIndices hands out this same map.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Each getter and setter pair below follows one pattern: the realm validity check runs first,
     * then the row is read or written directly at the column index stored by validateTable; the
     * boolean casts change nothing. realm and row are not declared in this class, so they come
     * from the superclass chain.
     */
    @Override
    public boolean isGetNewMessage() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_ISGETNEWMESSAGE);
    }

    @Override
    public void setGetNewMessage(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISGETNEWMESSAGE, (boolean) value);
    }

    @Override
    public boolean isGetPrivateMessage() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_ISGETPRIVATEMESSAGE);
    }

    @Override
    public void setGetPrivateMessage(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISGETPRIVATEMESSAGE, (boolean) value);
    }

    @Override
    public boolean isGetResponseMessage() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_ISGETRESPONSEMESSAGE);
    }

    @Override
    public void setGetResponseMessage(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISGETRESPONSEMESSAGE, (boolean) value);
    }

    @Override
    public boolean isGetTouchmeMessage() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_ISGETTOUCHMEMESSAGE);
    }

    @Override
    public void setGetTouchmeMessage(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISGETTOUCHMEMESSAGE, (boolean) value);
    }

    @Override
    public boolean isGetProductsMessage() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_ISGETPRODUCTSMESSAGE);
    }

    @Override
    public void setGetProductsMessage(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISGETPRODUCTSMESSAGE, (boolean) value);
    }

    @Override
    public boolean isGetLikeMessage() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_ISGETLIKEMESSAGE);
    }

    @Override
    public void setGetLikeMessage(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISGETLIKEMESSAGE, (boolean) value);
    }

    /**
     * Columns are added only when the table does not exist yet, in FIELD_NAMES order; an existing
     * table is returned as it is, with no column or type check, which is validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SetData")) {
            Table table = transaction.getTable("class_SetData");
            table.addColumn(ColumnType.BOOLEAN, "isGetNewMessage");
            table.addColumn(ColumnType.BOOLEAN, "isGetPrivateMessage");
            table.addColumn(ColumnType.BOOLEAN, "isGetResponseMessage");
            table.addColumn(ColumnType.BOOLEAN, "isGetTouchmeMessage");
            table.addColumn(ColumnType.BOOLEAN, "isGetProductsMessage");
            table.addColumn(ColumnType.BOOLEAN, "isGetLikeMessage");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_SetData");
    }

    /**
     * Every failure throws RealmMigrationNeededException carrying the realm path, so a schema
     * mismatch stops setup before any accessor uses a stale index.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SetData")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The SetData class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_SetData");
        // The count must be exactly 6; a table with the six expected columns plus one extra still
        // fails here.
        if (table.getColumnCount() != 6) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + table.getColumnCount());
        }
        // Because the count is already known to be 6, positions 0 to 5 cover every column, so this
        // map holds the type of each column that exists.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // A fresh map replaces the old one before the lookups, so when a field is missing the
        // exception leaves columnIndices holding only the names found before it.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // A lookup result of -1 is treated as an absent column.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type SetData");
            }
            columnIndices.put(fieldName, index);
        }

        // These indexes are assigned before the type checks below, so a type mismatch throws only
        // after the static fields already point at this table's columns.
        INDEX_ISGETNEWMESSAGE = table.getColumnIndex("isGetNewMessage");
        INDEX_ISGETPRIVATEMESSAGE = table.getColumnIndex("isGetPrivateMessage");
        INDEX_ISGETRESPONSEMESSAGE = table.getColumnIndex("isGetResponseMessage");
        INDEX_ISGETTOUCHMEMESSAGE = table.getColumnIndex("isGetTouchmeMessage");
        INDEX_ISGETPRODUCTSMESSAGE = table.getColumnIndex("isGetProductsMessage");
        INDEX_ISGETLIKEMESSAGE = table.getColumnIndex("isGetLikeMessage");
            // Each of the six fields must be present and of type BOOLEAN; the message names the
            // Java type the model expects.
            if (!columnTypes.containsKey("isGetNewMessage")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isGetNewMessage'");
            }
            if (columnTypes.get("isGetNewMessage") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isGetNewMessage'");
            }
            if (!columnTypes.containsKey("isGetPrivateMessage")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isGetPrivateMessage'");
            }
            if (columnTypes.get("isGetPrivateMessage") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isGetPrivateMessage'");
            }
            if (!columnTypes.containsKey("isGetResponseMessage")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isGetResponseMessage'");
            }
            if (columnTypes.get("isGetResponseMessage") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isGetResponseMessage'");
            }
            if (!columnTypes.containsKey("isGetTouchmeMessage")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isGetTouchmeMessage'");
            }
            if (columnTypes.get("isGetTouchmeMessage") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isGetTouchmeMessage'");
            }
            if (!columnTypes.containsKey("isGetProductsMessage")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isGetProductsMessage'");
            }
            if (columnTypes.get("isGetProductsMessage") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isGetProductsMessage'");
            }
            if (!columnTypes.containsKey("isGetLikeMessage")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isGetLikeMessage'");
            }
            if (columnTypes.get("isGetLikeMessage") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isGetLikeMessage'");
            }
    }

    /**
     * Same name that initTable and validateTable pass to hasTable and getTable.
     */
    public static String getTableName() {
        return "class_SetData";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * A new managed row is always created first, so any field whose key is absent or null keeps
     * the new row's default value.
     */
    @SuppressWarnings("cast")
    public static com.alvonor.main.Model.SetData.SetData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.alvonor.main.Model.SetData.SetData obj = realm.createObject(com.alvonor.main.Model.SetData.SetData.class);
        // Missing and null keys leave the field untouched
        if (!json.isNull("isGetNewMessage")) {
            // org.json's getBoolean accepts a Boolean or the strings "true" or "false" in any case
            // and throws JSONException for anything else, which leaves the already-created row
            // partly filled.
            obj.setGetNewMessage((boolean) json.getBoolean("isGetNewMessage"));
        }
        if (!json.isNull("isGetPrivateMessage")) {
            obj.setGetPrivateMessage((boolean) json.getBoolean("isGetPrivateMessage"));
        }
        if (!json.isNull("isGetResponseMessage")) {
            obj.setGetResponseMessage((boolean) json.getBoolean("isGetResponseMessage"));
        }
        if (!json.isNull("isGetTouchmeMessage")) {
            obj.setGetTouchmeMessage((boolean) json.getBoolean("isGetTouchmeMessage"));
        }
        if (!json.isNull("isGetProductsMessage")) {
            obj.setGetProductsMessage((boolean) json.getBoolean("isGetProductsMessage"));
        }
        if (!json.isNull("isGetLikeMessage")) {
            obj.setGetLikeMessage((boolean) json.getBoolean("isGetLikeMessage"));
        }
        return obj;
    }

    /**
     * The reader must be positioned at the start of an object. Example:
     * {"isGetLikeMessage":true,"extra":3,"isGetNewMessage":null} sets only isGetLikeMessage and
     * skips the other two values; a name that appears twice ends with its later value.
     */
    @SuppressWarnings("cast")
    public static com.alvonor.main.Model.SetData.SetData createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.alvonor.main.Model.SetData.SetData obj = realm.createObject(com.alvonor.main.Model.SetData.SetData.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The peek for NULL happens before nextBoolean, so a null goes to skipValue instead of
            // making nextBoolean fail on a non-boolean token.
            if (name.equals("isGetNewMessage") && reader.peek() != JsonToken.NULL) {
                obj.setGetNewMessage((boolean) reader.nextBoolean());
            } else if (name.equals("isGetPrivateMessage") && reader.peek() != JsonToken.NULL) {
                obj.setGetPrivateMessage((boolean) reader.nextBoolean());
            } else if (name.equals("isGetResponseMessage") && reader.peek() != JsonToken.NULL) {
                obj.setGetResponseMessage((boolean) reader.nextBoolean());
            } else if (name.equals("isGetTouchmeMessage") && reader.peek() != JsonToken.NULL) {
                obj.setGetTouchmeMessage((boolean) reader.nextBoolean());
            } else if (name.equals("isGetProductsMessage") && reader.peek() != JsonToken.NULL) {
                obj.setGetProductsMessage((boolean) reader.nextBoolean());
            } else if (name.equals("isGetLikeMessage") && reader.peek() != JsonToken.NULL) {
                obj.setGetLikeMessage((boolean) reader.nextBoolean());
            } else {
                // Unknown names and null values are skipped
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is left just after this object for the caller.
        reader.endObject();
        return obj;
    }

    /**
     * An object already bound to a realm with the same path is returned as it is; a detached
     * object, whose realm is null, or one from a different file is copied into a new row.
     */
    public static com.alvonor.main.Model.SetData.SetData copyOrUpdate(Realm realm, com.alvonor.main.Model.SetData.SetData object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static com.alvonor.main.Model.SetData.SetData copy(Realm realm, com.alvonor.main.Model.SetData.SetData newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        com.alvonor.main.Model.SetData.SetData realmObject = realm.createObject(com.alvonor.main.Model.SetData.SetData.class);
        // The source is mapped to its new managed copy before its fields are copied, so later
        // steps that share this cache can find the copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // The getters used here run on the source object, so for a managed source they read its
        // row and for a detached one its own fields.
        realmObject.setGetNewMessage(newObject.isGetNewMessage());
        realmObject.setGetPrivateMessage(newObject.isGetPrivateMessage());
        realmObject.setGetResponseMessage(newObject.isGetResponseMessage());
        realmObject.setGetTouchmeMessage(newObject.isGetTouchmeMessage());
        realmObject.setGetProductsMessage(newObject.isGetProductsMessage());
        realmObject.setGetLikeMessage(newObject.isGetLikeMessage());
        return realmObject;
    }

    /**
     * Overwrites all six fields of realmObject with newObject's values, so afterwards each column
     * matches newObject.
     */
    static com.alvonor.main.Model.SetData.SetData update(Realm realm, com.alvonor.main.Model.SetData.SetData realmObject, com.alvonor.main.Model.SetData.SetData newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setGetNewMessage(newObject.isGetNewMessage());
        realmObject.setGetPrivateMessage(newObject.isGetPrivateMessage());
        realmObject.setGetResponseMessage(newObject.isGetResponseMessage());
        realmObject.setGetTouchmeMessage(newObject.isGetTouchmeMessage());
        realmObject.setGetProductsMessage(newObject.isGetProductsMessage());
        realmObject.setGetLikeMessage(newObject.isGetLikeMessage());
        return realmObject;
    }

    @Override
    public String toString() {
        // Checked first because every getter below runs the realm validity check.
        if (!isValid()) {
            return "Invalid object";
        }
        // Produces, for example, "SetData =
        // [{isGetNewMessage:true},{isGetPrivateMessage:false},...]", with the six fields in
        // declaration order.
        return "SetData = [" +
            "{isGetNewMessage:" + isGetNewMessage() +
            "}," +
            "{isGetPrivateMessage:" + isGetPrivateMessage() +
            "}," +
            "{isGetResponseMessage:" + isGetResponseMessage() +
            "}," +
            "{isGetTouchmeMessage:" + isGetTouchmeMessage() +
            "}," +
            "{isGetProductsMessage:" + isGetProductsMessage() +
            "}," +
            "{isGetLikeMessage:" + isGetLikeMessage() +
            "}" +
            "]";
    }

    /**
     * Hashes the same three values equals compares, so proxies that are equal give equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Standard 17/31 combination: a null path or table name adds 0 instead of throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves; row 5
        // contributes 5, since its high half is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies for the same row count as equal even when they are distinct instances; field
        // values are never compared.
        if (this == o) {
            return true;
        }
        // The exact-class test means a plain SetData instance never equals a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SetDataRealmProxy aSetData = (SetDataRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = aSetData.realm.getPath();
        // Null-safe comparison: two null paths match, but a null and a non-null path do not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) {
            return false;
        }

        String tableName = row.getTable().getName();
        String otherTableName = aSetData.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        // Only after path and table name match does the row index decide, so equal rows must sit
        // at the same index in the same table of the same file.
        if (row.getIndex() != aSetData.row.getIndex()) {
            return false;
        }

        return true;
    }

}
