/*
 * Maps link rows, each pairing a grape id with a country id, to the GRAPE_TO_COUNTRY table and
 * back. createTable builds the table and a unique index on the pair, bindValues writes the three
 * columns in Properties order, and the readEntity methods read them back from a cursor offset.
 * GrapeDao joins through this table on GRAPE_ID and filters on COUNTRY_ID. attachEntity gives each
 * loaded row the session so that its delete, update and refresh calls can reach this DAO.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * DAO for table "GRAPE_TO_COUNTRY".
 */
public class GrapeToCountryDao extends AbstractDao<GrapeToCountry, Long> {

    public static final String TABLENAME = "GRAPE_TO_COUNTRY";

    /**
     * Properties of entity GrapeToCountry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is _id; ordinals 0 to 2 must match the column order in createTable and
         * the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GrapeId = new Property(1, long.class, "grapeId", false, "GRAPE_ID");
        public final static Property CountryId = new Property(2, long.class, "countryId", false, "COUNTRY_ID");
    }

    /**
     * Null with the one-argument constructor, so attached rows then get no DAO and their active
     * calls throw DaoException.
     */
    private DaoSession daoSession;


    public GrapeToCountryDao(DaoConfig config) {
        super(config);
    }
    
    public GrapeToCountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table and its index. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to the index as well as the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_COUNTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
                "\"COUNTRY_ID\" INTEGER NOT NULL );");
        // Inserting the same grape id and country id twice fails with a constraint error; this is
        // the only index on the table.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GRAPE_TO_COUNTRY_GRAPE_ID_COUNTRY_ID ON \"GRAPE_TO_COUNTRY\"" + " (\"GRAPE_ID\" ASC,\"COUNTRY_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_COUNTRY\"");
    }

    @Override
    public final void attachEntity(GrapeToCountry entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GrapeToCountry entity) {
        // The id is bound only when set, so a new link inserts NULL and gets a row id from SQLite;
        // the two link ids are always bound, as 0 if never set.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getCountryId());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GrapeToCountry entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getCountryId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GrapeToCountry readEntity(Cursor cursor, int offset) {
        GrapeToCountry entity = new GrapeToCountry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // grapeId
            cursor.getLong(offset + 2) // countryId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GrapeToCountry entity, int offset) {
        // Overwrites all three fields of an existing entity from offset, offset+1 and offset+2.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrapeId(cursor.getLong(offset + 1));
        entity.setCountryId(cursor.getLong(offset + 2));
     }
    
    @Override
    public final Long updateKeyAfterInsert(GrapeToCountry entity, long rowId) {
        // Stores the row id from the insert as the entity's id, since _id aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GrapeToCountry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(GrapeToCountry entity) {
        return entity.getId() != null;
    }    

}
