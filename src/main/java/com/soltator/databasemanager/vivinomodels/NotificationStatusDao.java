/*
 * Maps NotificationStatus entities to the two-column NOTIFICATION_STATUS table: a Long _id key and
 * a boolean READ flag stored as an INTEGER. createTable and dropTable manage the schema, and
 * bindValues writes an entity into a statement. readEntity rebuilds an entity from a cursor at a
 * given offset. attachEntity gives the entity the session it uses to find this DAO for its own
 * delete, update and refresh calls.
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
 * DAO for table "NOTIFICATION_STATUS".
*/
public class NotificationStatusDao extends AbstractDao<NotificationStatus, Long> {

    public static final String TABLENAME = "NOTIFICATION_STATUS";

    /**
     * Properties of entity NotificationStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Read = new Property(1, boolean.class, "read", false, "READ");
    }

    /**
     * Stays null with the one-argument constructor, in which case NotificationStatus sets its own
     * DAO to null and its delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public NotificationStatusDao(DaoConfig config) {
        super(config);
    }

    public NotificationStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // READ is INTEGER NOT NULL because SQLite has no boolean type, and bindValues writes only
        // 1 or 0 into it.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_STATUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"READ\" INTEGER NOT NULL );"); // 1: read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_STATUS\"");
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, NotificationStatus entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
        // A true flag binds 1 and a false flag binds 0.
        stmt.bindLong(2, entity.getRead() ? 1L: 0L);
    }

    /**
     * Must stay identical to the DatabaseStatement overload above.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, NotificationStatus entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRead() ? 1L: 0L);
    }

    @Override
    public final void attachEntity(NotificationStatus entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * A NULL _id column yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NotificationStatus readEntity(Cursor cursor, int offset) {
        // Any nonzero READ value counts as true, so a row holding 2 still reads as read, and only
        // 0 reads as unread.
        NotificationStatus entity = new NotificationStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0 // read
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotificationStatus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Applies the same rule as the other readEntity: nonzero means true.
        entity.setRead(cursor.getShort(offset + 1) != 0);
     }
    
    /**
     * Sets the entity's id to the row id SQLite returned for the insert and returns it as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(NotificationStatus entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotificationStatus entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationStatus entity) {
        // The entity must be non-null, and a null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
