/*
 * Stores UsersFbFriends entities in the USERS_FB_FRIENDS SQLite table through greenDAO and reads
 * them back. createTable and dropTable manage the schema. The two bindValues overloads write
 * entity fields to statement parameters 1 to 21, and the readEntity methods read cursor columns
 * offset+0 to offset+20 back in that same order. Enum fields pass through name converters and are
 * stored as text, and Boolean fields are stored as 0/1 integers. The deep-loading methods build
 * one SELECT that left-joins WINE_IMAGE and LAST_ACTIVITY, then split each row by column counts
 * into the friend, its background image and its last activity; these methods and attachEntity read
 * the daoSession kept by the two-argument constructor.
 */
package com.soltator.databasemanager.vivinomodels;


import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;

import converters.RequestStatusTypeConverter;
import converters.UserVisibilityConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "USERS_FB_FRIENDS".
*/
public class UsersFbFriendsDao extends AbstractDao<UsersFbFriends, Long> {

    /**
     * Must match the quoted table name used in createTable, dropTable and the FROM clause of
     * getSelectDeep.
     */
    public static final String TABLENAME = "USERS_FB_FRIENDS";

    /**
     * Properties of entity UsersFbFriends, for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which is the cursor offset in
         * readEntity and one less than the bind index in bindValues. Id is the only property
         * flagged as primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        /**
         * Declared UNIQUE in createTable, so a second row with the same non-null value is rejected
         * by SQLite.
         */
        public final static Property Friend_soltatorId = new Property(2, Long.class, "friend_soltatorId", false, "FRIEND_SOLTATOR_ID");
        public final static Property Friend_facebookId = new Property(3, Long.class, "friend_facebookId", false, "FRIEND_FACEBOOK_ID");
        public final static Property Alias = new Property(4, String.class, "alias", false, "ALIAS");
        public final static Property Icon_url = new Property(5, String.class, "icon_url", false, "ICON_URL");
        public final static Property Is_soltator_member = new Property(6, Boolean.class, "is_soltator_member", false, "IS_SOLTATOR_MEMBER");
        public final static Property Is_following = new Property(7, Boolean.class, "is_following", false, "IS_FOLLOWING");
        /**
         * Typed String.class because the column holds the converter's text name, while the entity
         * field is a RequestStatusType.
         */
        public final static Property Request_status = new Property(8, String.class, "request_status", false, "REQUEST_STATUS");
        public final static Property No_of_followers = new Property(9, Integer.class, "no_of_followers", false, "NO_OF_FOLLOWERS");
        public final static Property No_of_following = new Property(10, Integer.class, "no_of_following", false, "NO_OF_FOLLOWING");
        /**
         * Same as Request_status: the column holds UserVisibilityConverter's text name, not the
         * UserVisibility value itself.
         */
        public final static Property Visibility = new Property(11, String.class, "visibility", false, "VISIBILITY");
        public final static Property Wine_rating = new Property(12, Integer.class, "wine_rating", false, "WINE_RATING");
        public final static Property Request_id = new Property(13, String.class, "request_id", false, "REQUEST_ID");
        public final static Property New_friend = new Property(14, Boolean.class, "new_friend", false, "NEW_FRIEND");
        public final static Property Follower_request_status = new Property(15, Boolean.class, "follower_request_status", false, "FOLLOWER_REQUEST_STATUS");
        public final static Property Screen = new Property(16, Integer.class, "screen", false, "SCREEN");
        public final static Property Bio = new Property(17, String.class, "bio", false, "BIO");
        public final static Property Featured = new Property(18, Boolean.class, "featured", false, "FEATURED");
        /**
         * Also the join key in getSelectDeep: it is matched against WINE_IMAGE.LOCATION to load
         * the background image.
         */
        public final static Property Background_image_url = new Property(19, String.class, "background_image_url", false, "BACKGROUND_IMAGE_URL");
        /**
         * Also the join key in getSelectDeep: it is matched against LAST_ACTIVITY.ID to load the
         * last activity.
         */
        public final static Property LastActivityId = new Property(20, Long.class, "lastActivityId", false, "LAST_ACTIVITY_ID");
    };

    /**
     * Set only by the two-argument constructor, and read by attachEntity, getSelectDeep and
     * loadCurrentDeep.
     */
    private DaoSession daoSession;

    /**
     * One converter instance per enum column, shared by both bindValues overloads and both
     * readEntity methods, so writing and reading use the same name mapping.
     */
    private final RequestStatusTypeConverter request_statusConverter = new RequestStatusTypeConverter();
    private final UserVisibilityConverter visibilityConverter = new UserVisibilityConverter();

    /**
     * Built lazily on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;

    public UsersFbFriendsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because reads use fixed offsets.
        // AUTOINCREMENT lets SQLite assign _id when the entity's id is null on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"USERS_FB_FRIENDS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: user_id
                "\"FRIEND_SOLTATOR_ID\" INTEGER UNIQUE ," + // 2: friend_soltatorId
                "\"FRIEND_FACEBOOK_ID\" INTEGER," + // 3: friend_facebookId
                "\"ALIAS\" TEXT," + // 4: alias
                "\"ICON_URL\" TEXT," + // 5: icon_url
                "\"IS_SOLTATOR_MEMBER\" INTEGER," + // 6: is_soltator_member
                "\"IS_FOLLOWING\" INTEGER," + // 7: is_following
                "\"REQUEST_STATUS\" TEXT," + // 8: request_status
                "\"NO_OF_FOLLOWERS\" INTEGER," + // 9: no_of_followers
                "\"NO_OF_FOLLOWING\" INTEGER," + // 10: no_of_following
                "\"VISIBILITY\" TEXT," + // 11: visibility
                "\"WINE_RATING\" INTEGER," + // 12: wine_rating
                "\"REQUEST_ID\" TEXT," + // 13: request_id
                "\"NEW_FRIEND\" INTEGER," + // 14: new_friend
                "\"FOLLOWER_REQUEST_STATUS\" INTEGER," + // 15: follower_request_status
                "\"SCREEN\" INTEGER," + // 16: screen
                "\"BIO\" TEXT," + // 17: bio
                "\"FEATURED\" INTEGER," + // 18: featured
                "\"BACKGROUND_IMAGE_URL\" TEXT," + // 19: background_image_url
                "\"LAST_ACTIVITY_ID\" INTEGER);"); // 20: lastActivityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS_FB_FRIENDS\"");
    }

    /**
     * Bind index is the Property ordinal plus one, because SQLite statement parameters are
     * 1-based; for example, alias has ordinal 4 and is bound at index 5.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, UsersFbFriends entity) {
        // Clearing first matters because the statement may be reused: null fields are skipped
        // below, and without the clear they would keep the previous entity's values instead of
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the key, which updateKeyAfterInsert
        // then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        Long friend_soltatorId = entity.getFriend_soltatorId();
        if (friend_soltatorId != null) {
            stmt.bindLong(3, friend_soltatorId);
        }
 
        Long friend_facebookId = entity.getFriend_facebookId();
        if (friend_facebookId != null) {
            stmt.bindLong(4, friend_facebookId);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }
 
        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(6, icon_url);
        }
 
        // Booleans are stored as integers: true binds 1L and false binds 0L, while null leaves the
        // column NULL.
        Boolean is_soltator_member = entity.getIs_soltator_member();
        if (is_soltator_member != null) {
            stmt.bindLong(7, is_soltator_member ? 1L: 0L);
        }
 
        Boolean is_following = entity.getIs_following();
        if (is_following != null) {
            stmt.bindLong(8, is_following ? 1L: 0L);
        }
 
        // The enum is stored as the converter's text name, and readEntity turns it back with
        // fromName.
        RequestStatusType request_status = entity.getRequest_status();
        if (request_status != null) {
            stmt.bindString(9, request_statusConverter.toName(request_status));
        }
 
        // Integer counts are widened to long for bindLong.
        Integer no_of_followers = entity.getNo_of_followers();
        if (no_of_followers != null) {
            stmt.bindLong(10, no_of_followers);
        }
 
        Integer no_of_following = entity.getNo_of_following();
        if (no_of_following != null) {
            stmt.bindLong(11, no_of_following);
        }
 
        UserVisibility visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(12, visibilityConverter.toName(visibility));
        }
 
        Integer wine_rating = entity.getWine_rating();
        if (wine_rating != null) {
            stmt.bindLong(13, wine_rating);
        }
 
        String request_id = entity.getRequest_id();
        if (request_id != null) {
            stmt.bindString(14, request_id);
        }
 
        Boolean new_friend = entity.getNew_friend();
        if (new_friend != null) {
            stmt.bindLong(15, new_friend ? 1L: 0L);
        }
 
        Boolean follower_request_status = entity.getFollower_request_status();
        if (follower_request_status != null) {
            stmt.bindLong(16, follower_request_status ? 1L: 0L);
        }
 
        Integer screen = entity.getScreen();
        if (screen != null) {
            stmt.bindLong(17, screen);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(18, bio);
        }
 
        Boolean featured = entity.getFeatured();
        if (featured != null) {
            stmt.bindLong(19, featured ? 1L: 0L);
        }
 
        String background_image_url = entity.getBackground_image_url();
        if (background_image_url != null) {
            stmt.bindString(20, background_image_url);
        }
 
        Long lastActivityId = entity.getLastActivityId();
        if (lastActivityId != null) {
            stmt.bindLong(21, lastActivityId);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload; any column change has to be made in both
     * overloads, in the same order.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UsersFbFriends entity) {
        // Cleared for the same reason as the other overload: skipped null fields must bind as
        // NULL, not as leftovers.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        Long friend_soltatorId = entity.getFriend_soltatorId();
        if (friend_soltatorId != null) {
            stmt.bindLong(3, friend_soltatorId);
        }
 
        Long friend_facebookId = entity.getFriend_facebookId();
        if (friend_facebookId != null) {
            stmt.bindLong(4, friend_facebookId);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }
 
        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(6, icon_url);
        }
 
        Boolean is_soltator_member = entity.getIs_soltator_member();
        if (is_soltator_member != null) {
            stmt.bindLong(7, is_soltator_member ? 1L: 0L);
        }
 
        Boolean is_following = entity.getIs_following();
        if (is_following != null) {
            stmt.bindLong(8, is_following ? 1L: 0L);
        }
 
        RequestStatusType request_status = entity.getRequest_status();
        if (request_status != null) {
            stmt.bindString(9, request_statusConverter.toName(request_status));
        }
 
        Integer no_of_followers = entity.getNo_of_followers();
        if (no_of_followers != null) {
            stmt.bindLong(10, no_of_followers);
        }
 
        Integer no_of_following = entity.getNo_of_following();
        if (no_of_following != null) {
            stmt.bindLong(11, no_of_following);
        }
 
        UserVisibility visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(12, visibilityConverter.toName(visibility));
        }
 
        Integer wine_rating = entity.getWine_rating();
        if (wine_rating != null) {
            stmt.bindLong(13, wine_rating);
        }
 
        String request_id = entity.getRequest_id();
        if (request_id != null) {
            stmt.bindString(14, request_id);
        }
 
        Boolean new_friend = entity.getNew_friend();
        if (new_friend != null) {
            stmt.bindLong(15, new_friend ? 1L: 0L);
        }
 
        Boolean follower_request_status = entity.getFollower_request_status();
        if (follower_request_status != null) {
            stmt.bindLong(16, follower_request_status ? 1L: 0L);
        }
 
        Integer screen = entity.getScreen();
        if (screen != null) {
            stmt.bindLong(17, screen);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(18, bio);
        }
 
        Boolean featured = entity.getFeatured();
        if (featured != null) {
            stmt.bindLong(19, featured ? 1L: 0L);
        }
 
        String background_image_url = entity.getBackground_image_url();
        if (background_image_url != null) {
            stmt.bindString(20, background_image_url);
        }
 
        Long lastActivityId = entity.getLastActivityId();
        if (lastActivityId != null) {
            stmt.bindLong(21, lastActivityId);
        }
    }

    /**
     * Gives the entity the session after the base class registers it, so the entity's own methods
     * can reach DAOs; with the one-argument constructor the session passed is null.
     */
    @Override
    public final void attachEntity(UsersFbFriends entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, so a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UsersFbFriends readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Offset lets the same code read a block that
        // starts later in a joined row. Boolean columns use getShort != 0, so any non-zero value
        // reads as true: 1 gives true and 0 gives false.
        UsersFbFriends entity = new UsersFbFriends( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // friend_soltatorId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // friend_facebookId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // alias
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon_url
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // is_soltator_member
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_following
            cursor.isNull(offset + 8) ? null : request_statusConverter.fromName(cursor.getString(offset + 8)), // request_status
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // no_of_followers
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // no_of_following
            cursor.isNull(offset + 11) ? null : visibilityConverter.fromName(cursor.getString(offset + 11)), // visibility
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // wine_rating
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // request_id
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // new_friend
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // follower_request_status
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // screen
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bio
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // featured
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // background_image_url
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // lastActivityId
        );
        // Related objects such as the background image and last activity are not set here; only
        // loadCurrentDeep fills them.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UsersFbFriends entity, int offset) {
        // Overwrites every field of an existing entity, setting a field to null wherever its
        // column is NULL, so no stale values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFriend_soltatorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFriend_facebookId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAlias(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_soltator_member(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIs_following(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setRequest_status(cursor.isNull(offset + 8) ? null : request_statusConverter.fromName(cursor.getString(offset + 8)));
        entity.setNo_of_followers(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setNo_of_following(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setVisibility(cursor.isNull(offset + 11) ? null : visibilityConverter.fromName(cursor.getString(offset + 11)));
        entity.setWine_rating(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setRequest_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNew_friend(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setFollower_request_status(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setScreen(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setBio(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFeatured(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setBackground_image_url(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLastActivityId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(UsersFbFriends entity, long rowId) {
        // Copies SQLite's new rowId into the entity; for an INTEGER PRIMARY KEY table, the rowId
        // is the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UsersFbFriends entity) {
        // Null-safe: a null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UsersFbFriends entity) {
        // Unlike getKey, this does not check for null, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets readEntity into an existing instance be used to refresh it in place.
        return true;
    }
        
    /**
     * Leaves daoSession null, while getSelectDeep, loadCurrentDeep and attachEntity all read it.
     */
    public UsersFbFriendsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Column groups are appended in the order T, then T0, then T1; loadCurrentDeep relies on this
     * order to compute its offsets.
     */
    public String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Lists every column of this table prefixed with alias T, for example T."_id" and
            // T."USER_ID".
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLastActivityDao().getAllColumns());
            builder.append(" FROM USERS_FB_FRIENDS T");

            // LEFT JOIN keeps friends with no matching image; their WINE_IMAGE columns come back
            // NULL.
            builder.append(" LEFT JOIN WINE_IMAGE T0 ON T"+".\"BACKGROUND_IMAGE_URL\"=T0.\"LOCATION\"");

            // LEFT JOIN again, so a friend whose LAST_ACTIVITY_ID has no match still appears in
            // the result.
            builder.append(" LEFT JOIN LAST_ACTIVITY T1 ON T"+".\"LAST_ACTIVITY_ID\"=T1.\"ID\"");

            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
      
    /**
     * Splits one joined row by column counts. The friend occupies columns 0 to 20, so the image
     * starts at offset 21. The activity starts at 21 plus the WineImage column count; with, say, 5
     * image columns it starts at 26.
     */
    public UsersFbFriends loadCurrentDeep(Cursor cursor, boolean lock) {
        UsersFbFriends entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        WineImage backgroundImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setBackgroundImage(backgroundImage);
        // The offset is advanced by the image DAO's own column count, the same count getSelectDeep
        // used when listing T0's columns.
        offset += daoSession.getWineImageDao().getAllColumns().length;

        LastActivity lastActivity = loadCurrentOther(daoSession.getLastActivityDao(), cursor, offset);
        entity.setLastActivity(lastActivity);

        return entity;    
    }

    /**
     * A null key returns null without running a query; assertSinglePk runs first, so a DAO without
     * a single-column primary key fails before anything else.
     */
    public UsersFbFriends loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary key equality with a ? placeholder for alias T, giving T."_id"=?.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string selection argument that fills the ? placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row for the key returns null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row can occur when a join matches several WINE_IMAGE or
                // LAST_ACTIVITY rows for the same friend; that case throws instead of picking one.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not wrapped in an outer identity-scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UsersFbFriends objects. */
    public List<UsersFbFriends> loadAllDeepFromCursor(Cursor cursor) {
        // The cursor's count is used to presize the list and to reserve identity-scope room.
        int count = cursor.getCount();
        List<UsersFbFriends> list = new ArrayList<UsersFbFriends>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, and each row is then loaded
            // with lock false to avoid per-row locking.
            if (identityScope != null) {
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
        // An empty cursor yields an empty list and never touches the identity scope.
        return list;
    }
    
    /**
     * Owns the cursor: it is closed even if loading throws, so callers must not reuse it
     * afterwards.
     */
    public List<UsersFbFriends> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UsersFbFriends> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space, so it must include its own
        // keyword, for example queryDeep("WHERE T.\"USER_ID\"=?", "7"); selection arguments fill
        // its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
