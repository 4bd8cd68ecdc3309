/*
 * Maps UserWinePreference entities to the USER_WINE_PREFERENCE SQLite table through greenDAO's
 * AbstractDao, keyed by the autoincrement LOCAL_ID. The static createTable and dropTable methods
 * manage the schema. bindValues writes an entity into statement slots 1 to 9, and readEntity and
 * readKey read the same columns back from cursor positions offset+0 to offset+8. This shared
 * column order is what Properties also records. After an insert, the new row id is written back
 * into the entity's localId. Attached entities receive this DAO's session, which lets them update,
 * refresh or delete themselves.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import converters.ObjectTypeIdConverter;
import converters.SourceConverter;
import converters.TypeOfConverter;
import converters.WinePreferenceGroupConverter;

public class UserWinePreferenceDao extends AbstractDao<UserWinePreference, Long>
{

    /**
     * With this constructor daoSession stays null, so attachEntity hands null to the entity, and
     * its delete, update and refresh then throw DaoException.
     */
    public UserWinePreferenceDao(DaoConfig config)
    {
        super(config);
        winePreferenceGroupConverter = new WinePreferenceGroupConverter();
        objectTypeIdConverter = new ObjectTypeIdConverter();
        typeOfConverter = new TypeOfConverter();
        sourceConverter = new SourceConverter();
    }

    public UserWinePreferenceDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
        winePreferenceGroupConverter = new WinePreferenceGroupConverter();
        objectTypeIdConverter = new ObjectTypeIdConverter();
        typeOfConverter = new TypeOfConverter();
        sourceConverter = new SourceConverter();
        this.daoSession = daoSession;
    }

    /**
     * ifNotExists prefixes the table and every index with IF NOT EXISTS, which lets the schema be
     * created repeatedly without error.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint;
        if (ifNotExists)
            constraint = "IF NOT EXISTS ";
        else
            constraint = "";
        // LOCAL_ID is an INTEGER PRIMARY KEY and so aliases SQLite's rowid. ID is UNIQUE but
        // nullable, and SQLite lets many rows hold NULL there. The enum columns are TEXT because
        // they hold constant names.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WINE_PREFERENCE\" (\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"WINE_PREFERENCE_GROUP\" TEXT NOT NULL ,\"ID\" INTEGER UNIQUE ,\"OBJECT_ID\" INTEGER NOT NULL ,\"USER_ID\" INTEGER NOT NULL ,\"OBJECT_TYPE_ID\" TEXT NOT NULL ,\"TYPE_OF\" TEXT NOT NULL ,\"SOURCE\" TEXT,\"RATIO\" REAL NOT NULL );");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_WINE_PREFERENCE_OBJECT_ID ON \"USER_WINE_PREFERENCE\" (\"OBJECT_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_WINE_PREFERENCE_USER_ID ON \"USER_WINE_PREFERENCE\" (\"USER_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_WINE_PREFERENCE_OBJECT_TYPE_ID ON \"USER_WINE_PREFERENCE\" (\"OBJECT_TYPE_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_WINE_PREFERENCE_TYPE_OF ON \"USER_WINE_PREFERENCE\" (\"TYPE_OF\" ASC);");
        // At most one row may exist per (TYPE_OF, OBJECT_TYPE_ID, OBJECT_ID) combination whatever
        // its USER_ID; inserting a second such row fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_WINE_PREFERENCE_TYPE_OF_OBJECT_TYPE_ID_OBJECT_ID ON \"USER_WINE_PREFERENCE\" (\"TYPE_OF\" ASC,\"OBJECT_TYPE_ID\" ASC,\"OBJECT_ID\" ASC);");
    }

    /**
     * Only the table is named, since SQLite drops its indexes along with it; ifExists avoids an
     * error when the table is absent.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        String constraint;
        if (ifExists)
            constraint = "IF EXISTS ";
        else
            constraint = "";
        StringBuilder stringBuilder = new StringBuilder("DROP TABLE ");
        stringBuilder.append(constraint);
        stringBuilder.append("\"USER_WINE_PREFERENCE\"");
        db.execSQL(stringBuilder.toString());
    }

    /**
     * Runs the base attach first, then hands the session to the entity so its own persistence
     * methods work.
     */
    @Override
    public final void attachEntity(UserWinePreference preference)
    {
        super.attachEntity(preference);
        preference.__setDaoSession(daoSession);
    }

    @Override
    public Long getKey(UserWinePreference preference)
    {
        if (preference != null)
            return preference.getLocalId();
        return null;
    }

    /**
     * Unlike getKey, this expects a non-null preference; a null localId means the row has not been
     * inserted yet.
     */
    @Override
    public boolean hasKey(UserWinePreference preference)
    {
        return preference.getLocalId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Columns are read relative to offset, so the same code works when this table's columns
        // sit inside a wider joined cursor.
        int keyIndex = offset + 0;
        Long key;
        if (cursor.isNull(keyIndex))
            key = null;
        else
            key = Long.valueOf(cursor.getLong(keyIndex));
        return key;
    }

    /**
     * Because LOCAL_ID aliases the rowid, the rowId SQLite reports is the new key and is stored
     * back into the entity.
     */
    @Override
    public final Long updateKeyAfterInsert(UserWinePreference preference, long rowId)
    {
        preference.setLocalId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Slots follow the column order of createTable, one higher than the Properties ordinals: slot
     * 1 is LOCAL_ID and slot 9 is RATIO.
     */
    @Override
    public final void bindValues(DatabaseStatement statement, UserWinePreference preference)
    {
        // Clearing first makes each slot skipped below (null localId, id or source) bind as NULL
        // instead of keeping a previous entity's value when the statement is reused.
        statement.clearBindings();
        Long localId = preference.getLocalId();
        // A null localId is left unbound and becomes NULL, so SQLite picks the next key on insert.
        if (localId != null)
            statement.bindLong(1, localId.longValue());
        // Enum columns are stored by their constant names
        WinePreferenceGroup winePreferenceGroup = preference.getWinePreferenceGroup();
        String groupName = null;
        if (winePreferenceGroup != null)
            groupName = winePreferenceGroup.name();
        // Group, object type and kind columns are NOT NULL, so a null enum here cannot be stored.
        statement.bindString(2, groupName);
        Long id = preference.getId();
        if (id != null)
            statement.bindLong(3, id.longValue());
        statement.bindLong(4, preference.getObjectId());
        statement.bindLong(5, preference.getUserId());
        ObjectTypeId objectTypeId = preference.getObjectTypeId();
        String objectTypeIdName = null;
        if (objectTypeId != null)
            objectTypeIdName = objectTypeId.name();
        statement.bindString(6, objectTypeIdName);
        TypeOf typeOf = preference.getTypeOf();
        String typeOfName = null;
        if (typeOf != null)
            typeOfName = typeOf.name();
        statement.bindString(7, typeOfName);
        Source source = preference.getSource();
        // SOURCE is the only nullable enum column, so it is bound only when present.
        if (source != null)
        {
            statement.bindString(8, source.name());
        }
        // The float ratio is widened to double for the REAL column.
        statement.bindDouble(9, preference.getRatio());
    }

    /**
     * Same binding as the DatabaseStatement overload for a raw SQLiteStatement; both must change
     * together to keep slots aligned.
     */
    @Override
    public final void bindValues(SQLiteStatement statement, UserWinePreference preference)
    {
        statement.clearBindings();
        Long localId = preference.getLocalId();
        if (localId != null)
            statement.bindLong(1, localId.longValue());
        WinePreferenceGroup winePreferenceGroup = preference.getWinePreferenceGroup();
        String groupName = null;
        if (winePreferenceGroup != null)
            groupName = winePreferenceGroup.name();
        statement.bindString(2, groupName);
        Long id = preference.getId();
        if (id != null)
            statement.bindLong(3, id.longValue());
        statement.bindLong(4, preference.getObjectId());
        statement.bindLong(5, preference.getUserId());
        ObjectTypeId objectTypeId = preference.getObjectTypeId();
        String objectTypeIdName = null;
        if (objectTypeId != null)
            objectTypeIdName = objectTypeId.name();
        statement.bindString(6, objectTypeIdName);
        TypeOf typeOf = preference.getTypeOf();
        String typeOfName = null;
        if (typeOf != null)
            typeOfName = typeOf.name();
        statement.bindString(7, typeOfName);
        Source source = preference.getSource();
        if (source != null)
        {
            statement.bindString(8, source.name());
        }
        statement.bindDouble(9, preference.getRatio());
    }

    /**
     * Returning true lets greenDAO run update on these entities.
     */
    @Override
    public final boolean isEntityUpdateable()
    {
        return true;
    }

    /**
     * Each column sits at offset plus its ordinal; with offset 3 in a joined cursor, LOCAL_ID is
     * read at 3 and RATIO at 11.
     */
    @Override
    public UserWinePreference readEntity(Cursor cursor, int offset)
    {
        int localIdIndex = offset + 0;
        Long localId;
        if (cursor.isNull(localIdIndex))
            localId = null;
        else
            localId = Long.valueOf(cursor.getLong(localIdIndex));
        String groupName = cursor.getString(offset + 1);
        WinePreferenceGroup winePreferenceGroup = null;
        // Enum.valueOf throws IllegalArgumentException if the stored text is not a current
        // constant name, so renaming a constant breaks reading old rows.
        if (groupName != null)
            winePreferenceGroup = WinePreferenceGroup.valueOf(groupName);
        int idIndex = offset + 2;
        Long id;
        if (cursor.isNull(idIndex))
            id = null;
        else
            id = Long.valueOf(cursor.getLong(idIndex));
        long objectId = cursor.getLong(offset + 3);
        long userId = cursor.getLong(offset + 4);
        String objectTypeIdName = cursor.getString(offset + 5);
        ObjectTypeId objectTypeId = null;
        if (objectTypeIdName != null)
            objectTypeId = ObjectTypeId.valueOf(objectTypeIdName);
        // The kind column goes through its converter rather than valueOf.
        TypeOf typeOf = typeOfConverter.fromName(cursor.getString(offset + 6));
        int sourceIndex = offset + 7;
        Source source = null;
        // Checking for NULL first keeps a missing source as null without calling the converter.
        if (!cursor.isNull(sourceIndex))
            source = sourceConverter.fromName(cursor.getString(sourceIndex));
        float ratio = cursor.getFloat(offset + 8);
        return new UserWinePreference(localId, winePreferenceGroup, id, objectId, userId, objectTypeId, typeOf, source, ratio);
    }

    /**
     * Overwrites every field of an existing entity in place, in the same column order as the
     * constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, UserWinePreference preference, int offset)
    {
        int localIdIndex = offset + 0;
        Long localId;
        Long id;
        ObjectTypeId objectTypeId;
        Source source;
        if (cursor.isNull(localIdIndex))
            localId = null;
        else
            localId = Long.valueOf(cursor.getLong(localIdIndex));
        preference.setLocalId(localId);
        String groupName = cursor.getString(offset + 1);
        WinePreferenceGroup winePreferenceGroup = null;
        if (groupName != null)
            winePreferenceGroup = WinePreferenceGroup.valueOf(groupName);
        preference.setWinePreferenceGroup(winePreferenceGroup);
        int idIndex = offset + 2;
        if (cursor.isNull(idIndex))
            id = null;
        else
            id = Long.valueOf(cursor.getLong(idIndex));
        preference.setId(id);
        preference.setObjectId(cursor.getLong(offset + 3));
        preference.setUserId(cursor.getLong(offset + 4));
        String objectTypeIdName = cursor.getString(offset + 5);
        objectTypeId = null;
        if (objectTypeIdName != null)
            objectTypeId = ObjectTypeId.valueOf(objectTypeIdName);
        preference.setObjectTypeId(objectTypeId);
        preference.setTypeOf(typeOfConverter.fromName(cursor.getString(offset + 6)));
        int sourceIndex = offset + 7;
        source = null;
        if (!cursor.isNull(sourceIndex))
        {
            source = sourceConverter.fromName(cursor.getString(sourceIndex));
        }
        preference.setSource(source);
        preference.setRatio(cursor.getFloat(offset + 8));
    }

    /**
     * Property ordinals 0 to 8 must match the column order used in createTable, bindValues (slot =
     * ordinal + 1) and readEntity (offset + ordinal).
     */
    public static class Properties
    {

        public static final Property Id;
        public static final Property LocalId;
        public static final Property ObjectId;
        public static final Property ObjectTypeId;
        public static final Property Ratio;
        public static final Property Source;
        public static final Property TypeOf;
        public static final Property UserId;
        public static final Property WinePreferenceGroup;

        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * only LocalId is the key. Enum fields are typed String because their names are stored,
         * and Long.TYPE and Float.TYPE mark the NOT NULL numeric columns.
         */
        static 
        {
            LocalId = new Property(0, Long.class, "localId", true, "LOCAL_ID");
            WinePreferenceGroup = new Property(1, String.class, "winePreferenceGroup", false, "WINE_PREFERENCE_GROUP");
            Id = new Property(2, Long.class, "id", false, "ID");
            ObjectId = new Property(3, Long.TYPE, "objectId", false, "OBJECT_ID");
            UserId = new Property(4, Long.TYPE, "userId", false, "USER_ID");
            ObjectTypeId = new Property(5, String.class, "objectTypeId", false, "OBJECT_TYPE_ID");
            TypeOf = new Property(6, String.class, "typeOf", false, "TYPE_OF");
            Source = new Property(7, String.class, "source", false, "SOURCE");
            Ratio = new Property(8, Float.TYPE, "ratio", false, "RATIO");
        }
    }


    /**
     * Must equal the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_WINE_PREFERENCE";
    /**
     * Stays null when the config-only constructor is used and is handed to every entity this DAO
     * attaches.
     */
    private DaoSession daoSession;
    private final ObjectTypeIdConverter objectTypeIdConverter;
    private final SourceConverter sourceConverter;
    private final TypeOfConverter typeOfConverter;
    private final WinePreferenceGroupConverter winePreferenceGroupConverter;
}
