/*
 * Maps Grape objects to rows of the GRAPE table and back, and loads the grapes linked to a given
 * id through five link tables. Writes go through bindValues, which fills statement parameters in
 * the column order set by Properties, and reads go through readKey and readEntity, which take
 * cursor columns in that same order from a given offset. Each of the five list methods builds its
 * join query once, caches it in a field under the DAO's lock, and rebinds the id on every call.
 * attachEntity passes the session given to the second constructor on to each loaded entity.
 */
package com.soltator.databasemanager.vivinomodels;


import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;


import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GRAPE".
 */
public class GrapeDao extends AbstractDao<Grape, Long> {

    public static final String TABLENAME = "GRAPE";

    /**
     * Properties of entity Grape.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal, which must match the column's position in
         * createTable, the bind index minus one and the cursor offset used by readEntity; the true
         * flag marks Id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Seo_name = new Property(2, String.class, "seo_name", false, "SEO_NAME");
        /**
         * Stored as an INTEGER NOT NULL column holding 0 or 1, because SQLite has no boolean type.
         */
        public final static Property Has_detailed_info = new Property(3, boolean.class, "has_detailed_info", false, "HAS_DETAILED_INFO");
        public final static Property Wines_count = new Property(4, long.class, "wines_count", false, "WINES_COUNT");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands null to
     * every entity.
     */
    private DaoSession daoSession;

    /**
     * Each query field is null until its list method first runs, and afterwards holds the built
     * join query for reuse.
     */
    private Query<Grape> corrections_GrapeListQuery;
    private Query<Grape> country_GrapeListQuery;
    private Query<Grape> region_GrapeListQuery;
    private Query<Grape> vintage_GrapeListQuery;
    private Query<Grape> wine_GrapeListQuery;

    public GrapeDao(DaoConfig config) {
        super(config);
    }
    
    public GrapeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix lets callers run createTable against a database that already has the table
        // without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID declared as INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting NULL there makes
        // SQLite assign the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SEO_NAME\" TEXT," + // 2: seo_name
                "\"HAS_DETAILED_INFO\" INTEGER NOT NULL ," + // 3: has_detailed_info
                "\"WINES_COUNT\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE\"");
    }

    @Override
    public final void attachEntity(Grape entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Grape entity) {
        // The statement is reused across entities, and a null field below is skipped rather than
        // bound, so without this clear it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound inserts NULL, which lets SQLite pick the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(3, seo_name);
        }
        // Writes true as 1 and false as 0.
        stmt.bindLong(4, entity.getHas_detailed_info() ? 1l: 0l);
        stmt.bindLong(5, entity.getWines_count());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Grape entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's database wrapper; both must bind the
        // same values at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(3, seo_name);
        }
        stmt.bindLong(4, entity.getHas_detailed_info() ? 1l: 0l);
        stmt.bindLong(5, entity.getWines_count());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Grape readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the property ordinal; with offset 5, name comes from
        // column 6 and wines_count from column 9. Any nonzero value in HAS_DETAILED_INFO reads as
        // true.
        Grape entity = new Grape( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seo_name
            cursor.getShort(offset + 3) != 0, // has_detailed_info
            cursor.getLong(offset + 4) // wines_count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Grape entity, int offset) {
        // Overwrites every field of an existing entity in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHas_detailed_info(cursor.getShort(offset + 3) != 0);
        entity.setWines_count(cursor.getLong(offset + 4));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Grape entity, long rowId) {
        // Because ID aliases the rowid, the row id returned by the insert is the new primary key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Grape entity) {
        // A null entity yields a null key instead of throwing.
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
    public boolean hasKey(Grape entity) {
        return entity.getId() != null;
    }    
    
    

    /** Loads the grapes joined through GrapeToCorrections for the given id. */
    public List<Grape> _queryCorrections_GrapeList(long id) {
        // Locking on the DAO lets only one thread build and store the query; the lock is released
        // before the query runs.
        synchronized (this) {
            if (corrections_GrapeListQuery == null) {
                QueryBuilder<Grape> queryBuilder = queryBuilder();
                Join join = queryBuilder.join(Properties.Id, GrapeToCorrections.class, GrapeToCorrectionsDao.Properties.GrapeId);
                // The id given at build time becomes the query's first parameter; setParameter
                // below replaces it on each call, so the cached query works for any id.
                join.where(GrapeToCorrectionsDao.Properties.CorrectionsId.eq(id));
                corrections_GrapeListQuery = queryBuilder.build();
            }
        }
        // greenDAO queries belong to the thread that built them, so forCurrentThread gets the
        // caller's own instance before its parameter is changed.
        Query<Grape> query = corrections_GrapeListQuery.forCurrentThread();
        query.setParameter(0, id);
        // Returns the grapes whose ID appears as GRAPE_ID in a GRAPE_TO_CORRECTIONS row with this
        // CORRECTIONS_ID, or an empty list when none match.
        return query.list();
    }

    /** Loads the grapes joined through GrapeToCountry for the given id. */
    public List<Grape> _queryCountry_GrapeList(long id) {
        synchronized (this) {
            if (country_GrapeListQuery == null) {
                QueryBuilder<Grape> queryBuilder = queryBuilder();
                Join join = queryBuilder.join(Properties.Id, GrapeToCountry.class, GrapeToCountryDao.Properties.GrapeId);
                // Same pattern as the corrections query, filtering GRAPE_TO_COUNTRY on COUNTRY_ID.
                join.where(GrapeToCountryDao.Properties.CountryId.eq(id));
                country_GrapeListQuery = queryBuilder.build();
            }
        }
        Query<Grape> query = country_GrapeListQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

    /** Loads the grapes joined through GrapeToRegion for the given id. */
    public List<Grape> _queryRegion_GrapeList(long id) {
        synchronized (this) {
            if (region_GrapeListQuery == null) {
                QueryBuilder<Grape> queryBuilder = queryBuilder();
                Join join = queryBuilder.join(Properties.Id, GrapeToRegion.class, GrapeToRegionDao.Properties.GrapeId);
                // Same pattern, filtering GRAPE_TO_REGION on REGION_ID.
                join.where(GrapeToRegionDao.Properties.RegionId.eq(id));
                region_GrapeListQuery = queryBuilder.build();
            }
        }
        Query<Grape> query = region_GrapeListQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

    /** Loads the grapes joined through GrapeToVintage for the given id. */
    public List<Grape> _queryVintage_GrapeList(long id) {
        synchronized (this) {
            if (vintage_GrapeListQuery == null) {
                QueryBuilder<Grape> queryBuilder = queryBuilder();
                Join join = queryBuilder.join(Properties.Id, GrapeToVintage.class, GrapeToVintageDao.Properties.GrapeId);
                // Same pattern, filtering GRAPE_TO_VINTAGE on VINTAGE_ID.
                join.where(GrapeToVintageDao.Properties.VintageId.eq(id));
                vintage_GrapeListQuery = queryBuilder.build();
            }
        }
        Query<Grape> query = vintage_GrapeListQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

    /** Loads the grapes joined through GrapeToWine for the given id. */
    public List<Grape> _queryWine_GrapeList(long id) {
        synchronized (this) {
            if (wine_GrapeListQuery == null) {
                QueryBuilder<Grape> queryBuilder = queryBuilder();
                Join join = queryBuilder.join(Properties.Id, GrapeToWine.class, GrapeToWineDao.Properties.GrapeId);
                // Same pattern, filtering GRAPE_TO_WINE on WINE_ID.
                join.where(GrapeToWineDao.Properties.WineId.eq(id));
                wine_GrapeListQuery = queryBuilder.build();
            }
        }
        Query<Grape> query = wine_GrapeListQuery.forCurrentThread();
        query.setParameter(0, id);
        // Returns an empty list when no GRAPE_TO_WINE row has this WINE_ID.
        return query.list();
    }

}
