/*
 * Maps NotificationParameters objects to rows of the NOTIFICATION_PARAMETERS SQLite table and
 * back, as a greenDAO AbstractDao keyed by a Long in the _id column. createTable and dropTable
 * manage the schema. bindValues writes an entity into an insert or update statement, and the two
 * readEntity methods rebuild one from a cursor row. Both follow the same fourteen-column order
 * that Properties records. The activity enum and the Uri pass through the two converter fields, so
 * both are stored as TEXT, and attachEntity hands the DAO's DaoSession to each entity it tracks.
 */
package com.soltator.databasemanager.vivinomodels;


import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;


import com.soltator.databasemanager.othermodels.NotificationActivityType;

import converters.NotificationActivityTypeConverter;
import converters.UriConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NOTIFICATION_PARAMETERS".
*/
public class NotificationParametersDao extends AbstractDao<NotificationParameters, Long> {

    /**
     * Must match the quoted table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "NOTIFICATION_PARAMETERS";

    /**
     * Properties of entity NotificationParameters.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position; it equals the cursor offset step
         * used in readEntity and is one less than the bind index in bindValues. Only Id is flagged
         * as the primary key, and it maps to the _id column rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties typed as primitive long map to INTEGER NOT NULL columns and are read without
         * a null check, while String-typed ones map to nullable TEXT columns.
         */
        public final static Property User_vintage_id = new Property(1, long.class, "user_vintage_id", false, "USER_VINTAGE_ID");
        public final static Property Vintage_id = new Property(2, long.class, "vintage_id", false, "VINTAGE_ID");
        /**
         * Declared as String because the column holds text, while the entity carries a
         * NotificationActivityType that activityConverter turns to and from that text.
         */
        public final static Property Activity = new Property(3, String.class, "activity", false, "ACTIVITY");
        public final static Property Activity_id = new Property(4, long.class, "activity_id", false, "ACTIVITY_ID");
        public final static Property User_id = new Property(5, long.class, "user_id", false, "USER_ID");
        public final static Property Po_id = new Property(6, String.class, "po_id", false, "PO_ID");
        public final static Property Cart_id = new Property(7, long.class, "cart_id", false, "CART_ID");
        public final static Property Article_id = new Property(8, String.class, "article_id", false, "ARTICLE_ID");
        public final static Property Explore_query = new Property(9, String.class, "explore_query", false, "EXPLORE_QUERY");
        /**
         * Also String here although the entity holds a Uri, which goes through urlConverter on
         * write and read.
         */
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property Club_id = new Property(11, long.class, "club_id", false, "CLUB_ID");
        public final static Property Market = new Property(12, String.class, "market", false, "MARKET");
        public final static Property Language = new Property(13, String.class, "language", false, "LANGUAGE");
    }

    /**
     * Converter instances are shared by every bind and read call. Only non-null values reach
     * toName/fromName or toEncodedString/parseUri, and null stays a SQL NULL.
     */
    private final NotificationActivityTypeConverter activityConverter = new NotificationActivityTypeConverter();
    private final UriConverter urlConverter = new UriConverter();
    /**
     * Null when the DAO is built with the single-argument constructor; attachEntity then passes
     * null on to entities.
     */
    private DaoSession daoSession;


    public NotificationParametersDao(DaoConfig config) {
        super(config);
    }

    public NotificationParametersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions used by Properties, bindValues and readEntity, so
        // reordering one means reordering all. _id has no NOT NULL, so a NULL id on insert lets
        // SQLite assign the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_PARAMETERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_VINTAGE_ID\" INTEGER NOT NULL ," + // 1: user_vintage_id
                "\"VINTAGE_ID\" INTEGER NOT NULL ," + // 2: vintage_id
                "\"ACTIVITY\" TEXT," + // 3: activity
                "\"ACTIVITY_ID\" INTEGER NOT NULL ," + // 4: activity_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 5: user_id
                "\"PO_ID\" TEXT," + // 6: po_id
                "\"CART_ID\" INTEGER NOT NULL ," + // 7: cart_id
                "\"ARTICLE_ID\" TEXT," + // 8: article_id
                "\"EXPLORE_QUERY\" TEXT," + // 9: explore_query
                "\"URL\" TEXT," + // 10: url
                "\"CLUB_ID\" INTEGER NOT NULL ," + // 11: club_id
                "\"MARKET\" TEXT," + // 12: market
                "\"LANGUAGE\" TEXT);"); // 13: language
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_PARAMETERS\"");
    }

    /**
     * Fills an insert or update statement where bind index n is column position n-1; for example,
     * cart_id at position 7 binds at index 8.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, NotificationParameters entity) {
        // Clearing first is what turns skipped nullable fields into NULL, because a reused
        // statement would otherwise keep the previous entity's values for them.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert writes NULL into the INTEGER PRIMARY KEY and
        // SQLite picks the row id, which updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_vintage_id());
        stmt.bindLong(3, entity.getVintage_id());
 
        NotificationActivityType activity = entity.getActivity();
        if (activity != null) {
            // Only the converter's output is stored, so a round trip holds only if fromName in
            // readEntity gives back the same enum value.
            stmt.bindString(4, activityConverter.toName(activity));
        }
        stmt.bindLong(5, entity.getActivity_id());
        stmt.bindLong(6, entity.getUser_id());
 
        String po_id = entity.getPo_id();
        if (po_id != null) {
            stmt.bindString(7, po_id);
        }
        stmt.bindLong(8, entity.getCart_id());
 
        String article_id = entity.getArticle_id();
        if (article_id != null) {
            stmt.bindString(9, article_id);
        }
 
        String explore_query = entity.getExplore_query();
        if (explore_query != null) {
            stmt.bindString(10, explore_query);
        }
 
        Uri url = entity.getUrl();
        if (url != null) {
            // The Uri is stored as the text toEncodedString returns and is read back through
            // parseUri.
            stmt.bindString(11, urlConverter.toEncodedString(url));
        }
        stmt.bindLong(12, entity.getClub_id());
 
        String market = entity.getMarket();
        if (market != null) {
            stmt.bindString(13, market);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(14, language);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for the platform SQLiteStatement,
     * so the two methods must be changed together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, NotificationParameters entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_vintage_id());
        stmt.bindLong(3, entity.getVintage_id());
 
        NotificationActivityType activity = entity.getActivity();
        if (activity != null) {
            stmt.bindString(4, activityConverter.toName(activity));
        }
        stmt.bindLong(5, entity.getActivity_id());
        stmt.bindLong(6, entity.getUser_id());
 
        String po_id = entity.getPo_id();
        if (po_id != null) {
            stmt.bindString(7, po_id);
        }
        stmt.bindLong(8, entity.getCart_id());
 
        String article_id = entity.getArticle_id();
        if (article_id != null) {
            stmt.bindString(9, article_id);
        }
 
        String explore_query = entity.getExplore_query();
        if (explore_query != null) {
            stmt.bindString(10, explore_query);
        }
 
        Uri url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, urlConverter.toEncodedString(url));
        }
        stmt.bindLong(12, entity.getClub_id());
 
        String market = entity.getMarket();
        if (market != null) {
            stmt.bindString(13, market);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(14, language);
        }
    }

    @Override
    public final void attachEntity(NotificationParameters entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity, giving it this DAO's session, or null if
        // none was supplied.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, and a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads fourteen columns starting at offset, so the row can be read even when this table's
     * columns follow others in a joined cursor; offset + k matches Properties position k.
     */
    @Override
    public NotificationParameters readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read directly with getLong, while nullable ones are checked with
        // isNull first so an absent value becomes null and never reaches a converter.
        NotificationParameters entity = new NotificationParameters( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // user_vintage_id
            cursor.getLong(offset + 2), // vintage_id
            cursor.isNull(offset + 3) ? null : activityConverter.fromName(cursor.getString(offset + 3)), // activity
            cursor.getLong(offset + 4), // activity_id
            cursor.getLong(offset + 5), // user_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // po_id
            cursor.getLong(offset + 7), // cart_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // article_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // explore_query
            cursor.isNull(offset + 10) ? null : urlConverter.parseUri(cursor.getString(offset + 10)), // url
            cursor.getLong(offset + 11), // club_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // market
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // language
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row instead of allocating a new one,
     * using the same offsets and null rules as the other readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, NotificationParameters entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_vintage_id(cursor.getLong(offset + 1));
        entity.setVintage_id(cursor.getLong(offset + 2));
        entity.setActivity(cursor.isNull(offset + 3) ? null : activityConverter.fromName(cursor.getString(offset + 3)));
        entity.setActivity_id(cursor.getLong(offset + 4));
        entity.setUser_id(cursor.getLong(offset + 5));
        entity.setPo_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCart_id(cursor.getLong(offset + 7));
        entity.setArticle_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExplore_query(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : urlConverter.parseUri(cursor.getString(offset + 10)));
        entity.setClub_id(cursor.getLong(offset + 11));
        entity.setMarket(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLanguage(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /**
     * Copies the row id SQLite returned for the insert into the entity and returns it as the key,
     * which is how an entity inserted with a null id learns its key.
     */
    @Override
    public final Long updateKeyAfterInsert(NotificationParameters entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotificationParameters entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationParameters entity) {
        // Unlike getKey, this needs a non-null entity, and an entity whose id is null counts as
        // not yet having a key.
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class run updates and refreshes for these entities.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
