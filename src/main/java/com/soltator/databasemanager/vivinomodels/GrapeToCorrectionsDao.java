/*
 * Maps link rows, each pairing a grape id with a corrections id, to the GRAPE_TO_CORRECTIONS table
 * and back. createTable builds the table and two indexes, bindValues writes the three columns in
 * Properties order, and the readEntity methods read them back from a cursor offset. GrapeDao joins
 * through this table on GRAPE_ID and filters on CORRECTIONS_ID. attachEntity gives each loaded row
 * the session so that its delete, update and refresh calls can reach this DAO.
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
 * DAO for table "GRAPE_TO_CORRECTIONS".
 */
public class GrapeToCorrectionsDao extends AbstractDao<GrapeToCorrections, Long> {

    public static final String TABLENAME = "GRAPE_TO_CORRECTIONS";

    /**
     * Properties of entity GrapeToCorrections.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id, unlike ID in GRAPE; ordinals 0 to 2 fix the bind and cursor
         * positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GrapeId = new Property(1, long.class, "grapeId", false, "GRAPE_ID");
        public final static Property CorrectionsId = new Property(2, long.class, "correctionsId", false, "CORRECTIONS_ID");
    }

    /**
     * Null with the one-argument constructor; attached rows then get no DAO, and their delete,
     * update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public GrapeToCorrectionsDao(DaoConfig config) {
        super(config);
    }
    
    public GrapeToCorrectionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table and its indexes. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix also guards both index statements below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_CORRECTIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
                "\"CORRECTIONS_ID\" INTEGER NOT NULL );");
        // Indexes CORRECTIONS_ID alone, the column that the corrections join in GrapeDao filters
        // on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GRAPE_TO_CORRECTIONS_CORRECTIONS_ID ON \"GRAPE_TO_CORRECTIONS\"" + " (\"CORRECTIONS_ID\" ASC);");
        // The unique pair index makes a second insert of the same grape id and corrections id fail
        // with a constraint error; its leading GRAPE_ID column also serves lookups by grape.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GRAPE_TO_CORRECTIONS_GRAPE_ID_CORRECTIONS_ID ON \"GRAPE_TO_CORRECTIONS\"" + " (\"GRAPE_ID\" ASC,\"CORRECTIONS_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_CORRECTIONS\"");
    }

    @Override
    public final void attachEntity(GrapeToCorrections entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GrapeToCorrections entity) {
        // Only the id can be left unbound; the two link ids are primitives and always bound, so a
        // link built without them stores 0.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getCorrectionsId());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GrapeToCorrections entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getCorrectionsId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GrapeToCorrections readEntity(Cursor cursor, int offset) {
        // Reads _id, GRAPE_ID and CORRECTIONS_ID from offset, offset+1 and offset+2.
        GrapeToCorrections entity = new GrapeToCorrections( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // grapeId
            cursor.getLong(offset + 2) // correctionsId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GrapeToCorrections entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrapeId(cursor.getLong(offset + 1));
        entity.setCorrectionsId(cursor.getLong(offset + 2));
     }
    
    @Override
    public final Long updateKeyAfterInsert(GrapeToCorrections entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the insert's row id becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GrapeToCorrections entity) {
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
    public boolean hasKey(GrapeToCorrections entity) {
        // Only the id counts as the key; the two link ids do not.
        return entity.getId() != null;
    }    

}
