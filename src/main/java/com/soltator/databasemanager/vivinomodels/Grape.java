package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRAPE".
 */
public class Grape implements Serializable {

    private Long id;
    private String name;
    private String seo_name;
    private boolean has_detailed_info;
    private long wines_count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GrapeDao myDao;

    public Grape() {
    }

    public Grape(Long id) {
        this.id = id;
    }

    public Grape(Long id, String name, String seo_name, boolean has_detailed_info, long wines_count) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.has_detailed_info = has_detailed_info;
        this.wines_count = wines_count;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGrapeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeo_name() {
        return seo_name;
    }

    public void setSeo_name(String seo_name) {
        this.seo_name = seo_name;
    }

    public boolean getHas_detailed_info() {
        return has_detailed_info;
    }

    public void setHas_detailed_info(boolean has_detailed_info) {
        this.has_detailed_info = has_detailed_info;
    }

    public long getWines_count() {
        return wines_count;
    }

    public void setWines_count(long wines_count) {
        this.wines_count = wines_count;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
