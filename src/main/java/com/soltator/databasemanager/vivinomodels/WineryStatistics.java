package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table "WINERY_STATISTICS".
 */
public class WineryStatistics implements Serializable {

    /**
     * Fixed serialization id; keep it unchanged while serialized instances must still deserialize.
     */
    private static final long serialVersionUID = 1111372456722776147L;

    /** Not-null value. */
    private float ratings_average;
    /**
     * Primitive counts default to 0 when an entity is built without them.
     */
    private int ratings_count;
    private int wines_count;

    /** Used for active entity operations. */
    private transient WineryStatisticsDao myDao;

    /**
     * Null until the row is inserted; the DAO then writes the SQLite row id back here.
     */
    private Long id;

    /**
     * Transient, so the session and DAO are lost on deserialization and delete, update and refresh
     * then throw until the entity is reattached.
     */
    private transient DaoSession daoSession;

    public WineryStatistics() {
    }

    public WineryStatistics(Long id) {
        this.id = id;
    }

    public WineryStatistics(Long id, float ratings_average, int ratings_count, int wines_count) {
        this.id = id;
        this.ratings_average = ratings_average;
        this.ratings_count = ratings_count;
        this.wines_count = wines_count;
    }

    /**
     * Called by the DAO on attach; passing null detaches the entity and clears myDao as well.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineryStatisticsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public float getRatings_average() {
        return ratings_average;
    }

    public void setRatings_average(float ratings_average) {
        this.ratings_average = ratings_average;
    }

    public int getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(int ratings_count) {
        this.ratings_count = ratings_count;
    }

    public int getWines_count() {
        return wines_count;
    }

    public void setWines_count(int wines_count) {
        this.wines_count = wines_count;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Guards all active-entity calls: a deserialized or newly constructed entity has no DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
