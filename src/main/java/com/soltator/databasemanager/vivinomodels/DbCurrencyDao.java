/*
 * Maps DbCurrency entities to the DB_CURRENCY table for greenDAO. createTable and dropTable manage
 * the table, the two bindValues methods write an entity into an insert or update statement, and
 * the two readEntity methods build or refill an entity from a cursor row. The CODE column holds
 * text that codeConverter makes from the entity's Currency and turns back into a Currency on read,
 * so writes and reads must go through the same converter.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import converters.CurrencyConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class DbCurrencyDao extends AbstractDao<DbCurrency, Long> {

    public static final String TABLENAME = "DB_CURRENCY";

    /**
     * Properties of entity DbCurrency.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the column positions used as cursor offsets and statement indexes
         * below. Code is typed String because the column stores the converter's text, not the
         * Currency object.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
    }

    private DaoSession daoSession;
    /**
     * One converter per DAO instance, shared by every bind and read.
     */
    private final CurrencyConverter codeConverter = new CurrencyConverter();

    public DbCurrencyDao(DaoConfig config) {
        super(config);
    }

    public DbCurrencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can hand this session to each loaded entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CODE is NOT NULL and UNIQUE, so inserting a second row whose converted code matches an
        // existing one fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CURRENCY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT NOT NULL UNIQUE );"); // 1: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CURRENCY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, DbCurrency entity) {
        // Statements are reused across rows, so earlier bindings are cleared first; otherwise a
        // null id would keep the previous row's id.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, and because _id is an INTEGER PRIMARY KEY, SQLite assigns the
        // row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, codeConverter.toCode(entity.getCode()));
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, DbCurrency entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, codeConverter.toCode(entity.getCode()));
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DbCurrency readEntity(Cursor cursor, int offset) {
        // Offsets are relative to where this entity's columns start in the row. For example,
        // offset 3 reads id from column 3 and code from column 4.
        DbCurrency entity = new DbCurrency( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                codeConverter.fromCode(cursor.getString(offset + 1))
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbCurrency entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(codeConverter.fromCode(cursor.getString(offset + 1)));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DbCurrency entity, long rowId) {
        // Copies the id SQLite assigned on insert back into the entity, so a later update or
        // delete targets that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DbCurrency entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DbCurrency entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final void attachEntity(DbCurrency entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
