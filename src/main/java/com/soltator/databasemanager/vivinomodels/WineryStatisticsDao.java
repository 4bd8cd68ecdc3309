/*
 * Maps WineryStatistics objects to and from rows of the WINERY_STATISTICS table for greenDAO. It
 * creates and drops the table, binds an entity's four fields into insert or update statements, and
 * rebuilds entities from cursor rows. Columns appear in the same order in the Properties ordinals,
 * the CREATE TABLE text, the bind indexes (ordinal plus one) and the cursor offsets, so a new
 * column must go into each place at the same position. Attached entities receive the session,
 * which backs their own delete, update and refresh calls.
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
 * DAO for table "WINERY_STATISTICS".
*/
public class WineryStatisticsDao extends AbstractDao<WineryStatistics, Long> {

    public static final String TABLENAME = "WINERY_STATISTICS";

    /**
     * Properties of entity WineryStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark ID as the primary key; the last argument is the column
         * name used in SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Ratings_average = new Property(1, float.class, "ratings_average", false, "RATINGS_AVERAGE");
        public final static Property Ratings_count = new Property(2, int.class, "ratings_count", false, "RATINGS_COUNT");
        public final static Property Wines_count = new Property(3, int.class, "wines_count", false, "WINES_COUNT");
    }

    private DaoSession daoSession;

    public WineryStatisticsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can hand it to entities; with the one-argument constructor
     * this field stays null, and attached entities then throw DaoException from delete, update and
     * refresh.
     */
    public WineryStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WINERY_STATISTICS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RATINGS_AVERAGE\" REAL NOT NULL ," + // 1: ratings_average
                "\"RATINGS_COUNT\" INTEGER NOT NULL ," + // 2: ratings_count
                "\"WINES_COUNT\" INTEGER NOT NULL );"); // 3: wines_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINERY_STATISTICS\"");
    }

    @Override
    public final void attachEntity(WineryStatistics entity) {
        super.attachEntity(entity);
        // The session is set after the base attach so the entity's own delete, update and refresh
        // reach this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, WineryStatistics entity) {
        // Earlier values are cleared because a statement may be reused; a null id is then left
        // unbound, which SQLite treats as NULL, so the INTEGER PRIMARY KEY column receives a new
        // row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The float average is bound as a double into the REAL column.
        stmt.bindDouble(2, entity.getRatings_average());
        stmt.bindLong(3, entity.getRatings_count());
        stmt.bindLong(4, entity.getWines_count());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, WineryStatistics entity) {
        // Same binding as the DatabaseStatement overload, but for the platform statement type; the
        // two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getRatings_average());
        stmt.bindLong(3, entity.getRatings_count());
        stmt.bindLong(4, entity.getWines_count());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, for example 0 for a plain
        // query, and the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WineryStatistics readEntity(Cursor cursor, int offset) {
        WineryStatistics entity = new WineryStatistics( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getFloat(offset + 1), // ratings_average
            cursor.getInt(offset + 2), // ratings_count
            cursor.getInt(offset + 3) // wines_count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WineryStatistics entity, int offset) {
        // Fills an existing entity in place, which refresh uses, reading the same offsets as the
        // constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRatings_average(cursor.getFloat(offset + 1));
        entity.setRatings_count(cursor.getInt(offset + 2));
        entity.setWines_count(cursor.getInt(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(WineryStatistics entity, long rowId) {
        // Stores the row id that insert returned, so an entity inserted with a null id ends up
        // holding its generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WineryStatistics entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineryStatistics entity) {
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
