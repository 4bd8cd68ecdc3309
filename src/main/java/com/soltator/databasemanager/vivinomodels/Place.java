package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Address;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PLACE".
 */
public class Place implements Serializable {

    private Long local_id;
    private Long id;
    private String name;
    private Boolean online;
    private String category;
    private Address address;
    private Double lat;
    private Double lng;
    private Integer bought_vintages_count;
    private Boolean has_verified_wine_list;
    private String website;
    private String foursquare;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlaceDao myDao;

    public Place() {
    }

    public Place(Long local_id) {
        this.local_id = local_id;
    }

    public Place(Long local_id, Long id, String name, Boolean online, String category, Address address, Double lat, Double lng, Integer bought_vintages_count, Boolean has_verified_wine_list, String website, String foursquare) {
        this.local_id = local_id;
        this.id = id;
        this.name = name;
        this.online = online;
        this.category = category;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.bought_vintages_count = bought_vintages_count;
        this.has_verified_wine_list = has_verified_wine_list;
        this.website = website;
        this.foursquare = foursquare;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlaceDao() : null;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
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

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Integer getBought_vintages_count() {
        return bought_vintages_count;
    }

    public void setBought_vintages_count(Integer bought_vintages_count) {
        this.bought_vintages_count = bought_vintages_count;
    }

    public Boolean getHas_verified_wine_list() {
        return has_verified_wine_list;
    }

    public void setHas_verified_wine_list(Boolean has_verified_wine_list) {
        this.has_verified_wine_list = has_verified_wine_list;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFoursquare() {
        return foursquare;
    }

    public void setFoursquare(String foursquare) {
        this.foursquare = foursquare;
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
