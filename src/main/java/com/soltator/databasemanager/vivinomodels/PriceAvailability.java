package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import java.io.Serializable;
import java.util.Currency;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PRICE_AVAILABILITY".
 */
public class PriceAvailability implements Serializable {

    private Long vintageId;
    private Currency currency;
    private Long market_price_id;
    private Long median_id;
    private PriceAvailabilityType type;
    private String year;
    private java.util.Date expires_at;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PriceAvailabilityDao myDao;

    private MarketPrice marketPrice;
    private transient Long marketPrice__resolvedKey;

    private Median median;
    private transient Long median__resolvedKey;

    public PriceAvailability() {
    }

    public PriceAvailability(Long vintageId) {
        this.vintageId = vintageId;
    }

    public PriceAvailability(Long vintageId, Currency currency, Long market_price_id, Long median_id, PriceAvailabilityType type) {
        this.vintageId = vintageId;
        this.currency = currency;
        this.market_price_id = market_price_id;
        this.median_id = median_id;
        this.type = type;
    }

    public PriceAvailability(Long vintageId, Currency currency, Long market_price_id, Long median_id, PriceAvailabilityType type, String year, java.util.Date expires_at) {
        this(vintageId, currency, market_price_id, median_id, type);
        this.year = year;
        this.expires_at = expires_at;
    }

    /** A price row as PriceUtils saves it: it expires at expires_at. */
    public PriceAvailability(Long vintageId, String year, Currency currency, Long market_price_id, Long median_id, java.util.Date expires_at) {
        this(vintageId, currency, market_price_id, median_id, null, year, expires_at);
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public java.util.Date getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(java.util.Date expires_at) {
        this.expires_at = expires_at;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPriceAvailabilityDao() : null;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Long getMarket_price_id() {
        return market_price_id;
    }

    public void setMarket_price_id(Long market_price_id) {
        this.market_price_id = market_price_id;
    }

    public Long getMedian_id() {
        return median_id;
    }

    public void setMedian_id(Long median_id) {
        this.median_id = median_id;
    }

    public PriceAvailabilityType getType() {
        return type;
    }

    public void setType(PriceAvailabilityType type) {
        this.type = type;
    }

    /** To-one relationship, resolved on first access. */
    public MarketPrice getMarketPrice() {
        Long __key = this.market_price_id;
        if (marketPrice__resolvedKey == null || !marketPrice__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketPriceDao targetDao = daoSession.getMarketPriceDao();
            MarketPrice marketPriceNew = targetDao.load(__key);
            synchronized (this) {
                marketPrice = marketPriceNew;
            	marketPrice__resolvedKey = __key;
            }
        }
        return marketPrice;
    }

    public void setMarketPrice(MarketPrice marketPrice) {
        synchronized (this) {
            this.marketPrice = marketPrice;
            market_price_id = marketPrice == null ? null : marketPrice.getId();
            marketPrice__resolvedKey = market_price_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Median getMedian() {
        Long __key = this.median_id;
        if (median__resolvedKey == null || !median__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MedianDao targetDao = daoSession.getMedianDao();
            Median medianNew = targetDao.load(__key);
            synchronized (this) {
                median = medianNew;
            	median__resolvedKey = __key;
            }
        }
        return median;
    }

    public void setMedian(Median median) {
        synchronized (this) {
            this.median = median;
            median_id = median == null ? null : median.getId();
            median__resolvedKey = median_id;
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
