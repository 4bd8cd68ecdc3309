package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRAPE_TO_CORRECTIONS".
 */
public class GrapeToCorrections {

    private Long id;
    private long grapeId;
    private long correctionsId;

    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GrapeToCorrectionsDao myDao;

    public GrapeToCorrections() {
    }

    public GrapeToCorrections(Long id) {
        this.id = id;
    }

    public GrapeToCorrections(Long id, long grapeId, long correctionsId) {
        this.id = id;
        this.grapeId = grapeId;
        this.correctionsId = correctionsId;
    }

    /** Called when the entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGrapeToCorrectionsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGrapeId() {
        return grapeId;
    }

    public void setGrapeId(long grapeId) {
        this.grapeId = grapeId;
    }

    public long getCorrectionsId() {
        return correctionsId;
    }

    public void setCorrectionsId(long correctionsId) {
        this.correctionsId = correctionsId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
