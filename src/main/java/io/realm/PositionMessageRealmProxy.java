/*
 * Maps PositionMessage fields onto the columns of the Realm table class_PositionMessage, and reads
 * and writes them through the row held by each proxy instance. initTable creates the fourteen
 * columns. validateTable checks an existing table against the expected names and types and fills
 * the static column indices that every getter and setter reads, so validation must run before any
 * accessor is used. New rows come from a JSONObject, from a streaming JsonReader or from a copy of
 * another PositionMessage, and all three routes create the row first and then fill it through the
 * setters. Equality and hashing depend on the Realm path, table name and row index, not on field
 * values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.alvonor.main.Model.v2.Action.PositionMessage;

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

public class PositionMessageRealmProxy extends PositionMessage implements RealmObjectProxy {

    /**
     * Column positions for each field, shared by all proxies. They stay at the default 0 until
     * validateTable assigns them from the table's actual columns, looked up by name.
     */
    private static long INDEX_TYPE;
    private static long INDEX_TIME;
    private static long INDEX_MESSAGE;
    private static long INDEX_STATUS;
    private static long INDEX_MILEAGE;
    private static long INDEX_AVERAGESPEED;
    private static long INDEX_ALLTIME;
    private static long INDEX_BEGIN_LOCATION_NAME;
    private static long INDEX_END_LOCATION_NAME;
    private static long INDEX_BEGIN_CITY;
    private static long INDEX_END_CITY;
    private static long INDEX_MAXSPEED;
    private static long INDEX_START_TIME;
    private static long INDEX_END_TIME;
    /**
     * Maps each field name to its column index. validateTable rebuilds it and getColumnIndices
     * returns it. It is null before the first validation.
     */
    private static Map<String, Long> columnIndices;
    private static final List<String> FIELD_NAMES;
    static {
        // The names are in the same order as the columns added in initTable, and validateTable
        // walks this list to confirm that each name exists in the table.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("type");
        fieldNames.add("time");
        fieldNames.add("message");
        fieldNames.add("status");
        fieldNames.add("mileage");
        fieldNames.add("averageSpeed");
        fieldNames.add("allTime");
        fieldNames.add("begin_location_name");
        fieldNames.add("end_location_name");
        fieldNames.add("begin_city");
        fieldNames.add("end_city");
        fieldNames.add("maxSpeed");
        fieldNames.add("start_time");
        fieldNames.add("end_time");
        // Wrapped as unmodifiable because getFieldNames hands out this one shared instance to
        // every caller.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public int getType() {
        // Every accessor checks the owning Realm first, then reads or writes the row at the column
        // index that validateTable cached.
        realm.checkIfValid();
        // The column holds a 64-bit integer and the cast keeps only the low 32 bits, so a stored
        // 4294967297 comes back as 1.
        return (int) row.getLong(INDEX_TYPE);
    }

    @Override
    public void setType(int value) {
        realm.checkIfValid();
        // An int widens to long without loss, so the value written is exactly the value passed in.
        row.setLong(INDEX_TYPE, value);
    }

    @Override
    public long getTime() {
        realm.checkIfValid();
        return row.getLong(INDEX_TIME);
    }

    @Override
    public void setTime(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_TIME, value);
    }

    @Override
    public String getMessage() {
        realm.checkIfValid();
        return row.getString(INDEX_MESSAGE);
    }

    @Override
    public void setMessage(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MESSAGE, value);
    }

    @Override
    public boolean isStatus() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_STATUS);
    }

    @Override
    public void setStatus(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_STATUS, value);
    }

    @Override
    public double getMileage() {
        realm.checkIfValid();
        return row.getDouble(INDEX_MILEAGE);
    }

    @Override
    public void setMileage(double value) {
        realm.checkIfValid();
        row.setDouble(INDEX_MILEAGE, value);
    }

    @Override
    public String getAverageSpeed() {
        realm.checkIfValid();
        // averageSpeed is kept as text, not as a number, to match the STRING column that initTable
        // creates for it. maxSpeed works the same way.
        return row.getString(INDEX_AVERAGESPEED);
    }

    @Override
    public void setAverageSpeed(String value) {
        realm.checkIfValid();
        row.setString(INDEX_AVERAGESPEED, value);
    }

    @Override
    public long getAllTime() {
        realm.checkIfValid();
        return row.getLong(INDEX_ALLTIME);
    }

    @Override
    public void setAllTime(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_ALLTIME, value);
    }

    @Override
    public String getBegin_location_name() {
        realm.checkIfValid();
        return row.getString(INDEX_BEGIN_LOCATION_NAME);
    }

    @Override
    public void setBegin_location_name(String value) {
        realm.checkIfValid();
        row.setString(INDEX_BEGIN_LOCATION_NAME, value);
    }

    @Override
    public String getEnd_location_name() {
        realm.checkIfValid();
        return row.getString(INDEX_END_LOCATION_NAME);
    }

    @Override
    public void setEnd_location_name(String value) {
        realm.checkIfValid();
        row.setString(INDEX_END_LOCATION_NAME, value);
    }

    @Override
    public String getBegin_city() {
        realm.checkIfValid();
        return row.getString(INDEX_BEGIN_CITY);
    }

    @Override
    public void setBegin_city(String value) {
        realm.checkIfValid();
        row.setString(INDEX_BEGIN_CITY, value);
    }

    @Override
    public String getEnd_city() {
        realm.checkIfValid();
        return row.getString(INDEX_END_CITY);
    }

    @Override
    public void setEnd_city(String value) {
        realm.checkIfValid();
        row.setString(INDEX_END_CITY, value);
    }

    @Override
    public String getMaxSpeed() {
        realm.checkIfValid();
        return row.getString(INDEX_MAXSPEED);
    }

    @Override
    public void setMaxSpeed(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MAXSPEED, value);
    }

    @Override
    public String getStart_time() {
        realm.checkIfValid();
        // start_time and end_time are STRING columns, unlike time and allTime, which are INTEGER
        // columns.
        return row.getString(INDEX_START_TIME);
    }

    @Override
    public void setStart_time(String value) {
        realm.checkIfValid();
        row.setString(INDEX_START_TIME, value);
    }

    @Override
    public String getEnd_time() {
        realm.checkIfValid();
        return row.getString(INDEX_END_TIME);
    }

    @Override
    public void setEnd_time(String value) {
        realm.checkIfValid();
        row.setString(INDEX_END_TIME, value);
    }

    /**
     * Creates the table with its fourteen columns only when it is absent. An existing table is
     * returned as it is, with no check of its columns, because that check is left to
     * validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PositionMessage")) {
            Table table = transaction.getTable("class_PositionMessage");
            // Columns receive indices in the order they are added here, which matches FIELD_NAMES.
            // The accessors still use the indices that validateTable looks up by name, not this
            // order.
            table.addColumn(ColumnType.INTEGER, "type");
            table.addColumn(ColumnType.INTEGER, "time");
            table.addColumn(ColumnType.STRING, "message");
            table.addColumn(ColumnType.BOOLEAN, "status");
            table.addColumn(ColumnType.DOUBLE, "mileage");
            table.addColumn(ColumnType.STRING, "averageSpeed");
            table.addColumn(ColumnType.INTEGER, "allTime");
            table.addColumn(ColumnType.STRING, "begin_location_name");
            table.addColumn(ColumnType.STRING, "end_location_name");
            table.addColumn(ColumnType.STRING, "begin_city");
            table.addColumn(ColumnType.STRING, "end_city");
            table.addColumn(ColumnType.STRING, "maxSpeed");
            table.addColumn(ColumnType.STRING, "start_time");
            table.addColumn(ColumnType.STRING, "end_time");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_PositionMessage");
    }

    /**
     * Throws RealmMigrationNeededException unless the table exists with exactly 14 columns, every
     * expected name is present and every column has the expected type. On success, the static
     * indices and columnIndices are ready for the accessors.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_PositionMessage")) {
            Table table = transaction.getTable("class_PositionMessage");
            // The count check guards the loop below, which reads positions 0 to 13 and would run
            // past the end of a shorter table or ignore the extra columns of a longer one.
            if (table.getColumnCount() != 14) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 14 but was " + table.getColumnCount());
            }
            // Types are keyed by column name so that the type checks further down do not depend on
            // column order.
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            for (long i = 0; i < 14; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            columnIndices = new HashMap<String, Long>();
            // getColumnIndex returns -1 for an unknown name, and that case becomes a migration
            // error naming the field.
            for (String fieldName : getFieldNames()) {
                long index = table.getColumnIndex(fieldName);
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type PositionMessage");
                }
                columnIndices.put(fieldName, index);
            }
            // These assignments happen before the type checks, so when a type check below throws,
            // the static indices already point at this table's columns.
            INDEX_TYPE = table.getColumnIndex("type");
            INDEX_TIME = table.getColumnIndex("time");
            INDEX_MESSAGE = table.getColumnIndex("message");
            INDEX_STATUS = table.getColumnIndex("status");
            INDEX_MILEAGE = table.getColumnIndex("mileage");
            INDEX_AVERAGESPEED = table.getColumnIndex("averageSpeed");
            INDEX_ALLTIME = table.getColumnIndex("allTime");
            INDEX_BEGIN_LOCATION_NAME = table.getColumnIndex("begin_location_name");
            INDEX_END_LOCATION_NAME = table.getColumnIndex("end_location_name");
            INDEX_BEGIN_CITY = table.getColumnIndex("begin_city");
            INDEX_END_CITY = table.getColumnIndex("end_city");
            INDEX_MAXSPEED = table.getColumnIndex("maxSpeed");
            INDEX_START_TIME = table.getColumnIndex("start_time");
            INDEX_END_TIME = table.getColumnIndex("end_time");

            // Each column is checked against its Java field type: int and long need INTEGER,
            // String needs STRING, boolean needs BOOLEAN and double needs DOUBLE. The message
            // names the Java type the field expects.
            if (!columnTypes.containsKey("type")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'type'");
            } else if (columnTypes.get("type") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'type'");
            }
            if (!columnTypes.containsKey("time")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'time'");
            }
            if (columnTypes.get("time") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'time'");
            }
            if (!columnTypes.containsKey("message")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'message'");
            }
            if (columnTypes.get("message") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'message'");
            }
            if (!columnTypes.containsKey("status")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status'");
            }
            if (columnTypes.get("status") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'status'");
            }
            if (!columnTypes.containsKey("mileage")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mileage'");
            }
            if (columnTypes.get("mileage") != ColumnType.DOUBLE) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'mileage'");
            }
            if (!columnTypes.containsKey("averageSpeed")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'averageSpeed'");
            }
            if (columnTypes.get("averageSpeed") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'averageSpeed'");
            }
            if (!columnTypes.containsKey("allTime")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'allTime'");
            }
            if (columnTypes.get("allTime") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'allTime'");
            }
            if (!columnTypes.containsKey("begin_location_name")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'begin_location_name'");
            }
            if (columnTypes.get("begin_location_name") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'begin_location_name'");
            }
            if (!columnTypes.containsKey("end_location_name")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'end_location_name'");
            }
            if (columnTypes.get("end_location_name") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'end_location_name'");
            }
            if (!columnTypes.containsKey("begin_city")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'begin_city'");
            }
            if (columnTypes.get("begin_city") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'begin_city'");
            }
            if (!columnTypes.containsKey("end_city")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'end_city'");
            }
            if (columnTypes.get("end_city") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'end_city'");
            }
            if (!columnTypes.containsKey("maxSpeed")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'maxSpeed'");
            }
            if (columnTypes.get("maxSpeed") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'maxSpeed'");
            }
            if (!columnTypes.containsKey("start_time")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'start_time'");
            }
            if (columnTypes.get("start_time") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'start_time'");
            }
            if (!columnTypes.containsKey("end_time")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'end_time'");
            }
            if (columnTypes.get("end_time") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'end_time'");
            }
        } else {
            // A missing table is a migration error here, since creating the table is initTable's
            // job.
            throw new RealmMigrationNeededException(transaction.getPath(), "The PositionMessage class is missing from the schema for this Realm.");
        }
    }

    /**
     * The same literal name appears in initTable and validateTable, and all three must agree.
     */
    public static String getTableName() {
        return "class_PositionMessage";
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot change the order that validateTable
     * relies on.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the shared map itself. It is null until validateTable has run, and each validation
     * replaces it with a new map rather than clearing it.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Adds a new row before reading any JSON. If a later getter throws JSONException, the row
     * already exists holding only the fields set up to that point.
     */
    public static PositionMessage createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        PositionMessage obj = realm.createObject(PositionMessage.class);
        // isNull is true both for an absent key and for an explicit JSON null, so in either case
        // the column is left untouched.
        if (!json.isNull("type")) {
            // getInt accepts numbers and numeric strings and throws JSONException for other
            // values. For example, "type": "3" sets 3.
            obj.setType(json.getInt("type"));
        }
        if (!json.isNull("time")) {
            obj.setTime(json.getLong("time"));
        }
        if (!json.isNull("message")) {
            obj.setMessage(json.getString("message"));
        }
        if (!json.isNull("status")) {
            obj.setStatus(json.getBoolean("status"));
        }
        if (!json.isNull("mileage")) {
            obj.setMileage(json.getDouble("mileage"));
        }
        if (!json.isNull("averageSpeed")) {
            obj.setAverageSpeed(json.getString("averageSpeed"));
        }
        if (!json.isNull("allTime")) {
            obj.setAllTime(json.getLong("allTime"));
        }
        if (!json.isNull("begin_location_name")) {
            obj.setBegin_location_name(json.getString("begin_location_name"));
        }
        if (!json.isNull("end_location_name")) {
            obj.setEnd_location_name(json.getString("end_location_name"));
        }
        if (!json.isNull("begin_city")) {
            obj.setBegin_city(json.getString("begin_city"));
        }
        if (!json.isNull("end_city")) {
            obj.setEnd_city(json.getString("end_city"));
        }
        if (!json.isNull("maxSpeed")) {
            obj.setMaxSpeed(json.getString("maxSpeed"));
        }
        if (!json.isNull("start_time")) {
            obj.setStart_time(json.getString("start_time"));
        }
        if (!json.isNull("end_time")) {
            obj.setEnd_time(json.getString("end_time"));
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a freshly created row. The reader must be
     * positioned at the start of an object, and it is left just after the matching end.
     */
    public static PositionMessage createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // The row is created before the first token is read, so a malformed stream still leaves a
        // row behind.
        PositionMessage obj = realm.createObject(PositionMessage.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Null values and unknown names are skipped
            if (name.equals("type") && reader.peek() != JsonToken.NULL) {
                // peek only inspects the next token, so every path through this chain must consume
                // exactly one value, or the next nextName call fails. nextInt also parses a quoted
                // number and throws NumberFormatException if the value cannot be represented
                // exactly as an int.
                obj.setType(reader.nextInt());
            } else if (name.equals("time") && reader.peek() != JsonToken.NULL) {
                obj.setTime(reader.nextLong());
            } else if (name.equals("message") && reader.peek() != JsonToken.NULL) {
                obj.setMessage(reader.nextString());
            } else if (name.equals("status") && reader.peek() != JsonToken.NULL) {
                obj.setStatus(reader.nextBoolean());
            } else if (name.equals("mileage") && reader.peek() != JsonToken.NULL) {
                obj.setMileage(reader.nextDouble());
            } else if (name.equals("averageSpeed") && reader.peek() != JsonToken.NULL) {
                obj.setAverageSpeed(reader.nextString());
            } else if (name.equals("allTime") && reader.peek() != JsonToken.NULL) {
                obj.setAllTime(reader.nextLong());
            } else if (name.equals("begin_location_name") && reader.peek() != JsonToken.NULL) {
                obj.setBegin_location_name(reader.nextString());
            } else if (name.equals("end_location_name") && reader.peek() != JsonToken.NULL) {
                obj.setEnd_location_name(reader.nextString());
            } else if (name.equals("begin_city") && reader.peek() != JsonToken.NULL) {
                obj.setBegin_city(reader.nextString());
            } else if (name.equals("end_city") && reader.peek() != JsonToken.NULL) {
                obj.setEnd_city(reader.nextString());
            } else if (name.equals("maxSpeed") && reader.peek() != JsonToken.NULL) {
                obj.setMaxSpeed(reader.nextString());
            } else if (name.equals("start_time") && reader.peek() != JsonToken.NULL) {
                obj.setStart_time(reader.nextString());
            } else if (name.equals("end_time") && reader.peek() != JsonToken.NULL) {
                obj.setEnd_time(reader.nextString());
            } else {
                // skipValue discards a nested object or array as a whole, so an unknown key with a
                // structured value does not break the loop.
                reader.skipValue();
            }
        }
        // endObject needs every name and value consumed, and the loop ensures this by exiting only
        // when hasNext is false.
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm with the same path is returned unchanged. Anything
     * else, including an object whose realm is null, is copied into a new row.
     */
    public static PositionMessage copyOrUpdate(Realm realm, PositionMessage object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Paths are compared rather than Realm instances, so two instances opened on the same file
        // count as the same Realm.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a row and copies every field from newObject through its getters. Each call adds one
     * new row, even if an equal row already exists.
     */
    public static PositionMessage copy(Realm realm, PositionMessage newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        PositionMessage realmObject = realm.createObject(PositionMessage.class);
        // The source is recorded in the cache before its fields are copied, keyed by the source
        // object and mapped to the new proxy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setType(newObject.getType());
        realmObject.setTime(newObject.getTime());
        // A null string is written as an empty string, so after copying, reads of this column
        // never return null.
        realmObject.setMessage(newObject.getMessage() != null ? newObject.getMessage() : "");
        realmObject.setStatus(newObject.isStatus());
        realmObject.setMileage(newObject.getMileage());
        realmObject.setAverageSpeed(newObject.getAverageSpeed() != null ? newObject.getAverageSpeed() : "");
        realmObject.setAllTime(newObject.getAllTime());
        realmObject.setBegin_location_name(newObject.getBegin_location_name() != null ? newObject.getBegin_location_name() : "");
        realmObject.setEnd_location_name(newObject.getEnd_location_name() != null ? newObject.getEnd_location_name() : "");
        realmObject.setBegin_city(newObject.getBegin_city() != null ? newObject.getBegin_city() : "");
        realmObject.setEnd_city(newObject.getEnd_city() != null ? newObject.getEnd_city() : "");
        realmObject.setMaxSpeed(newObject.getMaxSpeed() != null ? newObject.getMaxSpeed() : "");
        realmObject.setStart_time(newObject.getStart_time() != null ? newObject.getStart_time() : "");
        realmObject.setEnd_time(newObject.getEnd_time() != null ? newObject.getEnd_time() : "");
        return realmObject;
    }

    /**
     * Overwrites every field of an existing row with newObject's values, using the same rule as
     * copy of turning null strings into empty ones.
     */
    static PositionMessage update(Realm realm, PositionMessage realmObject, PositionMessage newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setType(newObject.getType());
        realmObject.setTime(newObject.getTime());
        realmObject.setMessage(newObject.getMessage() != null ? newObject.getMessage() : "");
        realmObject.setStatus(newObject.isStatus());
        realmObject.setMileage(newObject.getMileage());
        realmObject.setAverageSpeed(newObject.getAverageSpeed() != null ? newObject.getAverageSpeed() : "");
        realmObject.setAllTime(newObject.getAllTime());
        realmObject.setBegin_location_name(newObject.getBegin_location_name() != null ? newObject.getBegin_location_name() : "");
        realmObject.setEnd_location_name(newObject.getEnd_location_name() != null ? newObject.getEnd_location_name() : "");
        realmObject.setBegin_city(newObject.getBegin_city() != null ? newObject.getBegin_city() : "");
        realmObject.setEnd_city(newObject.getEnd_city() != null ? newObject.getEnd_city() : "");
        realmObject.setMaxSpeed(newObject.getMaxSpeed() != null ? newObject.getMaxSpeed() : "");
        realmObject.setStart_time(newObject.getStart_time() != null ? newObject.getStart_time() : "");
        realmObject.setEnd_time(newObject.getEnd_time() != null ? newObject.getEnd_time() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        // Fields are read only after isValid returns true. Otherwise a fixed text is returned
        // without touching the row.
        if (!isValid()) {
            return "Invalid object";
        }
        // Each field appears as {name:value}, and a null string prints as the text null, because
        // string concatenation turns a null reference into that text.
        return "PositionMessage = [" +
            "{type:" + getType() +
            "}," +
            "{time:" + getTime() +
            "}," +
            "{message:" + getMessage() +
            "}," +
            "{status:" + isStatus() +
            "}," +
            "{mileage:" + getMileage() +
            "}," +
            "{averageSpeed:" + getAverageSpeed() +
            "}," +
            "{allTime:" + getAllTime() +
            "}," +
            "{begin_location_name:" + getBegin_location_name() +
            "}," +
            "{end_location_name:" + getEnd_location_name() +
            "}," +
            "{begin_city:" + getBegin_city() +
            "}," +
            "{end_city:" + getEnd_city() +
            "}," +
            "{maxSpeed:" + getMaxSpeed() +
            "}," +
            "{start_time:" + getStart_time() +
            "}," +
            "{end_time:" + getEnd_time() +
            "}" +
            "]";
    }

    /**
     * Combines the Realm path, table name and row index with the 17/31 scheme. These are the same
     * values that equals compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. For row 5 the high half is 0, so the term is 5. For
        // row 4294967296 the xor gives 4294967297, and the cast leaves 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so only another PositionMessageRealmProxy can be
        // equal, never a plain PositionMessage.
        if (o == null || getClass() != o.getClass()) return false;

        PositionMessageRealmProxy aPositionMessage = (PositionMessageRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aPositionMessage.realm.getPath();
        // The comparison tolerates nulls, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // Table names are compared as well as paths, so the same index in two different tables
        // never matches.
        String tableName = row.getTable().getName();
        String otherTableName = aPositionMessage.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when they refer to the same row index in the same table of the
        // same Realm file, whatever their field values.
        if (row.getIndex() != aPositionMessage.row.getIndex()) return false;

        return true;
    }

}
