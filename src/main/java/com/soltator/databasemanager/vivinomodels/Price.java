package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Currency;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PRICE".
 */
public class Price implements Serializable {

    private Long id;
    private double amount;
    private Currency currency;
    private int bottle_quantity;
    private Long bottle_type_id;
    private Long locationId;
    private Long volume_id;
    private Date expires_at;
    private Date created_at;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PriceDao myDao;

    private Place local_location;
    private transient Long local_location__resolvedKey;

    private Volume volume;
    private transient Long volume__resolvedKey;

    public Price() {
    }

    public Price(Long id) {
        this.id = id;
    }

    public Price(Long id, double amount, Currency currency, int bottle_quantity, Long bottle_type_id, Long locationId, Long volume_id, Date expires_at, Date created_at) {
        this.id = id;
        this.amount = amount;
        this.currency = currency;
        this.bottle_quantity = bottle_quantity;
        this.bottle_type_id = bottle_type_id;
        this.locationId = locationId;
        this.volume_id = volume_id;
        this.expires_at = expires_at;
        this.created_at = created_at;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPriceDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public int getBottle_quantity() {
        return bottle_quantity;
    }

    public void setBottle_quantity(int bottle_quantity) {
        this.bottle_quantity = bottle_quantity;
    }

    public Long getBottle_type_id() {
        return bottle_type_id;
    }

    public void setBottle_type_id(Long bottle_type_id) {
        this.bottle_type_id = bottle_type_id;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Long getVolume_id() {
        return volume_id;
    }

    public void setVolume_id(Long volume_id) {
        this.volume_id = volume_id;
    }

    public Date getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(Date expires_at) {
        this.expires_at = expires_at;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    /** To-one relationship, resolved on first access. */
    public Place getLocal_location() {
        Long __key = this.locationId;
        if (local_location__resolvedKey == null || !local_location__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlaceDao targetDao = daoSession.getPlaceDao();
            Place local_locationNew = targetDao.load(__key);
            synchronized (this) {
                local_location = local_locationNew;
            	local_location__resolvedKey = __key;
            }
        }
        return local_location;
    }

    public void setLocal_location(Place local_location) {
        synchronized (this) {
            this.local_location = local_location;
            locationId = local_location == null ? null : local_location.getLocal_id();
            local_location__resolvedKey = locationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Volume getVolume() {
        Long __key = this.volume_id;
        if (volume__resolvedKey == null || !volume__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VolumeDao targetDao = daoSession.getVolumeDao();
            Volume volumeNew = targetDao.load(__key);
            synchronized (this) {
                volume = volumeNew;
            	volume__resolvedKey = __key;
            }
        }
        return volume;
    }

    /** The volume is the price's bottle type: its id is kept as both. */
    public void setVolume(Volume volume) {
        synchronized (this) {
            this.volume = volume;
            volume_id = volume == null ? null : volume.getId();
            volume__resolvedKey = volume_id;
            bottle_type_id = volume_id;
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
