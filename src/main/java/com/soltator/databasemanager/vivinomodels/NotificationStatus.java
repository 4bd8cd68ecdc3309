package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "NOTIFICATION_STATUS".
 */
public class NotificationStatus {

    private Long id;
    private boolean read;
    @SuppressWarnings("FieldCanBeLocal")
    private transient NotificationStatusDao myDao;
    /**
     * Transient so the session and DAO are never stored as columns; both are set only through
     * __setDaoSession.
     */
    private transient DaoSession daoSession;

    public NotificationStatus() {
    }

    public NotificationStatus(Long id, boolean read) {
        this.id = id;
        this.read = read;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getNotificationStatusDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guards against an entity built with a constructor and never loaded or inserted through a
        // session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
