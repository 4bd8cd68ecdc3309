package com.soltator.databasemanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;

import java.util.Date;

/**
 * One link row between a view type and an activity; activityId is a primitive and cannot be null,
 * unlike id.
 */
public class ViewToActivity {

    private Long id;
    private long activityId;
    private ViewType view;
    private String unique;
    private java.util.Date created;

    /**
     * Transient so session and DAO references are left out of Java serialization and are restored
     * by __setDaoSession.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ViewToActivityDao myDao;

    /** View types, each with its numeric code. */
    public enum ViewType {
        @SerializedName("1")
        FEED(1),
        @SerializedName("2")
        LATEST(2),
        @SerializedName("3")
        RATED(3),
        @SerializedName("4")
        USER(4);
        private final int number;
        private ViewType(int number) {
            this.number = number;
        }
        public int number(){
            return number;
        }
    }

    public ViewToActivity() {
    }

    public ViewToActivity(Long id, long activityId, ViewType view, String unique, java.util.Date created) {
        this.id = id;
        this.activityId = activityId;
        this.view = view;
        this.unique = unique;
        this.created = created;
    }

    /**
     * Passing null detaches the entity, after which delete, update and refresh throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getViewToActivityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public ViewType getView() {
        return view;
    }

    public void setView(ViewType view) {
        this.view = view;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // Only entities attached through a session can act on themselves; a newly constructed one
        // has no DAO until attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Refreshes this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
