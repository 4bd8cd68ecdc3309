/*
 * Maps WineFacts objects to rows of the SQLite table WINE_FACTS and back, as a greenDAO data
 * access object keyed by the Long column VINTAGE_ID. The Properties ordinals, the column order in
 * createTable, the 1-based parameter indexes in both bindValues methods and the cursor offsets in
 * readEntity all follow the same order of 21 columns, so a column added or moved must be changed
 * in all of them together. Writes go through bindValues, reads through readKey and readEntity, and
 * after an insert updateKeyAfterInsert copies the row id back into the entity. Boolean fields are
 * kept as INTEGER 0/1, Float fields as REAL, and any null field is stored as SQL NULL and read
 * back as null.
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
 * DAO for table "WINE_FACTS".
 */
public class WineFactsDao extends AbstractDao<WineFacts, Long> {

    /**
     * Must stay equal to the quoted table name written out in createTable and dropTable, which
     * repeat it as literals instead of using this constant.
     */
    public static final String TABLENAME = "WINE_FACTS";

    /**
     * Properties of entity WineFacts.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table: it equals the cursor offset used in
         * readEntity and is one less than the parameter index used in bindValues. This is the only
         * property marked as primary key (the fourth argument is true).
         */
        public final static Property Vintage_id = new Property(0, Long.class, "vintage_id", true, "VINTAGE_ID");
        /**
         * Boolean properties are backed by INTEGER columns holding 1 for true and 0 for false, as
         * written by bindValues and decoded by readEntity.
         */
        public final static Property Vegan_friendly = new Property(1, Boolean.class, "vegan_friendly", false, "VEGAN_FRIENDLY");
        public final static Property Sweetness = new Property(2, String.class, "sweetness", false, "SWEETNESS");
        /**
         * Float properties are backed by REAL columns; they are widened to double when bound and
         * narrowed back to float when read.
         */
        public final static Property Residual_sugar_grams_per_liter = new Property(3, Float.class, "residual_sugar_grams_per_liter", false, "RESIDUAL_SUGAR_GRAMS_PER_LITER");
        public final static Property Production_size_bottles = new Property(4, Integer.class, "production_size_bottles", false, "PRODUCTION_SIZE_BOTTLES");
        public final static Property Ph = new Property(5, Float.class, "ph", false, "PH");
        public final static Property Non_alcoholic = new Property(6, Boolean.class, "non_alcoholic", false, "NON_ALCOHOLIC");
        public final static Property Mevushal = new Property(7, Boolean.class, "mevushal", false, "MEVUSHAL");
        public final static Property Kosher = new Property(8, Boolean.class, "kosher", false, "KOSHER");
        /**
         * Kept as TEXT rather than a number, so leading zeros in the stored code survive a round
         * trip.
         */
        public final static Property Ean = new Property(9, String.class, "ean", false, "EAN");
        public final static Property Drink_from = new Property(10, Integer.class, "drink_from", false, "DRINK_FROM");
        public final static Property Drink_until = new Property(11, Integer.class, "drink_until", false, "DRINK_UNTIL");
        public final static Property Contains_milk_allergens = new Property(12, Boolean.class, "contains_milk_allergens", false, "CONTAINS_MILK_ALLERGENS");
        public final static Property Contains_egg_allergens = new Property(13, Boolean.class, "contains_egg_allergens", false, "CONTAINS_EGG_ALLERGENS");
        public final static Property Contains_added_sulfites = new Property(14, Boolean.class, "contains_added_sulfites", false, "CONTAINS_ADDED_SULFITES");
        public final static Property Closure = new Property(15, String.class, "closure", false, "CLOSURE");
        public final static Property Certified_organic = new Property(16, Boolean.class, "certified_organic", false, "CERTIFIED_ORGANIC");
        public final static Property Certified_biodynamic = new Property(17, Boolean.class, "certified_biodynamic", false, "CERTIFIED_BIODYNAMIC");
        public final static Property Alcohol = new Property(18, Float.class, "alcohol", false, "ALCOHOL");
        public final static Property Oak_aged = new Property(19, Integer.class, "oak_aged", false, "OAK_AGED");
        public final static Property Acidity_grams_per_liter = new Property(20, Float.class, "acidity_grams_per_liter", false, "ACIDITY_GRAMS_PER_LITER");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes that null on to each entity.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so attached entities receive a null session.
     */
    public WineFactsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes both to the superclass and to this field, which attachEntity later hands to
     * every entity it attaches.
     */
    public WineFactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "WINE_FACTS", so
        // calling it on a database that already has the table does nothing; with false it fails in
        // that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the ordinals used everywhere else. In SQLite, INTEGER PRIMARY
        // KEY makes VINTAGE_ID an alias of the rowid, so inserting a row with a NULL key gets a
        // new id assigned by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_FACTS\" (" +
                "\"VINTAGE_ID\" INTEGER PRIMARY KEY ," + // 0: vintage_id
                "\"VEGAN_FRIENDLY\" INTEGER," + // 1: vegan_friendly
                "\"SWEETNESS\" TEXT," + // 2: sweetness
                "\"RESIDUAL_SUGAR_GRAMS_PER_LITER\" REAL," + // 3: residual_sugar_grams_per_liter
                "\"PRODUCTION_SIZE_BOTTLES\" INTEGER," + // 4: production_size_bottles
                "\"PH\" REAL," + // 5: ph
                "\"NON_ALCOHOLIC\" INTEGER," + // 6: non_alcoholic
                "\"MEVUSHAL\" INTEGER," + // 7: mevushal
                "\"KOSHER\" INTEGER," + // 8: kosher
                "\"EAN\" TEXT," + // 9: ean
                "\"DRINK_FROM\" INTEGER," + // 10: drink_from
                "\"DRINK_UNTIL\" INTEGER," + // 11: drink_until
                "\"CONTAINS_MILK_ALLERGENS\" INTEGER," + // 12: contains_milk_allergens
                "\"CONTAINS_EGG_ALLERGENS\" INTEGER," + // 13: contains_egg_allergens
                "\"CONTAINS_ADDED_SULFITES\" INTEGER," + // 14: contains_added_sulfites
                "\"CLOSURE\" TEXT," + // 15: closure
                "\"CERTIFIED_ORGANIC\" INTEGER," + // 16: certified_organic
                "\"CERTIFIED_BIODYNAMIC\" INTEGER," + // 17: certified_biodynamic
                "\"ALCOHOL\" REAL," + // 18: alcohol
                "\"OAK_AGED\" INTEGER," + // 19: oak_aged
                "\"ACIDITY_GRAMS_PER_LITER\" REAL);"); // 20: acidity_grams_per_liter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists true this builds DROP TABLE IF EXISTS "WINE_FACTS", which does not fail
        // when the table is absent; with false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_FACTS\"";
        db.execSQL(sql);
    }

    /**
     * Copies every entity field into the statement's parameters, at index = property ordinal + 1
     * because SQL parameters are 1-based.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, WineFacts entity) {
        // A statement may be reused for several entities, so old values are cleared first; fields
        // that are null below are then left unbound and are written as NULL instead of keeping a
        // previous entity's value.
        stmt.clearBindings();
 
        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            // When the id is null, parameter 1 stays NULL and the rowid-alias key lets SQLite
            // choose the id on insert; updateKeyAfterInsert then stores it in the entity.
            stmt.bindLong(1, vintage_id);
        }
 
        Boolean vegan_friendly = entity.getVegan_friendly();
        if (vegan_friendly != null) {
            // Encodes the Boolean as 1 or 0, for example true is bound as 1L; null skips the bind
            // and becomes SQL NULL, so three states (true, false, unknown) are kept.
            stmt.bindLong(2, vegan_friendly ? 1L: 0L);
        }
 
        String sweetness = entity.getSweetness();
        if (sweetness != null) {
            stmt.bindString(3, sweetness);
        }
 
        Float residual_sugar_grams_per_liter = entity.getResidual_sugar_grams_per_liter();
        if (residual_sugar_grams_per_liter != null) {
            // The Float is widened to double for the REAL column; for example 4.5f binds as 4.5,
            // and readEntity narrows it back with getFloat.
            stmt.bindDouble(4, residual_sugar_grams_per_liter);
        }
 
        Integer production_size_bottles = entity.getProduction_size_bottles();
        if (production_size_bottles != null) {
            // Integer is widened to long for binding; readEntity later reads it back with getInt.
            stmt.bindLong(5, production_size_bottles);
        }
 
        Float ph = entity.getPh();
        if (ph != null) {
            stmt.bindDouble(6, ph);
        }
 
        Boolean non_alcoholic = entity.getNon_alcoholic();
        if (non_alcoholic != null) {
            stmt.bindLong(7, non_alcoholic ? 1L: 0L);
        }
 
        Boolean mevushal = entity.getMevushal();
        if (mevushal != null) {
            stmt.bindLong(8, mevushal ? 1L: 0L);
        }
 
        Boolean kosher = entity.getKosher();
        if (kosher != null) {
            stmt.bindLong(9, kosher ? 1L: 0L);
        }
 
        String ean = entity.getEan();
        if (ean != null) {
            stmt.bindString(10, ean);
        }
 
        Integer drink_from = entity.getDrink_from();
        if (drink_from != null) {
            stmt.bindLong(11, drink_from);
        }
 
        Integer drink_until = entity.getDrink_until();
        if (drink_until != null) {
            stmt.bindLong(12, drink_until);
        }
 
        Boolean contains_milk_allergens = entity.getContains_milk_allergens();
        if (contains_milk_allergens != null) {
            stmt.bindLong(13, contains_milk_allergens ? 1L: 0L);
        }
 
        Boolean contains_egg_allergens = entity.getContains_egg_allergens();
        if (contains_egg_allergens != null) {
            stmt.bindLong(14, contains_egg_allergens ? 1L: 0L);
        }
 
        Boolean contains_added_sulfites = entity.getContains_added_sulfites();
        if (contains_added_sulfites != null) {
            stmt.bindLong(15, contains_added_sulfites ? 1L: 0L);
        }
 
        String closure = entity.getClosure();
        if (closure != null) {
            stmt.bindString(16, closure);
        }
 
        Boolean certified_organic = entity.getCertified_organic();
        if (certified_organic != null) {
            stmt.bindLong(17, certified_organic ? 1L: 0L);
        }
 
        Boolean certified_biodynamic = entity.getCertified_biodynamic();
        if (certified_biodynamic != null) {
            stmt.bindLong(18, certified_biodynamic ? 1L: 0L);
        }
 
        Float alcohol = entity.getAlcohol();
        if (alcohol != null) {
            stmt.bindDouble(19, alcohol);
        }
 
        Integer oak_aged = entity.getOak_aged();
        if (oak_aged != null) {
            stmt.bindLong(20, oak_aged);
        }
 
        Float acidity_grams_per_liter = entity.getAcidity_grams_per_liter();
        if (acidity_grams_per_liter != null) {
            // Index 21 is the last parameter and matches ordinal 20, the final column in
            // createTable.
            stmt.bindDouble(21, acidity_grams_per_liter);
        }
    }

    /**
     * Same mapping as the DatabaseStatement version but for the platform SQLiteStatement type; the
     * two bodies must be kept identical or rows written through one path would differ from the
     * other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, WineFacts entity) {
        // Cleared for the same reason as in the other overload: unbound parameters of a reused
        // statement must become NULL rather than stale values.
        stmt.clearBindings();
 
        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(1, vintage_id);
        }
 
        Boolean vegan_friendly = entity.getVegan_friendly();
        if (vegan_friendly != null) {
            stmt.bindLong(2, vegan_friendly ? 1L: 0L);
        }
 
        String sweetness = entity.getSweetness();
        if (sweetness != null) {
            stmt.bindString(3, sweetness);
        }
 
        Float residual_sugar_grams_per_liter = entity.getResidual_sugar_grams_per_liter();
        if (residual_sugar_grams_per_liter != null) {
            stmt.bindDouble(4, residual_sugar_grams_per_liter);
        }
 
        Integer production_size_bottles = entity.getProduction_size_bottles();
        if (production_size_bottles != null) {
            stmt.bindLong(5, production_size_bottles);
        }
 
        Float ph = entity.getPh();
        if (ph != null) {
            stmt.bindDouble(6, ph);
        }
 
        Boolean non_alcoholic = entity.getNon_alcoholic();
        if (non_alcoholic != null) {
            stmt.bindLong(7, non_alcoholic ? 1L: 0L);
        }
 
        Boolean mevushal = entity.getMevushal();
        if (mevushal != null) {
            stmt.bindLong(8, mevushal ? 1L: 0L);
        }
 
        Boolean kosher = entity.getKosher();
        if (kosher != null) {
            stmt.bindLong(9, kosher ? 1L: 0L);
        }
 
        String ean = entity.getEan();
        if (ean != null) {
            stmt.bindString(10, ean);
        }
 
        Integer drink_from = entity.getDrink_from();
        if (drink_from != null) {
            stmt.bindLong(11, drink_from);
        }
 
        Integer drink_until = entity.getDrink_until();
        if (drink_until != null) {
            stmt.bindLong(12, drink_until);
        }
 
        Boolean contains_milk_allergens = entity.getContains_milk_allergens();
        if (contains_milk_allergens != null) {
            stmt.bindLong(13, contains_milk_allergens ? 1L: 0L);
        }
 
        Boolean contains_egg_allergens = entity.getContains_egg_allergens();
        if (contains_egg_allergens != null) {
            stmt.bindLong(14, contains_egg_allergens ? 1L: 0L);
        }
 
        Boolean contains_added_sulfites = entity.getContains_added_sulfites();
        if (contains_added_sulfites != null) {
            stmt.bindLong(15, contains_added_sulfites ? 1L: 0L);
        }
 
        String closure = entity.getClosure();
        if (closure != null) {
            stmt.bindString(16, closure);
        }
 
        Boolean certified_organic = entity.getCertified_organic();
        if (certified_organic != null) {
            stmt.bindLong(17, certified_organic ? 1L: 0L);
        }
 
        Boolean certified_biodynamic = entity.getCertified_biodynamic();
        if (certified_biodynamic != null) {
            stmt.bindLong(18, certified_biodynamic ? 1L: 0L);
        }
 
        Float alcohol = entity.getAlcohol();
        if (alcohol != null) {
            stmt.bindDouble(19, alcohol);
        }
 
        Integer oak_aged = entity.getOak_aged();
        if (oak_aged != null) {
            stmt.bindLong(20, oak_aged);
        }
 
        Float acidity_grams_per_liter = entity.getAcidity_grams_per_liter();
        if (acidity_grams_per_liter != null) {
            stmt.bindDouble(21, acidity_grams_per_liter);
        }
    }

    @Override
    public final void attachEntity(WineFacts entity) {
        // The superclass attaches the entity first; only then is the session stored on the entity.
        super.attachEntity(entity);
        // Gives the entity the DAO's session, which is null when this DAO was built with the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice starting at offset; a NULL there yields a
        // null key rather than 0, which getLong alone would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0); // vintage_id
    }

    @Override 
    public WineFacts readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 21 columns starting at offset, passing the values in
        // property order; each column is checked with isNull first so SQL NULL becomes a null
        // field instead of a zero, false or empty value.
        WineFacts entity = new WineFacts(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // vintage_id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // vegan_friendly
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sweetness
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // residual_sugar_grams_per_liter
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // production_size_bottles
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // ph
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // non_alcoholic
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // mevushal
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // kosher
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ean
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // drink_from
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // drink_until
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // contains_milk_allergens
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // contains_egg_allergens
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // contains_added_sulfites
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // closure
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // certified_organic
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // certified_biodynamic
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // alcohol
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // oak_aged
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20) // acidity_grams_per_liter
        );
        // The entity returned here is a fresh object; attaching it to the session is left to the
        // caller in AbstractDao.
        return entity;
    }
     
    @Override 
    public void readEntity(Cursor cursor, WineFacts entity, int offset) {
        // The key is overwritten too, so the entity takes the id found in the row being read.
        entity.setVintage_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVegan_friendly(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setSweetness(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResidual_sugar_grams_per_liter(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setProduction_size_bottles(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPh(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setNon_alcoholic(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMevushal(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setKosher(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setEan(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDrink_from(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDrink_until(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setContains_milk_allergens(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setContains_egg_allergens(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setContains_added_sulfites(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setClosure(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCertified_organic(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setCertified_biodynamic(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setAlcohol(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setOak_aged(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        // Offset 20 is the last column; the offsets used here must track the ordinals in
        // Properties.
        entity.setAcidity_grams_per_liter(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
     }
    
    @Override
    public Long getKey(WineFacts entity) {
        // Returns null for a null entity instead of throwing, and also returns null for an entity
        // that has not yet been given an id.
        if(entity != null) {
            return entity.getVintage_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(WineFacts entity) {
        // Requires a non-null entity, unlike getKey; an entity without a vintage id counts as
        // having no key and, on insert, gets one from the database.
        return entity.getVintage_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the DAO refresh entity objects from the database through the
        // in-place readEntity above.
        return true;
    }
    
    @Override
    public final Long updateKeyAfterInsert(WineFacts entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which is the same value as VINTAGE_ID because
        // that column is the rowid alias; for example, inserting with a null id into a table whose
        // largest id is 41 normally yields 42, which is set on the entity and returned.
        entity.setVintage_id(rowId);
        return rowId;
    }
}
