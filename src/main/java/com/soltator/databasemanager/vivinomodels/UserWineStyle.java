package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_WINE_STYLE".
 */
public class UserWineStyle {

    private Long local_id;
    private long user_id;
    private Long style_id;
    private Long level_id;
    private Float ratings_average;
    private Integer ratings_count;
    private Integer countryRanking;
    private Integer friendsRanking;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserWineStyleDao myDao;

    private WineStyle wineStyle;
    private transient Long wineStyle__resolvedKey;

    private WineStyleLevel wineStyleLevel;
    private transient Long wineStyleLevel__resolvedKey;

    public UserWineStyle() {
    }

    public UserWineStyle(Long local_id) {
        this.local_id = local_id;
    }

    public UserWineStyle(Long local_id, long user_id, Long style_id, Long level_id, Float ratings_average, Integer ratings_count, Integer countryRanking, Integer friendsRanking) {
        this.local_id = local_id;
        this.user_id = user_id;
        this.style_id = style_id;
        this.level_id = level_id;
        this.ratings_average = ratings_average;
        this.ratings_count = ratings_count;
        this.countryRanking = countryRanking;
        this.friendsRanking = friendsRanking;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserWineStyleDao() : null;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(Long style_id) {
        this.style_id = style_id;
    }

    public Long getLevel_id() {
        return level_id;
    }

    public void setLevel_id(Long level_id) {
        this.level_id = level_id;
    }

    public Float getRatings_average() {
        return ratings_average;
    }

    public void setRatings_average(Float ratings_average) {
        this.ratings_average = ratings_average;
    }

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }

    public Integer getCountryRanking() {
        return countryRanking;
    }

    public void setCountryRanking(Integer countryRanking) {
        this.countryRanking = countryRanking;
    }

    public Integer getFriendsRanking() {
        return friendsRanking;
    }

    public void setFriendsRanking(Integer friendsRanking) {
        this.friendsRanking = friendsRanking;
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
    public WineStyleLevel getWineStyleLevel() {
        Long __key = this.level_id;
        if (wineStyleLevel__resolvedKey == null || !wineStyleLevel__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStyleLevelDao targetDao = daoSession.getWineStyleLevelDao();
            WineStyleLevel wineStyleLevelNew = targetDao.load(__key);
            synchronized (this) {
                wineStyleLevel = wineStyleLevelNew;
            	wineStyleLevel__resolvedKey = __key;
            }
        }
        return wineStyleLevel;
    }

    public void setWineStyleLevel(WineStyleLevel wineStyleLevel) {
        synchronized (this) {
            this.wineStyleLevel = wineStyleLevel;
            level_id = wineStyleLevel == null ? null : wineStyleLevel.getId();
            wineStyleLevel__resolvedKey = level_id;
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
