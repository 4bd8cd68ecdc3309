/*
 * Maps GarvoDexSearch objects to rows of the WINE_EXPLORER_SEARCH SQLite table and back, through
 * greenDAO's AbstractDao, which calls the methods below when it inserts, updates, loads or
 * refreshes entities. createTable and dropTable set up and remove the schema, bindValues writes an
 * entity into a prepared statement, and the two readEntity methods rebuild an entity from a cursor
 * row. The same column order appears in four places: the Properties ordinals, the CREATE TABLE
 * text, the 1-based bind indexes and the 0-based cursor offsets. A column that is added or moved
 * must change in all four. List, currency and pair values pass through one converter instance per
 * column, and the DaoSession given at construction is handed to every attached entity.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltator.models.PairF;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;

import org.greenrobot.greendao.internal.DaoConfig;

import converters.PairFConverter;
import converters.IntegerListConverter;
import converters.LongListConverter;
import converters.StringArrayConverter;
import converters.WineTypeListConverter;
import converters.CurrencyConverter;

/**
 * DAO for table "WINE_EXPLORER_SEARCH".
*/
public class GarvoDexSearchDao extends AbstractDao<GarvoDexSearch, Long> {

    /**
     * Must match the quoted table name in createTable, dropTable and the index statements, because
     * those build their SQL from literals rather than from this constant.
     */
    public static final String TABLENAME = "WINE_EXPLORER_SEARCH";

    /**
     * Properties of entity GarvoDexSearch, referencing its column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the property name, whether it is the
         * primary key and the column name. Id is the only key and maps to "_id", declared INTEGER
         * PRIMARY KEY. Ordinal n is read at cursor offset + n and bound at statement index n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Columns holding lists, currencies or pairs are typed String.class here because they are
         * stored as TEXT. The converter fields below turn them into the entity's own types.
         */
        public final static Property Wine_types = new Property(1, String.class, "wine_types", false, "WINE_TYPES");
        public final static Property Currency = new Property(2, String.class, "currency", false, "CURRENCY");
        public final static Property Price_range_minimum = new Property(3, Float.class, "price_range_minimum", false, "PRICE_RANGE_MINIMUM");
        public final static Property Price_range_maximum = new Property(4, Float.class, "price_range_maximum", false, "PRICE_RANGE_MAXIMUM");
        public final static Property Average_rating = new Property(5, Float.class, "average_rating", false, "AVERAGE_RATING");
        public final static Property Wine_style_ids = new Property(6, String.class, "wine_style_ids", false, "WINE_STYLE_IDS");
        public final static Property Grape_ids = new Property(7, String.class, "grape_ids", false, "GRAPE_IDS");
        public final static Property Country_codes = new Property(8, String.class, "country_codes", false, "COUNTRY_CODES");
        public final static Property Wine_years = new Property(9, String.class, "wine_years", false, "WINE_YEARS");
        public final static Property Food_pairing_ids = new Property(10, String.class, "food_pairing_ids", false, "FOOD_PAIRING_IDS");
        /**
         * Typed Date but stored as INTEGER milliseconds. This is the only column declared NOT
         * NULL, and it has its own non-unique index.
         */
        public final static Property Created_at = new Property(11, Date.class, "created_at", false, "CREATED_AT");
        public final static Property Acidity = new Property(12, String.class, "acidity", false, "ACIDITY");
        public final static Property Fizziness = new Property(13, String.class, "fizziness", false, "FIZZINESS");
        public final static Property Intensity = new Property(14, String.class, "intensity", false, "INTENSITY");
        public final static Property Sweetness = new Property(15, String.class, "sweetness", false, "SWEETNESS");
        public final static Property Tannin = new Property(16, String.class, "tannin", false, "TANNIN");
        /**
         * Wsa and Natural are stored as INTEGER 1 or 0, and NULL is kept apart from false.
         */
        public final static Property Wsa = new Property(17, Boolean.class, "wsa", false, "WSA");
        public final static Property Wsa_year = new Property(18, Integer.class, "wsa_year", false, "WSA_YEAR");
        public final static Property Natural = new Property(19, Boolean.class, "natural", false, "NATURAL");
        public final static Property Region_ids = new Property(20, String.class, "region_ids", false, "REGION_IDS");
        public final static Property Bottle_size_ids = new Property(21, String.class, "bottle_size_ids", false, "BOTTLE_SIZE_IDS");
    }

    /**
     * Each converted column has its own converter, created with the DAO and used by both
     * bindValues forms and both readEntity forms. Writing and reading a column must use matching
     * conversions, or stored text may not parse back into the same value.
     */
    private final WineTypeListConverter wine_typesConverter = new WineTypeListConverter();
    private final CurrencyConverter currencyConverter = new CurrencyConverter();
    private final LongListConverter wine_style_idsConverter = new LongListConverter();
    private final LongListConverter grape_idsConverter = new LongListConverter();
    private final StringArrayConverter country_codesConverter = new StringArrayConverter();
    private final IntegerListConverter wine_yearsConverter = new IntegerListConverter();
    private final LongListConverter food_pairing_idsConverter = new LongListConverter();
    private final PairFConverter acidityConverter = new PairFConverter();
    private final PairFConverter fizzinessConverter = new PairFConverter();
    private final PairFConverter intensityConverter = new PairFConverter();
    private final PairFConverter sweetnessConverter = new PairFConverter();
    private final PairFConverter tanninConverter = new PairFConverter();
    private final LongListConverter region_idsConverter = new LongListConverter();
    private final LongListConverter bottle_size_idsConverter = new LongListConverter();

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands null to each
     * entity.
     */
    private DaoSession daoSession;


    public GarvoDexSearchDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session so attachEntity can pass it on to entities.
     */
    public GarvoDexSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into the CREATE TABLE and both CREATE INDEX statements. With
        // ifNotExists true, calling this on an existing schema leaves the table and indexes in
        // place instead of failing partway through.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because rows are read back by
        // position; the trailing comments give each column's ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_EXPLORER_SEARCH\" (" + "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WINE_TYPES\" TEXT," + // 1: wine_types
                "\"CURRENCY\" TEXT," + // 2: currency
                "\"PRICE_RANGE_MINIMUM\" REAL," + // 3: price_range_minimum
                "\"PRICE_RANGE_MAXIMUM\" REAL," + // 4: price_range_maximum
                "\"AVERAGE_RATING\" REAL," + // 5: average_rating
                "\"WINE_STYLE_IDS\" TEXT," + // 6: wine_style_ids
                "\"GRAPE_IDS\" TEXT," + // 7: grape_ids
                "\"COUNTRY_CODES\" TEXT," + // 8: country_codes
                "\"WINE_YEARS\" TEXT," + // 9: wine_years
                "\"FOOD_PAIRING_IDS\" TEXT," + // 10: food_pairing_ids
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 11: created_at
                "\"ACIDITY\" TEXT," + // 12: acidity
                "\"FIZZINESS\" TEXT," + // 13: fizziness
                "\"INTENSITY\" TEXT," + // 14: intensity
                "\"SWEETNESS\" TEXT," + // 15: sweetness
                "\"TANNIN\" TEXT," + // 16: tannin
                "\"WSA\" INTEGER," + // 17: wsa
                "\"WSA_YEAR\" INTEGER," + // 18: wsa_year
                "\"NATURAL\" INTEGER," + // 19: natural
                "\"REGION_IDS\" TEXT," + // 20: region_ids
                "\"BOTTLE_SIZE_IDS\" TEXT);");
        // Ascending index on the creation time, for lookups or ordering by CREATED_AT.
        db.execSQL("CREATE INDEX " + constraint + "IDX_WINE_EXPLORER_SEARCH_CREATED_AT ON \"WINE_EXPLORER_SEARCH\" (\"CREATED_AT\" ASC);");
        // Makes the ten columns from WINE_TYPES through FOOD_PAIRING_IDS unique together, so
        // inserting a second row with the same values in all ten fails with a constraint error.
        // Columns from ACIDITY onward are not part of the key, so rows that differ only there
        // still collide. The converted TEXT is what gets compared, so two lists match only if they
        // convert to the same string. SQLite treats NULLs as distinct in a unique index, so rows
        // with NULL in any of these columns never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WINE_EXPLORER_SEARCH_WINE_TYPES_CURRENCY_PRICE_RANGE_MINIMUM_PRICE_RANGE_MAXIMUM_AVERAGE_RATING_WINE_STYLE_IDS_GRAPE_IDS_COUNTRY_CODES_WINE_YEARS_FOOD_PAIRING_IDS ON \"WINE_EXPLORER_SEARCH\" (\"WINE_TYPES\" ASC,\"CURRENCY\" ASC,\"PRICE_RANGE_MINIMUM\" ASC,\"PRICE_RANGE_MAXIMUM\" ASC,\"AVERAGE_RATING\" ASC,\"WINE_STYLE_IDS\" ASC,\"GRAPE_IDS\" ASC,\"COUNTRY_CODES\" ASC,\"WINE_YEARS\" ASC,\"FOOD_PAIRING_IDS\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so the two indexes need no separate
        // DROP statement.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_EXPLORER_SEARCH\"");
    }

    /**
     * Binds each entity field to its 1-based parameter index, which is its Properties ordinal plus
     * one; for example created_at, ordinal 11, is bound at index 12. This form takes greenDAO's
     * DatabaseStatement, and the SQLiteStatement form below must stay identical to it.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, GarvoDexSearch entity) {
        // Statements are compiled once and reused. Clearing first makes a skipped null field end
        // up as NULL instead of keeping the previous entity's value at that index.
        stmt.clearBindings();
 
        // A null id is left unbound, so on insert SQLite assigns a new rowid to the INTEGER
        // PRIMARY KEY column; updateKeyAfterInsert then copies it back onto the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The whole list is turned into one TEXT value by the column's converter. Only null is
        // skipped, so an empty list still goes through the converter.
        ArrayList<com.soltator.databasemanager.othermodels.WineType> wine_types = entity.getWine_types();
        if (wine_types != null) {
            stmt.bindString(2, wine_typesConverter.toDatabaseValue(wine_types));
        }
 
        // Stored as the code returned by toCode and restored with fromCode in readEntity.
        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currencyConverter.toCode(currency));
        }
 
        // Float values are widened to double for binding and narrowed back with getFloat when
        // read.
        Float price_range_minimum = entity.getPrice_range_minimum();
        if (price_range_minimum != null) {
            stmt.bindDouble(4, price_range_minimum);
        }
 
        Float price_range_maximum = entity.getPrice_range_maximum();
        if (price_range_maximum != null) {
            stmt.bindDouble(5, price_range_maximum);
        }
 
        Float average_rating = entity.getAverage_rating();
        if (average_rating != null) {
            stmt.bindDouble(6, average_rating);
        }
 
        ArrayList<Long> wine_style_ids = entity.getWine_style_ids();
        if (wine_style_ids != null) {
            stmt.bindString(7, wine_style_idsConverter.toDatabaseValue(wine_style_ids));
        }
 
        ArrayList<Long> grape_ids = entity.getGrape_ids();
        if (grape_ids != null) {
            stmt.bindString(8, grape_idsConverter.toDatabaseValue(grape_ids));
        }
 
        ArrayList<String> country_codes = entity.getCountry_codes();
        if (country_codes != null) {
            stmt.bindString(9, country_codesConverter.toDatabaseValue(country_codes));
        }
 
        ArrayList<Integer> wine_years = entity.getWine_years();
        if (wine_years != null) {
            stmt.bindString(10, wine_yearsConverter.toDatabaseValue(wine_years));
        }
 
        ArrayList<Long> food_pairing_ids = entity.getFood_pairing_ids();
        if (food_pairing_ids != null) {
            stmt.bindString(11, food_pairing_idsConverter.toDatabaseValue(food_pairing_ids));
        }
 
        // There is no null check here, so created_at must be set before insert or update. Calling
        // getTime on a null Date throws NullPointerException, and the column is NOT NULL in any
        // case.
        stmt.bindLong(12, entity.getCreated_at().getTime());
 
        // Pair values are written with format and read back with parse from the same column's
        // converter.
        PairF acidity = entity.getAcidity();
        if (acidity != null) {
            stmt.bindString(13, acidityConverter.format(acidity));
        }
 
        PairF fizziness = entity.getFizziness();
        if (fizziness != null) {
            stmt.bindString(14, fizzinessConverter.format(fizziness));
        }
 
        PairF intensity = entity.getIntensity();
        if (intensity != null) {
            stmt.bindString(15, intensityConverter.format(intensity));
        }
 
        PairF sweetness = entity.getSweetness();
        if (sweetness != null) {
            stmt.bindString(16, sweetnessConverter.format(sweetness));
        }
 
        PairF tannin = entity.getTannin();
        if (tannin != null) {
            stmt.bindString(17, tanninConverter.format(tannin));
        }
 
        // True binds 1 and false binds 0; a null Boolean stays unbound and is stored as NULL.
        Boolean wsa = entity.getWsa();
        if (wsa != null) {
            stmt.bindLong(18, wsa ? 1L: 0L);
        }
 
        Integer wsa_year = entity.getWsa_year();
        if (wsa_year != null) {
            stmt.bindLong(19, wsa_year);
        }
 
        Boolean natural = entity.getNatural();
        if (natural != null) {
            stmt.bindLong(20, natural ? 1L: 0L);
        }
 
        ArrayList<Long> region_ids = entity.getRegion_ids();
        if (region_ids != null) {
            stmt.bindString(21, region_idsConverter.toDatabaseValue(region_ids));
        }
 
        ArrayList<Long> bottle_size_ids = entity.getBottle_size_ids();
        if (bottle_size_ids != null) {
            stmt.bindString(22, bottle_size_idsConverter.toDatabaseValue(bottle_size_ids));
        }
    }

    /**
     * Performs the same binding over Android's SQLiteStatement directly, so any change to one form
     * must also be made in the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, GarvoDexSearch entity) {
        // Needed for the same reason as in the other form: the statement is reused, and skipped
        // nulls must become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        ArrayList<com.soltator.databasemanager.othermodels.WineType> wine_types = entity.getWine_types();
        if (wine_types != null) {
            stmt.bindString(2, wine_typesConverter.toDatabaseValue(wine_types));
        }
 
        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currencyConverter.toCode(currency));
        }
 
        Float price_range_minimum = entity.getPrice_range_minimum();
        if (price_range_minimum != null) {
            stmt.bindDouble(4, price_range_minimum);
        }
 
        Float price_range_maximum = entity.getPrice_range_maximum();
        if (price_range_maximum != null) {
            stmt.bindDouble(5, price_range_maximum);
        }
 
        Float average_rating = entity.getAverage_rating();
        if (average_rating != null) {
            stmt.bindDouble(6, average_rating);
        }
 
        ArrayList<Long> wine_style_ids = entity.getWine_style_ids();
        if (wine_style_ids != null) {
            stmt.bindString(7, wine_style_idsConverter.toDatabaseValue(wine_style_ids));
        }
 
        ArrayList<Long> grape_ids = entity.getGrape_ids();
        if (grape_ids != null) {
            stmt.bindString(8, grape_idsConverter.toDatabaseValue(grape_ids));
        }
 
        ArrayList<String> country_codes = entity.getCountry_codes();
        if (country_codes != null) {
            stmt.bindString(9, country_codesConverter.toDatabaseValue(country_codes));
        }
 
        ArrayList<Integer> wine_years = entity.getWine_years();
        if (wine_years != null) {
            stmt.bindString(10, wine_yearsConverter.toDatabaseValue(wine_years));
        }
 
        ArrayList<Long> food_pairing_ids = entity.getFood_pairing_ids();
        if (food_pairing_ids != null) {
            stmt.bindString(11, food_pairing_idsConverter.toDatabaseValue(food_pairing_ids));
        }
 
        stmt.bindLong(12, entity.getCreated_at().getTime());
 
        PairF acidity = entity.getAcidity();
        if (acidity != null) {
            stmt.bindString(13, acidityConverter.format(acidity));
        }
 
        PairF fizziness = entity.getFizziness();
        if (fizziness != null) {
            stmt.bindString(14, fizzinessConverter.format(fizziness));
        }
 
        PairF intensity = entity.getIntensity();
        if (intensity != null) {
            stmt.bindString(15, intensityConverter.format(intensity));
        }
 
        PairF sweetness = entity.getSweetness();
        if (sweetness != null) {
            stmt.bindString(16, sweetnessConverter.format(sweetness));
        }
 
        PairF tannin = entity.getTannin();
        if (tannin != null) {
            stmt.bindString(17, tanninConverter.format(tannin));
        }
 
        Boolean wsa = entity.getWsa();
        if (wsa != null) {
            stmt.bindLong(18, wsa ? 1L: 0L);
        }
 
        Integer wsa_year = entity.getWsa_year();
        if (wsa_year != null) {
            stmt.bindLong(19, wsa_year);
        }
 
        Boolean natural = entity.getNatural();
        if (natural != null) {
            stmt.bindLong(20, natural ? 1L: 0L);
        }
 
        ArrayList<Long> region_ids = entity.getRegion_ids();
        if (region_ids != null) {
            stmt.bindString(21, region_idsConverter.toDatabaseValue(region_ids));
        }
 
        ArrayList<Long> bottle_size_ids = entity.getBottle_size_ids();
        if (bottle_size_ids != null) {
            stmt.bindString(22, bottle_size_idsConverter.toDatabaseValue(bottle_size_ids));
        }
    }

    /**
     * Returning true lets the base class refresh an already loaded entity in place through the
     * three-argument readEntity.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The key is the row's first column, at offset + 0. Offset is nonzero when this entity's
     * columns follow other columns in the same row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity by passing every column to the constructor in ordinal order, so the
     * constructor's parameter order must match the Properties ordinals. Each nullable column is
     * checked with isNull first, so NULL becomes a Java null rather than 0, false, or a converter
     * call on a null string.
     */
    @Override
    public GarvoDexSearch readEntity(Cursor cursor, int offset) {
        // Example: a row with WSA stored as 1 and NATURAL as NULL yields wsa true and natural
        // null, while CREATED_AT holding 0 becomes new Date(0).
        GarvoDexSearch entity = new GarvoDexSearch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : wine_typesConverter.parseWineTypes(cursor.getString(offset + 1)), // wine_types
            cursor.isNull(offset + 2) ? null : currencyConverter.fromCode(cursor.getString(offset + 2)), // currency
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // price_range_minimum
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // price_range_maximum
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // average_rating
            cursor.isNull(offset + 6) ? null : wine_style_idsConverter.parseLongs(cursor.getString(offset + 6)), // wine_style_ids
            cursor.isNull(offset + 7) ? null : grape_idsConverter.parseLongs(cursor.getString(offset + 7)), // grape_ids
            cursor.isNull(offset + 8) ? null : country_codesConverter.parseStrings(cursor.getString(offset + 8)), // country_codes
            cursor.isNull(offset + 9) ? null : wine_yearsConverter.parseIntegers(cursor.getString(offset + 9)), // wine_years
            cursor.isNull(offset + 10) ? null : food_pairing_idsConverter.parseLongs(cursor.getString(offset + 10)), // food_pairing_ids
            new Date(cursor.getLong(offset + 11)), // created_at
            cursor.isNull(offset + 12) ? null : acidityConverter.parse(cursor.getString(offset + 12)), // acidity
            cursor.isNull(offset + 13) ? null : fizzinessConverter.parse(cursor.getString(offset + 13)), // fizziness
            cursor.isNull(offset + 14) ? null : intensityConverter.parse(cursor.getString(offset + 14)), // intensity
            cursor.isNull(offset + 15) ? null : sweetnessConverter.parse(cursor.getString(offset + 15)), // sweetness
            cursor.isNull(offset + 16) ? null : tanninConverter.parse(cursor.getString(offset + 16)), // tannin
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // wsa
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // wsa_year
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // natural
            cursor.isNull(offset + 20) ? null : region_idsConverter.parseLongs(cursor.getString(offset + 20)), // region_ids
            cursor.isNull(offset + 21) ? null : bottle_size_idsConverter.parseLongs(cursor.getString(offset + 21)) // bottle_size_ids
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, to refresh an instance already
     * held in memory. It must set the same fields, with the same converters and offsets, as the
     * constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, GarvoDexSearch entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWine_types(cursor.isNull(offset + 1) ? null : wine_typesConverter.parseWineTypes(cursor.getString(offset + 1)));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : currencyConverter.fromCode(cursor.getString(offset + 2)));
        entity.setPrice_range_minimum(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setPrice_range_maximum(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setAverage_rating(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setWine_style_ids(cursor.isNull(offset + 6) ? null : wine_style_idsConverter.parseLongs(cursor.getString(offset + 6)));
        entity.setGrape_ids(cursor.isNull(offset + 7) ? null : grape_idsConverter.parseLongs(cursor.getString(offset + 7)));
        entity.setCountry_codes(cursor.isNull(offset + 8) ? null : country_codesConverter.parseStrings(cursor.getString(offset + 8)));
        entity.setWine_years(cursor.isNull(offset + 9) ? null : wine_yearsConverter.parseIntegers(cursor.getString(offset + 9)));
        entity.setFood_pairing_ids(cursor.isNull(offset + 10) ? null : food_pairing_idsConverter.parseLongs(cursor.getString(offset + 10)));
        // Read without an isNull check because the column is declared NOT NULL.
        entity.setCreated_at(new Date(cursor.getLong(offset + 11)));
        entity.setAcidity(cursor.isNull(offset + 12) ? null : acidityConverter.parse(cursor.getString(offset + 12)));
        entity.setFizziness(cursor.isNull(offset + 13) ? null : fizzinessConverter.parse(cursor.getString(offset + 13)));
        entity.setIntensity(cursor.isNull(offset + 14) ? null : intensityConverter.parse(cursor.getString(offset + 14)));
        entity.setSweetness(cursor.isNull(offset + 15) ? null : sweetnessConverter.parse(cursor.getString(offset + 15)));
        entity.setTannin(cursor.isNull(offset + 16) ? null : tanninConverter.parse(cursor.getString(offset + 16)));
        // Any nonzero stored value counts as true, not only 1.
        entity.setWsa(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setWsa_year(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setNatural(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setRegion_ids(cursor.isNull(offset + 20) ? null : region_idsConverter.parseLongs(cursor.getString(offset + 20)));
        entity.setBottle_size_ids(cursor.isNull(offset + 21) ? null : bottle_size_idsConverter.parseLongs(cursor.getString(offset + 21)));
     }
    
    /**
     * Called after an insert with the rowid SQLite assigned. Storing it on the entity makes hasKey
     * true afterwards, so later updates and deletes target that row.
     */
    @Override
    public final Long updateKeyAfterInsert(GarvoDexSearch entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity without an id.
     */
    @Override
    public Long getKey(GarvoDexSearch entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this does not handle a null entity, which throws NullPointerException. A
     * false result means no id has been set on the entity.
     */
    @Override
    public boolean hasKey(GarvoDexSearch entity) {
        return entity.getId() != null;
    }

    /**
     * Runs the base attach first, then gives the entity this DAO's session, which may be null as
     * noted on the field.
     */
    @Override
    public final void attachEntity(GarvoDexSearch entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
