package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.RatingsDistribution;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "VINTAGE".
 */
public class Vintage implements Serializable {

    private Long id;
    private String name;
    private String seo_name;
    private String year;
    private Long wine_id;
    private String image_id;
    private Long drinking_window_id;
    private Long verified_price_id;
    private String winemaker;
    private RatingsDistribution ratings_distribution;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VintageDao myDao;

    private Wine local_wine;
    private transient Long local_wine__resolvedKey;

    private WineImage wineImage;
    private transient String wineImage__resolvedKey;

    private DrinkingWindow drinkingWindow;
    private transient Long drinkingWindow__resolvedKey;

    private Price local_verified_price;
    private transient Long local_verified_price__resolvedKey;

    private VintageStatistics local_statistics;
    private transient Long local_statistics__resolvedKey;

    private PriceAvailability priceAvailability;
    private transient Long priceAvailability__resolvedKey;

    private WineFacts wineFacts;
    private transient Long wineFacts__resolvedKey;

    private VintageRanking vintageRanking;
    private transient Long vintageRanking__resolvedKey;

    private List<UserVintage> userVintageList;
    private List<VintageTopListRanking> vintageTopListRankingList;
    private List<Grape> grapeList;

    public Vintage() {
    }

    public Vintage(Long id) {
        this.id = id;
    }

    public Vintage(Long id, String name, String seo_name, String year, Long wine_id, String image_id, Long drinking_window_id, Long verified_price_id, String winemaker, RatingsDistribution ratings_distribution) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.year = year;
        this.wine_id = wine_id;
        this.image_id = image_id;
        this.drinking_window_id = drinking_window_id;
        this.verified_price_id = verified_price_id;
        this.winemaker = winemaker;
        this.ratings_distribution = ratings_distribution;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVintageDao() : null;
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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Long getWine_id() {
        return wine_id;
    }

    public void setWine_id(Long wine_id) {
        this.wine_id = wine_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public Long getDrinking_window_id() {
        return drinking_window_id;
    }

    public void setDrinking_window_id(Long drinking_window_id) {
        this.drinking_window_id = drinking_window_id;
    }

    public Long getVerified_price_id() {
        return verified_price_id;
    }

    public void setVerified_price_id(Long verified_price_id) {
        this.verified_price_id = verified_price_id;
    }

    public String getWinemaker() {
        return winemaker;
    }

    public void setWinemaker(String winemaker) {
        this.winemaker = winemaker;
    }

    public RatingsDistribution getRatings_distribution() {
        return ratings_distribution;
    }

    public void setRatings_distribution(RatingsDistribution ratings_distribution) {
        this.ratings_distribution = ratings_distribution;
    }

    /** To-one relationship, resolved on first access. */
    public Wine getLocal_wine() {
        Long __key = this.wine_id;
        if (local_wine__resolvedKey == null || !local_wine__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineDao targetDao = daoSession.getWineDao();
            Wine local_wineNew = targetDao.load(__key);
            synchronized (this) {
                local_wine = local_wineNew;
            	local_wine__resolvedKey = __key;
            }
        }
        return local_wine;
    }

    public void setLocal_wine(Wine local_wine) {
        synchronized (this) {
            this.local_wine = local_wine;
            wine_id = local_wine == null ? null : local_wine.getId();
            local_wine__resolvedKey = wine_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        String __key = this.image_id;
        if (wineImage__resolvedKey == null || !wineImage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            WineImage wineImageNew = targetDao.load(__key);
            synchronized (this) {
                wineImage = wineImageNew;
            	wineImage__resolvedKey = __key;
            }
        }
        return wineImage;
    }

    public void setWineImage(WineImage wineImage) {
        synchronized (this) {
            this.wineImage = wineImage;
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DrinkingWindow getDrinkingWindow() {
        Long __key = this.drinking_window_id;
        if (drinkingWindow__resolvedKey == null || !drinkingWindow__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DrinkingWindowDao targetDao = daoSession.getDrinkingWindowDao();
            DrinkingWindow drinkingWindowNew = targetDao.load(__key);
            synchronized (this) {
                drinkingWindow = drinkingWindowNew;
            	drinkingWindow__resolvedKey = __key;
            }
        }
        return drinkingWindow;
    }

    public void setDrinkingWindow(DrinkingWindow drinkingWindow) {
        synchronized (this) {
            this.drinkingWindow = drinkingWindow;
            drinking_window_id = drinkingWindow == null ? null : drinkingWindow.getId();
            drinkingWindow__resolvedKey = drinking_window_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Price getLocal_verified_price() {
        Long __key = this.verified_price_id;
        if (local_verified_price__resolvedKey == null || !local_verified_price__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceDao targetDao = daoSession.getPriceDao();
            Price local_verified_priceNew = targetDao.load(__key);
            synchronized (this) {
                local_verified_price = local_verified_priceNew;
            	local_verified_price__resolvedKey = __key;
            }
        }
        return local_verified_price;
    }

    public void setLocal_verified_price(Price local_verified_price) {
        synchronized (this) {
            this.local_verified_price = local_verified_price;
            verified_price_id = local_verified_price == null ? null : local_verified_price.getId();
            local_verified_price__resolvedKey = verified_price_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public VintageStatistics getLocal_statistics() {
        Long __key = this.id;
        if (local_statistics__resolvedKey == null || !local_statistics__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageStatisticsDao targetDao = daoSession.getVintageStatisticsDao();
            VintageStatistics local_statisticsNew = targetDao.load(__key);
            synchronized (this) {
                local_statistics = local_statisticsNew;
            	local_statistics__resolvedKey = __key;
            }
        }
        return local_statistics;
    }

    public void setLocal_statistics(VintageStatistics local_statistics) {
        synchronized (this) {
            this.local_statistics = local_statistics;
            id = local_statistics == null ? null : local_statistics.getId();
            local_statistics__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PriceAvailability getPriceAvailability() {
        Long __key = this.id;
        if (priceAvailability__resolvedKey == null || !priceAvailability__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceAvailabilityDao targetDao = daoSession.getPriceAvailabilityDao();
            PriceAvailability priceAvailabilityNew = targetDao.load(__key);
            synchronized (this) {
                priceAvailability = priceAvailabilityNew;
            	priceAvailability__resolvedKey = __key;
            }
        }
        return priceAvailability;
    }

    public void setPriceAvailability(PriceAvailability priceAvailability) {
        synchronized (this) {
            this.priceAvailability = priceAvailability;
            id = priceAvailability == null ? null : priceAvailability.getVintageId();
            priceAvailability__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineFacts getWineFacts() {
        Long __key = this.id;
        if (wineFacts__resolvedKey == null || !wineFacts__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineFactsDao targetDao = daoSession.getWineFactsDao();
            WineFacts wineFactsNew = targetDao.load(__key);
            synchronized (this) {
                wineFacts = wineFactsNew;
            	wineFacts__resolvedKey = __key;
            }
        }
        return wineFacts;
    }

    public void setWineFacts(WineFacts wineFacts) {
        synchronized (this) {
            this.wineFacts = wineFacts;
            id = wineFacts == null ? null : wineFacts.getVintage_id();
            wineFacts__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public VintageRanking getVintageRanking() {
        Long __key = this.id;
        if (vintageRanking__resolvedKey == null || !vintageRanking__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageRankingDao targetDao = daoSession.getVintageRankingDao();
            VintageRanking vintageRankingNew = targetDao.load(__key);
            synchronized (this) {
                vintageRanking = vintageRankingNew;
            	vintageRanking__resolvedKey = __key;
            }
        }
        return vintageRanking;
    }

    public void setVintageRanking(VintageRanking vintageRanking) {
        synchronized (this) {
            this.vintageRanking = vintageRanking;
            id = vintageRanking == null ? null : vintageRanking.getId();
            vintageRanking__resolvedKey = id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserVintage> getUserVintageList() {
        if (userVintageList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserVintageDao targetDao = daoSession.getUserVintageDao();
            List<UserVintage> userVintageListNew = targetDao._queryVintage_UserVintageList(id);
            synchronized (this) {
                if (userVintageList == null) {
                    userVintageList = userVintageListNew;
                }
            }
        }
        return userVintageList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserVintageList() {
        userVintageList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<VintageTopListRanking> getVintageTopListRankingList() {
        if (vintageTopListRankingList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageTopListRankingDao targetDao = daoSession.getVintageTopListRankingDao();
            List<VintageTopListRanking> vintageTopListRankingListNew = targetDao._queryVintage_VintageTopListRankingList(id);
            synchronized (this) {
                if (vintageTopListRankingList == null) {
                    vintageTopListRankingList = vintageTopListRankingListNew;
                }
            }
        }
        return vintageTopListRankingList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVintageTopListRankingList() {
        vintageTopListRankingList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Grape> getGrapeList() {
        if (grapeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GrapeDao targetDao = daoSession.getGrapeDao();
            List<Grape> grapeListNew = targetDao._queryVintage_GrapeList(id);
            synchronized (this) {
                if (grapeList == null) {
                    grapeList = grapeListNew;
                }
            }
        }
        return grapeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGrapeList() {
        grapeList = null;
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
