/*
 * Holds one row of the user wine preference table that UserWinePreferenceDao maps. localId is the
 * table key, and the other fields map one to one to columns. An instance can reach the database
 * only after the DAO attaches it through __setDaoSession; until then delete, refresh and update
 * throw DaoException. Every constructor except the full one leaves localId null, so an insert
 * through the DAO assigns it.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

public class UserWinePreference
{

    public UserWinePreference()
    {
    }

    /**
     * Sets every column including localId; the DAO's readEntity builds rows from a cursor with
     * this constructor.
     */
    public UserWinePreference(Long localId, WinePreferenceGroup winePreferenceGroup, Long id, long objectId, long userId, ObjectTypeId objectTypeId, TypeOf typeOf, Source source, float ratio)
    {
        this.localId = localId;
        this.winePreferenceGroup = winePreferenceGroup;
        this.id = id;
        this.objectId = objectId;
        this.userId = userId;
        this.objectTypeId = objectTypeId;
        this.typeOf = typeOf;
        this.source = source;
        this.ratio = ratio;
    }

    /**
     * Leaves localId, id and source null and ratio at 0f, so only the required columns are filled.
     */
    public UserWinePreference(WinePreferenceGroup winePreferenceGroup, long objectId, ObjectTypeId objectTypeId, TypeOf typeOf, long userId)
    {
        this.winePreferenceGroup = winePreferenceGroup;
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.typeOf = typeOf;
        this.userId = userId;
    }

    /**
     * Leaves localId null and ratio at 0f.
     */
    public UserWinePreference(long userId, WinePreferenceGroup winePreferenceGroup, Long id, long objectId, ObjectTypeId objectTypeId, TypeOf typeOf, Source source)
    {
        this.userId = userId;
        this.winePreferenceGroup = winePreferenceGroup;
        this.id = id;
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.typeOf = typeOf;
        this.source = source;
    }

    public UserWinePreference(long userId, WinePreferenceGroup winePreferenceGroup, Long id, long objectId, ObjectTypeId objectTypeId, TypeOf typeOf, Source source, float ratio)
    {
        this.userId = userId;
        this.winePreferenceGroup = winePreferenceGroup;
        this.id = id;
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.typeOf = typeOf;
        this.source = source;
        this.ratio = ratio;
    }

    /**
     * The DAO calls this when it attaches the entity; passing null detaches it, after which
     * delete, refresh and update throw.
     */
    public void __setDaoSession(DaoSession daoSession)
    {
        this.daoSession = daoSession;
        UserWinePreferenceDao userWinePreferenceDao;
        if (daoSession != null)
            userWinePreferenceDao = daoSession.getUserWinePreferenceDao();
        else
            userWinePreferenceDao = null;
        myDao = userWinePreferenceDao;
    }

    /**
     * Each persistence method needs the DAO set by __setDaoSession and fails fast with
     * DaoException otherwise.
     */
    public void delete()
    {
        if (myDao == null)
            throw new DaoException("Entity is detached from DAO context");
        myDao.delete(this);
    }

    public Long getId()
    {
        return id;
    }

    public Long getLocalId()
    {
        return localId;
    }

    /**
     * Alias of getLocalId for the same field; setLocal_id mirrors setLocalId.
     */
    public Long getLocal_id()
    {
        return localId;
    }

    public long getObjectId()
    {
        return objectId;
    }

    public ObjectTypeId getObjectTypeId()
    {
        return objectTypeId;
    }

    public float getRatio()
    {
        return ratio;
    }

    public Source getSource()
    {
        return source;
    }

    public TypeOf getTypeOf()
    {
        return typeOf;
    }

    public long getUserId()
    {
        return userId;
    }

    public WinePreferenceGroup getWinePreferenceGroup()
    {
        return winePreferenceGroup;
    }

    /**
     * Reloads the row through the DAO, replacing every in-memory field with the stored values, so
     * unsaved edits are lost.
     */
    public void refresh()
    {
        if (myDao == null)
            throw new DaoException("Entity is detached from DAO context");
        myDao.refresh(this);
    }

    /**
     * This overload always stores a non-null id; use setId(Long) to clear it.
     */
    public void setId(long id)
    {
        this.id = Long.valueOf(id);
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setLocalId(Long localId)
    {
        this.localId = localId;
    }

    public void setLocal_id(Long localId)
    {
        this.localId = localId;
    }

    public void setObjectId(long objectId)
    {
        this.objectId = objectId;
    }

    public void setObjectTypeId(ObjectTypeId objectTypeId)
    {
        this.objectTypeId = objectTypeId;
    }

    public void setRatio(float ratio)
    {
        this.ratio = ratio;
    }

    public void setSource(Source source)
    {
        this.source = source;
    }

    public void setTypeOf(TypeOf typeOf)
    {
        this.typeOf = typeOf;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public void setWinePreferenceGroup(WinePreferenceGroup winePreferenceGroup)
    {
        this.winePreferenceGroup = winePreferenceGroup;
    }

    public void update()
    {
        if (myDao == null)
            throw new DaoException("Entity is detached from DAO context");
        myDao.update(this);
    }

    /**
     * The session and DAO are transient, so they are skipped by Java serialization and a
     * deserialized copy starts detached.
     */
    private transient DaoSession daoSession;
    private Long id;
    private Long localId;
    private transient UserWinePreferenceDao myDao;
    private long objectId;
    private ObjectTypeId objectTypeId;
    private float ratio;
    private Source source;
    private TypeOf typeOf;
    private long userId;
    private WinePreferenceGroup winePreferenceGroup;
}
