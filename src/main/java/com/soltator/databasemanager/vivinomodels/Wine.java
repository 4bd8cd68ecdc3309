package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.VintageType;
import com.soltator.databasemanager.othermodels.WineSweetness;
import com.soltator.databasemanager.othermodels.WineType;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE".
 */
public class Wine implements Serializable {

    private Long id;
    private String name;
    private String seo_name;
    private WineType type_id;
    private VintageType vintage_type;
    private Boolean non_vintage;
    private Long region_id;
    private Long winery_id;
    private Long style_id;
    private WineSweetness sweetness_id;
    private String image_id;
    private String vintage_mask;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineDao myDao;

    private Region local_region;
    private transient Long local_region__resolvedKey;

    private Winery local_winery;
    private transient Long local_winery__resolvedKey;

    private LightWinery lightWinery;
    private transient Long lightWinery__resolvedKey;

    private WineStyle wineStyle;
    private transient Long wineStyle__resolvedKey;

    private WineImage wineImage;
    private transient String wineImage__resolvedKey;

    private WineStatistics local_statistics;
    private transient Long local_statistics__resolvedKey;

    private WineRanking wineRanking;
    private transient Long wineRanking__resolvedKey;

    private List<Vintage> vintageList;
    private List<Grape> grapeList;
    private List<Food> foodList;

    public Wine() {
    }

    public Wine(Long id) {
        this.id = id;
    }

    public Wine(Long id, String name, String seo_name, WineType type_id, VintageType vintage_type, Boolean non_vintage, Long region_id, Long winery_id, Long style_id, WineSweetness sweetness_id, String image_id, String vintage_mask) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.type_id = type_id;
        this.vintage_type = vintage_type;
        this.non_vintage = non_vintage;
        this.region_id = region_id;
        this.winery_id = winery_id;
        this.style_id = style_id;
        this.sweetness_id = sweetness_id;
        this.image_id = image_id;
        this.vintage_mask = vintage_mask;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineDao() : null;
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

    public WineType getType_id() {
        return type_id;
    }

    public void setType_id(WineType type_id) {
        this.type_id = type_id;
    }

    public VintageType getVintage_type() {
        return vintage_type;
    }

    public void setVintage_type(VintageType vintage_type) {
        this.vintage_type = vintage_type;
    }

    public Boolean getNon_vintage() {
        return non_vintage;
    }

    public void setNon_vintage(Boolean non_vintage) {
        this.non_vintage = non_vintage;
    }

    public Long getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }

    public Long getWinery_id() {
        return winery_id;
    }

    public void setWinery_id(Long winery_id) {
        this.winery_id = winery_id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(Long style_id) {
        this.style_id = style_id;
    }

    public WineSweetness getSweetness_id() {
        return sweetness_id;
    }

    public void setSweetness_id(WineSweetness sweetness_id) {
        this.sweetness_id = sweetness_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getVintage_mask() {
        return vintage_mask;
    }

    public void setVintage_mask(String vintage_mask) {
        this.vintage_mask = vintage_mask;
    }

    /** To-one relationship, resolved on first access. */
    public Region getLocal_region() {
        Long __key = this.region_id;
        if (local_region__resolvedKey == null || !local_region__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = daoSession.getRegionDao();
            Region local_regionNew = targetDao.load(__key);
            synchronized (this) {
                local_region = local_regionNew;
            	local_region__resolvedKey = __key;
            }
        }
        return local_region;
    }

    public void setLocal_region(Region local_region) {
        synchronized (this) {
            this.local_region = local_region;
            region_id = local_region == null ? null : local_region.getId();
            local_region__resolvedKey = region_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Winery getLocal_winery() {
        Long __key = this.winery_id;
        if (local_winery__resolvedKey == null || !local_winery__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineryDao targetDao = daoSession.getWineryDao();
            Winery local_wineryNew = targetDao.load(__key);
            synchronized (this) {
                local_winery = local_wineryNew;
            	local_winery__resolvedKey = __key;
            }
        }
        return local_winery;
    }

    public void setLocal_winery(Winery local_winery) {
        synchronized (this) {
            this.local_winery = local_winery;
            winery_id = local_winery == null ? null : local_winery.getId();
            local_winery__resolvedKey = winery_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LightWinery getLightWinery() {
        Long __key = this.id;
        if (lightWinery__resolvedKey == null || !lightWinery__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LightWineryDao targetDao = daoSession.getLightWineryDao();
            LightWinery lightWineryNew = targetDao.load(__key);
            synchronized (this) {
                lightWinery = lightWineryNew;
            	lightWinery__resolvedKey = __key;
            }
        }
        return lightWinery;
    }

    public void setLightWinery(LightWinery lightWinery) {
        synchronized (this) {
            this.lightWinery = lightWinery;
            lightWinery__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineStyle getWineStyle() {
        Long __key = this.style_id;
        if (wineStyle__resolvedKey == null || !wineStyle__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStyleDao targetDao = daoSession.getWineStyleDao();
            WineStyle wineStyleNew = targetDao.load(__key);
            synchronized (this) {
                wineStyle = wineStyleNew;
            	wineStyle__resolvedKey = __key;
            }
        }
        return wineStyle;
    }

    public void setWineStyle(WineStyle wineStyle) {
        synchronized (this) {
            this.wineStyle = wineStyle;
            style_id = wineStyle == null ? null : wineStyle.getId();
            wineStyle__resolvedKey = style_id;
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
    public WineStatistics getLocal_statistics() {
        Long __key = this.id;
        if (local_statistics__resolvedKey == null || !local_statistics__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStatisticsDao targetDao = daoSession.getWineStatisticsDao();
            WineStatistics local_statisticsNew = targetDao.load(__key);
            synchronized (this) {
                local_statistics = local_statisticsNew;
            	local_statistics__resolvedKey = __key;
            }
        }
        return local_statistics;
    }

    public void setLocal_statistics(WineStatistics local_statistics) {
        synchronized (this) {
            this.local_statistics = local_statistics;
            id = local_statistics == null ? null : local_statistics.getId();
            local_statistics__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineRanking getWineRanking() {
        Long __key = this.id;
        if (wineRanking__resolvedKey == null || !wineRanking__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineRankingDao targetDao = daoSession.getWineRankingDao();
            WineRanking wineRankingNew = targetDao.load(__key);
            synchronized (this) {
                wineRanking = wineRankingNew;
            	wineRanking__resolvedKey = __key;
            }
        }
        return wineRanking;
    }

    public void setWineRanking(WineRanking wineRanking) {
        synchronized (this) {
            this.wineRanking = wineRanking;
            id = wineRanking == null ? null : wineRanking.getId();
            wineRanking__resolvedKey = id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Vintage> getVintageList() {
        if (vintageList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageDao targetDao = daoSession.getVintageDao();
            List<Vintage> vintageListNew = targetDao._queryWine_VintageList(id);
            synchronized (this) {
                if (vintageList == null) {
                    vintageList = vintageListNew;
                }
            }
        }
        return vintageList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVintageList() {
        vintageList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Grape> getGrapeList() {
        if (grapeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GrapeDao targetDao = daoSession.getGrapeDao();
            List<Grape> grapeListNew = targetDao._queryWine_GrapeList(id);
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Food> getFoodList() {
        if (foodList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FoodDao targetDao = daoSession.getFoodDao();
            List<Food> foodListNew = targetDao._queryWine_FoodList(id);
            synchronized (this) {
                if (foodList == null) {
                    foodList = foodListNew;
                }
            }
        }
        return foodList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFoodList() {
        foodList = null;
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
