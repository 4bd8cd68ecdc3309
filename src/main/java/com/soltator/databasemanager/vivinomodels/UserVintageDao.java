/*
 * Maps UserVintage entities to and from the USER_VINTAGE SQLite table through greenDAO's
 * AbstractDao, keyed by the autoincrement LOCAL_ID column. Writes go through bindValues, which
 * puts each property at a 1-based parameter index one above its Properties ordinal. Reads go
 * through readEntity, which reads each column at a cursor offset plus that same ordinal. The
 * deep-load methods build one SELECT that left-joins seven related tables, then split each cursor
 * row back into the entity and its related objects by walking column counts in the order the
 * SELECT listed them. A DaoSession given at construction is shared with attached entities and
 * supplies the related DAOs.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO for table "USER_VINTAGE".
*/
public class UserVintageDao extends AbstractDao<UserVintage, Long> {

    /**
     * Table name; the CREATE TABLE, DROP TABLE and deep SELECT statements below spell it out
     * literally instead of using this constant, so a rename must touch all of them.
     */
    public static final String TABLENAME = "USER_VINTAGE";

    /**
     * Properties of entity UserVintage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, which bindValues (plus one)
         * and readEntity (plus offset) depend on; only Local_id is flagged as the primary key. The
         * primitive-typed properties map to NOT NULL columns.
         */
        public final static Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Vintage_id = new Property(2, Long.class, "vintage_id", false, "VINTAGE_ID");
        public final static Property Price_id = new Property(3, Long.class, "price_id", false, "PRICE_ID");
        public final static Property Scan_location_id = new Property(4, Long.class, "scan_location_id", false, "SCAN_LOCATION_ID");
        public final static Property Created_at = new Property(5, Date.class, "created_at", false, "CREATED_AT");
        public final static Property Cellar_count = new Property(6, int.class, "cellar_count", false, "CELLAR_COUNT");
        public final static Property Personal_note = new Property(7, String.class, "personal_note", false, "PERSONAL_NOTE");
        public final static Property Wishlisted_at = new Property(8, Date.class, "wishlisted_at", false, "WISHLISTED_AT");
        public final static Property Review_id = new Property(9, Long.class, "review_id", false, "REVIEW_ID");
        public final static Property Drinking_window_id = new Property(10, Long.class, "drinking_window_id", false, "DRINKING_WINDOW_ID");
        public final static Property Local_label_id = new Property(11, long.class, "local_label_id", false, "LOCAL_LABEL_ID");
        public final static Property Cellared_at = new Property(12, Date.class, "cellared_at", false, "CELLARED_AT");
        public final static Property User_id = new Property(13, long.class, "user_id", false, "USER_ID");
        public final static Property Scanned_at = new Property(14, Date.class, "scanned_at", false, "SCANNED_AT");
        public final static Property Updated_at = new Property(15, Date.class, "updated_at", false, "UPDATED_AT");
    }

    /**
     * Shared with attached entities and used to reach the related DAOs in deep loads; it stays
     * null with the one-argument constructor, so getSelectDeep and loadCurrentDeep need the
     * two-argument one.
     */
    private DaoSession daoSession;

    /**
     * Query for the to-many lookup by VINTAGE_ID, built once on first use and then reused.
     */
    private Query<UserVintage> vintage_UserVintageListQuery;

    /**
     * Deep SELECT text, built and cached on the first call to getSelectDeep.
     */
    private String selectDeep;

    public UserVintageDao(DaoConfig config) {
        super(config);
    }
    
    public UserVintageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, every statement gets IF NOT EXISTS, so running this against an
        // existing schema skips the table and its indexes instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds from Date.getTime. A UNIQUE column rejects a
        // second row with the same non-null value, but SQLite allows several NULLs in it, so rows
        // with unset ID, PRICE_ID or REVIEW_ID do not clash; LOCAL_LABEL_ID is both NOT NULL and
        // UNIQUE, so each row needs its own value.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_VINTAGE\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER UNIQUE ," + // 1: id
                "\"VINTAGE_ID\" INTEGER," + // 2: vintage_id
                "\"PRICE_ID\" INTEGER UNIQUE ," + // 3: price_id
                "\"SCAN_LOCATION_ID\" INTEGER," + // 4: scan_location_id
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: created_at
                "\"CELLAR_COUNT\" INTEGER NOT NULL ," + // 6: cellar_count
                "\"PERSONAL_NOTE\" TEXT," + // 7: personal_note
                "\"WISHLISTED_AT\" INTEGER," + // 8: wishlisted_at
                "\"REVIEW_ID\" INTEGER UNIQUE ," + // 9: review_id
                "\"DRINKING_WINDOW_ID\" INTEGER," + // 10: drinking_window_id
                "\"LOCAL_LABEL_ID\" INTEGER NOT NULL UNIQUE ," + // 11: local_label_id
                "\"CELLARED_AT\" INTEGER," + // 12: cellared_at
                "\"USER_ID\" INTEGER NOT NULL ," + // 13: user_id
                "\"SCANNED_AT\" INTEGER," + // 14: scanned_at
                "\"UPDATED_AT\" INTEGER);"); // 15: updated_at
        // Secondary indexes, one per listed column, reusing the same optional IF NOT EXISTS
        // prefix.
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_VINTAGE_ID ON \"USER_VINTAGE\"" + //
                " (\"VINTAGE_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_SCAN_LOCATION_ID ON \"USER_VINTAGE\"" + //
                " (\"SCAN_LOCATION_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_CREATED_AT ON \"USER_VINTAGE\"" + //
                " (\"CREATED_AT\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_PERSONAL_NOTE ON \"USER_VINTAGE\"" + //
                " (\"PERSONAL_NOTE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_WISHLISTED_AT ON \"USER_VINTAGE\"" + //
                " (\"WISHLISTED_AT\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_DRINKING_WINDOW_ID ON \"USER_VINTAGE\"" + //
                " (\"DRINKING_WINDOW_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_CELLARED_AT ON \"USER_VINTAGE\"" + //
                " (\"CELLARED_AT\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_USER_ID ON \"USER_VINTAGE\"" + //
                " (\"USER_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_SCANNED_AT ON \"USER_VINTAGE\"" + //
                " (\"SCANNED_AT\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_UPDATED_AT ON \"USER_VINTAGE\"" + //
                " (\"UPDATED_AT\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error; SQLite drops the table's
        // indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_VINTAGE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserVintage entity) {
        // Bindings are cleared first because the statement may be reused across entities; a null
        // field then leaves its parameter unbound, which SQLite reads as NULL, instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            // Parameter index is the Properties ordinal plus one, since SQLite parameters are
            // 1-based: local_id is ordinal 0, so index 1. A null local_id is left as NULL, which
            // lets AUTOINCREMENT choose the key on insert.
            stmt.bindLong(1, local_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(3, vintage_id);
        }
 
        Long price_id = entity.getPrice_id();
        if (price_id != null) {
            stmt.bindLong(4, price_id);
        }
 
        Long scan_location_id = entity.getScan_location_id();
        if (scan_location_id != null) {
            stmt.bindLong(5, scan_location_id);
        }
        // created_at is bound without a null check, so a null Date throws NullPointerException
        // here, in line with its NOT NULL column. Example: a Date holding 1000 ms binds the
        // integer 1000 at index 6.
        stmt.bindLong(6, entity.getCreated_at().getTime());
        // cellar_count is a primitive int, widened to long for binding.
        stmt.bindLong(7, entity.getCellar_count());
 
        String personal_note = entity.getPersonal_note();
        if (personal_note != null) {
            stmt.bindString(8, personal_note);
        }
 
        Date wishlisted_at = entity.getWishlisted_at();
        if (wishlisted_at != null) {
            stmt.bindLong(9, wishlisted_at.getTime());
        }
 
        Long review_id = entity.getReview_id();
        if (review_id != null) {
            stmt.bindLong(10, review_id);
        }
 
        Long drinking_window_id = entity.getDrinking_window_id();
        if (drinking_window_id != null) {
            stmt.bindLong(11, drinking_window_id);
        }
        // local_label_id and user_id come from primitive getters, so they are bound on every call.
        stmt.bindLong(12, entity.getLocal_label_id());
 
        Date cellared_at = entity.getCellared_at();
        if (cellared_at != null) {
            stmt.bindLong(13, cellared_at.getTime());
        }
        stmt.bindLong(14, entity.getUser_id());
 
        Date scanned_at = entity.getScanned_at();
        if (scanned_at != null) {
            stmt.bindLong(15, scanned_at.getTime());
        }
 
        Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(16, updated_at.getTime());
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserVintage entity) {
        // Same mapping as the DatabaseStatement overload, for the raw Android statement type; any
        // column change has to be made in both overloads.
        stmt.clearBindings();
 
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(3, vintage_id);
        }
 
        Long price_id = entity.getPrice_id();
        if (price_id != null) {
            stmt.bindLong(4, price_id);
        }
 
        Long scan_location_id = entity.getScan_location_id();
        if (scan_location_id != null) {
            stmt.bindLong(5, scan_location_id);
        }
        stmt.bindLong(6, entity.getCreated_at().getTime());
        stmt.bindLong(7, entity.getCellar_count());
 
        String personal_note = entity.getPersonal_note();
        if (personal_note != null) {
            stmt.bindString(8, personal_note);
        }
 
        Date wishlisted_at = entity.getWishlisted_at();
        if (wishlisted_at != null) {
            stmt.bindLong(9, wishlisted_at.getTime());
        }
 
        Long review_id = entity.getReview_id();
        if (review_id != null) {
            stmt.bindLong(10, review_id);
        }
 
        Long drinking_window_id = entity.getDrinking_window_id();
        if (drinking_window_id != null) {
            stmt.bindLong(11, drinking_window_id);
        }
        stmt.bindLong(12, entity.getLocal_label_id());
 
        Date cellared_at = entity.getCellared_at();
        if (cellared_at != null) {
            stmt.bindLong(13, cellared_at.getTime());
        }
        stmt.bindLong(14, entity.getUser_id());
 
        Date scanned_at = entity.getScanned_at();
        if (scanned_at != null) {
            stmt.bindLong(15, scanned_at.getTime());
        }
 
        Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(16, updated_at.getTime());
        }
    }

    @Override
    public final void attachEntity(UserVintage entity) {
        super.attachEntity(entity);
        // Runs after the base registration, so each entity this DAO attaches also receives the
        // session; with the one-argument constructor that session is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row segment starting at offset; a NULL LOCAL_ID gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserVintage readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and offset lets the same code read this
        // table's columns out of a wider joined row. The NOT NULL columns (created_at,
        // cellar_count, local_label_id, user_id) are read without an isNull check; the others turn
        // SQL NULL into Java null.
        UserVintage entity = new UserVintage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vintage_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // price_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // scan_location_id
            new Date(cursor.getLong(offset + 5)), // created_at
            cursor.getInt(offset + 6), // cellar_count
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // personal_note
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // wishlisted_at
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // review_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // drinking_window_id
            cursor.getLong(offset + 11), // local_label_id
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // cellared_at
            cursor.getLong(offset + 13), // user_id
            cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)), // scanned_at
            cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)) // updated_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserVintage entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the
        // constructor-based overload, so the two must change together.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVintage_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPrice_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setScan_location_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreated_at(new Date(cursor.getLong(offset + 5)));
        entity.setCellar_count(cursor.getInt(offset + 6));
        entity.setPersonal_note(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWishlisted_at(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setReview_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDrinking_window_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLocal_label_id(cursor.getLong(offset + 11));
        entity.setCellared_at(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setUser_id(cursor.getLong(offset + 13));
        entity.setScanned_at(cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)));
        entity.setUpdated_at(cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(UserVintage entity, long rowId) {
        // LOCAL_ID is an INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the row
        // id returned by the insert is the new key and is written back onto the entity.
        entity.setLocal_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserVintage entity) {
        if(entity != null) {
            // Tolerates a null entity by returning a null key.
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserVintage entity) {
        // An entity whose local_id is null counts as having no key yet.
        return entity.getLocal_id() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Lets the base class's update operations run for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "userVintageList" to-many relationship of Vintage. */
    public List<UserVintage> _queryVintage_UserVintageList(Long vintage_id) {
        // Creation is synchronized so two threads cannot build the query at once; eq(null) only
        // reserves parameter slot 0, which each call fills below.
        synchronized (this) {
            if (vintage_UserVintageListQuery == null) {
                QueryBuilder<UserVintage> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Vintage_id.eq(null));
                vintage_UserVintageListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here does not disturb concurrent callers. Example: vintage_id 42 lists every
        // row whose VINTAGE_ID is 42.
        Query<UserVintage> query = vintage_UserVintageListQuery.forCurrentThread();
        query.setParameter(0, vintage_id);
        return query.list();
    }

    public String getSelectDeep() {
        if (selectDeep == null) {
            // Column lists are appended in a fixed order: this table as T, then T0 through T6.
            // loadCurrentDeep advances its offset through the same sequence, so reordering one
            // without the other misreads every row.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDrinkingWindowDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getReviewDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getPriceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getCorrectionsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getVintageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getLabelScanDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getPlaceDao().getAllColumns());
            builder.append(" FROM USER_VINTAGE T");
            // LEFT JOIN keeps a UserVintage row even when the referenced row is missing; that
            // related table's columns then come back NULL. Each join compares a column of this
            // table with a key column chosen for the other table.
            builder.append(" LEFT JOIN DRINKING_WINDOW T0 ON T.\"DRINKING_WINDOW_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN REVIEW T1 ON T.\"REVIEW_ID\"=T1.\"LOCAL_ID\"");
            builder.append(" LEFT JOIN PRICE T2 ON T.\"PRICE_ID\"=T2.\"_id\"");
            // This join runs the other way, from this row's LOCAL_ID to a column on CORRECTIONS,
            // so several matching corrections would produce several result rows for one
            // UserVintage.
            builder.append(" LEFT JOIN CORRECTIONS T3 ON T.\"LOCAL_ID\"=T3.\"USER_VINTAGE_ID\"");
            builder.append(" LEFT JOIN VINTAGE T4 ON T.\"VINTAGE_ID\"=T4.\"ID\"");
            builder.append(" LEFT JOIN LABEL_SCAN T5 ON T.\"LOCAL_LABEL_ID\"=T5.\"LOCAL_ID\"");
            builder.append(" LEFT JOIN PLACE T6 ON T.\"SCAN_LOCATION_ID\"=T6.\"LOCAL_ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    public UserVintage loadCurrentDeep(Cursor cursor, boolean lock) {
        // This table's columns start at offset 0; lock is passed through to greenDAO's
        // identity-scope handling.
        UserVintage entity = loadCurrent(cursor, 0, lock);
        // Each related DAO's block starts where the previous one ended: with this table's 16
        // columns, the DrinkingWindow block begins at offset 16, and its own column count is added
        // before the Review block is read.
        int offset = getAllColumns().length;

        DrinkingWindow drinkingWindow = loadCurrentOther(daoSession.getDrinkingWindowDao(), cursor, offset);
        entity.setDrinkingWindow(drinkingWindow);
        offset += daoSession.getDrinkingWindowDao().getAllColumns().length;

        Review local_review = loadCurrentOther(daoSession.getReviewDao(), cursor, offset);
        entity.setLocal_review(local_review);
        offset += daoSession.getReviewDao().getAllColumns().length;

        Price local_price = loadCurrentOther(daoSession.getPriceDao(), cursor, offset);
        entity.setLocal_price(local_price);
        offset += daoSession.getPriceDao().getAllColumns().length;

        Corrections local_corrections = loadCurrentOther(daoSession.getCorrectionsDao(), cursor, offset);
        entity.setLocal_corrections(local_corrections);
        offset += daoSession.getCorrectionsDao().getAllColumns().length;

        Vintage local_vintage = loadCurrentOther(daoSession.getVintageDao(), cursor, offset);
        entity.setLocal_vintage(local_vintage);
        offset += daoSession.getVintageDao().getAllColumns().length;

        LabelScan labelScan = loadCurrentOther(daoSession.getLabelScanDao(), cursor, offset);
        // LabelScan is set only when the result is not null, leaving whatever the entity already
        // held; the other relations are set even when the result is null.
        if(labelScan != null) {
            entity.setLabelScan(labelScan);
        }
        offset += daoSession.getLabelScanDao().getAllColumns().length;

        Place place = loadCurrentOther(daoSession.getPlaceDao(), cursor, offset);
        // Place is the last block in the SELECT, so no offset update follows.
        entity.setPlace(place);

        return entity;    
    }

    public UserVintage loadDeep(Long key) {
        // Deep loading needs a single-column primary key; this check throws otherwise.
        assertSinglePk();
        if (key == null) {
            // A null key returns null without touching the database.
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality on T's primary-key column with a placeholder, so the key is passed
        // as a bound argument rather than spliced into the SQL text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws, which can happen when the CORRECTIONS
            // join matches several rows.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loads with lock true, since no batch-level identity-scope lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the throw above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UserVintage objects. */
    public List<UserVintage> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is sized from the row count; an empty cursor skips the loop and returns an
        // empty list.
        List<UserVintage> list = new ArrayList<UserVintage>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and room is reserved for
                // count entries, so each row is loaded with lock false; the finally block releases
                // the lock even if a row fails.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    public List<UserVintage> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor after reading, whether loading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserVintage> queryDeep(String where, String... selectionArg) {
        // where is appended right after the SELECT's trailing space, so it must carry its own
        // keyword, e.g. "WHERE T.USER_ID=?" with one selection argument; column names need the T
        // alias (or T0 to T6) because joined tables share names such as LOCAL_ID.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
