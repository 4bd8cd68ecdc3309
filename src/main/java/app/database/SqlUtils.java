package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import logging.Logger;
import events.EventType;
import events.EventTypes;

import java.util.Arrays;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class SqlUtils {

    /** Logger */
    public static final Logger LOG;

    static {
        Set<EventType> types = EventTypes.ALL;
        LOG = new Logger(SqlUtils.class.getSimpleName(), null);
    }

    /**
     * Convert column names into a comma separated list
     */
    public static String joinColumns(String... columns) {
        // Seven characters per column is only the starting capacity and grows as needed.
        int totalSize = columns.length * 7;
        StringBuilder builder = new StringBuilder(totalSize);
        // Needs at least one column; an empty array throws ArrayIndexOutOfBoundsException here.
        builder.append(columns[0]);
        for (int i = 1; i < columns.length; i++) {
            builder.append(", ");
            builder.append(columns[i]);
        }
        return builder.toString();
    }

    /**
     * Convert SQL column name into a selection query
     *
     * @param name Column name
     * @return "name=?"
     */
    public static String equalsPlaceholder(String name) {
        return name + "=?";
    }

    /**
     * Convert table and column names into namespaced column name
     *
     * @param tableName Name of table
     * @param columnName Name of column
     * @return "tableName.columnName"
     */
    public static String qualifiedName(String tableName, String columnName) {
        return tableName + "." + columnName;
    }

    /**
     * Format the primary key constraint
     *
     * @param columns Table columns that are primary key.
     */
    public static String primaryKeyClause(String... columns) {
        return String.format(" PRIMARY KEY (%s)", joinColumns(columns));
    }

    /**
     * Query the database and log the query
     *
     * @param db SQLite database
     * @param query Query to log and run
     * @param params Query arguments
     * @return sqlite cursor
     */
    public static Cursor queryLogged(SQLiteDatabase db, String query, String... params) {
        LOG.logFormatted(1, "{}", new Object[]{query});
        return db.rawQuery(query, params);
    }

    /**
     * Insert or update the values to the sqlite database
     *
     * @param db SQLite database
     * @param table table to insert or update
     * @param values database values
     * @param condition Optional condition to check for updating value
     * @param conditionArgs Arguments to bind to condition
     */
    public static void upsert(
            SQLiteDatabase db,
            String table,
            ContentValues values,
            String condition,
            String... conditionArgs) {
        // Condition is pasted into the SQL as text; only conditionArgs are bound to the ?
        // placeholders.
        String query = "SELECT COUNT(*) FROM " + table + " WHERE " + condition;
        boolean exists;
        try (Cursor cursor = db.rawQuery(query, conditionArgs)) {
            // COUNT(*) always returns exactly one row, so reading column 0 is valid.
            cursor.moveToFirst();
            exists = cursor.getInt(0) > 0;
        }
        // Check then write runs as two statements; without a surrounding transaction another
        // writer can act between them.
        if (exists) {
            LOG.log(1, String.format("UPDATE %s WHERE %s %s", table, condition, Arrays.toString(
                    conditionArgs)));
            db.update(table, values, condition, conditionArgs);
        } else {
            LOG.log(1, String.format("INSERT INTO %s", table));
            // The insert ignores the condition, so values must already hold the key columns the
            // condition tests.
            db.insert(table, null, values);
        }
    }

    /**
     * Builds a single FOREIGN KEY clause; both reference fields must be set before toString,
     * otherwise the text holds "null".
     */
    public static class ForeignKeyClause {

        /** Column name */
        public final String column;

        /** Foreign key reference table */
        public String referenceTable;

        /** Reference table column */
        public String referenceColumn;

        public ForeignKeyClause(String name) {
            column = name;
        }

        @Override
        public String toString() {
            return String.format(
                    " FOREIGN KEY (%s) REFERENCES %s(%s)",
                    column, referenceTable, referenceColumn);
        }

    }

}
