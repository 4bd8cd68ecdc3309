package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "COUNTRY".
 */
public class Country {

    private String code;
    private String name;
    private Long id;
    private int wines_count;
    private String native_name;
    private String currency_code;
    private Long largest_region_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CountryDao myDao;

    private Region largestRegion;
    private transient Long largestRegion__resolvedKey;

    public Country() {
    }

    public Country(Long id) {
        this.id = id;
    }

    public Country(String code, String name, Long id, int wines_count, String native_name, String currency_code, Long largest_region_id) {
        this.code = code;
        this.name = name;
        this.id = id;
        this.wines_count = wines_count;
        this.native_name = native_name;
        this.currency_code = currency_code;
        this.largest_region_id = largest_region_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCountryDao() : null;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getWines_count() {
        return wines_count;
    }

    public void setWines_count(int wines_count) {
        this.wines_count = wines_count;
    }

    public String getNative_name() {
        return native_name;
    }

    public void setNative_name(String native_name) {
        this.native_name = native_name;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public Long getLargest_region_id() {
        return largest_region_id;
    }

    public void setLargest_region_id(Long largest_region_id) {
        this.largest_region_id = largest_region_id;
    }

    /** To-one relationship, resolved on first access. */
    public Region getLargestRegion() {
        Long __key = this.largest_region_id;
        if (largestRegion__resolvedKey == null || !largestRegion__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = daoSession.getRegionDao();
            Region largestRegionNew = targetDao.load(__key);
            synchronized (this) {
                largestRegion = largestRegionNew;
            	largestRegion__resolvedKey = __key;
            }
        }
        return largestRegion;
    }

    public void setLargestRegion(Region largestRegion) {
        synchronized (this) {
            this.largestRegion = largestRegion;
            largest_region_id = largestRegion == null ? null : largestRegion.getId();
            largestRegion__resolvedKey = largest_region_id;
        }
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
