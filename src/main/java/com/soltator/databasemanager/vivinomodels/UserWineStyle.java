package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_WINE_STYLE".
 */
public class UserWineStyle implements Serializable {

    private Long local_id;
    private Long style_id;
    private Long level_id;
    private long user_id;
    private Integer ratings_count;
    private Float ratings_average;
    private Long country_ranking_id;
    private Long friends_ranking_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserWineStyleDao myDao;

    private WineStyle wineStyle;
    private transient Long wineStyle__resolvedKey;

    private WineStyleLevel wineStyleLevel;
    private transient Long wineStyleLevel__resolvedKey;

    private Ranking countryRanking;
    private transient Long countryRanking__resolvedKey;

    private Ranking friendsRanking;
    private transient Long friendsRanking__resolvedKey;

    public UserWineStyle() {
    }

    public UserWineStyle(Long local_id) {
        this.local_id = local_id;
    }

    public UserWineStyle(Long local_id, Long style_id, Long level_id, long user_id, Integer ratings_count, Float ratings_average, Long country_ranking_id, Long friends_ranking_id) {
        this.local_id = local_id;
        this.style_id = style_id;
        this.level_id = level_id;
        this.user_id = user_id;
        this.ratings_count = ratings_count;
        this.ratings_average = ratings_average;
        this.country_ranking_id = country_ranking_id;
        this.friends_ranking_id = friends_ranking_id;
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

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }

    public Float getRatings_average() {
        return ratings_average;
    }

    public void setRatings_average(Float ratings_average) {
        this.ratings_average = ratings_average;
    }

    public Long getCountry_ranking_id() {
        return country_ranking_id;
    }

    public void setCountry_ranking_id(Long country_ranking_id) {
        this.country_ranking_id = country_ranking_id;
    }

    public Long getFriends_ranking_id() {
        return friends_ranking_id;
    }

    public void setFriends_ranking_id(Long friends_ranking_id) {
        this.friends_ranking_id = friends_ranking_id;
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

    /** To-one relationship, resolved on first access. */
    public Ranking getCountryRanking() {
        Long __key = this.country_ranking_id;
        if (countryRanking__resolvedKey == null || !countryRanking__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RankingDao targetDao = daoSession.getRankingDao();
            Ranking countryRankingNew = targetDao.load(__key);
            synchronized (this) {
                countryRanking = countryRankingNew;
            	countryRanking__resolvedKey = __key;
            }
        }
        return countryRanking;
    }

    public void setCountryRanking(Ranking countryRanking) {
        synchronized (this) {
            this.countryRanking = countryRanking;
            country_ranking_id = countryRanking == null ? null : countryRanking.getId();
            countryRanking__resolvedKey = country_ranking_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Ranking getFriendsRanking() {
        Long __key = this.friends_ranking_id;
        if (friendsRanking__resolvedKey == null || !friendsRanking__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RankingDao targetDao = daoSession.getRankingDao();
            Ranking friendsRankingNew = targetDao.load(__key);
            synchronized (this) {
                friendsRanking = friendsRankingNew;
            	friendsRanking__resolvedKey = __key;
            }
        }
        return friendsRanking;
    }

    public void setFriendsRanking(Ranking friendsRanking) {
        synchronized (this) {
            this.friendsRanking = friendsRanking;
            friends_ranking_id = friendsRanking == null ? null : friendsRanking.getId();
            friendsRanking__resolvedKey = friends_ranking_id;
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
