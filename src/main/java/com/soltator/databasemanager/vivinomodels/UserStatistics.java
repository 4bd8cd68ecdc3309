package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_STATISTICS".
 */
public class UserStatistics implements Serializable {

    private long id;
    private Integer followers_count;
    private Integer followings_count;
    private Integer ratings_count;
    private Integer ratings_sum;
    private Integer reviews_count;
    private Integer user_vintages_count;
    private Integer wishlist_count;
    private Integer activity_stories_count;
    private Long user_price_range_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserStatisticsDao myDao;

    private UserPriceRange userPriceRange;
    private transient Long userPriceRange__resolvedKey;

    public UserStatistics() {
    }

    public UserStatistics(long id) {
        this.id = id;
    }

    public UserStatistics(long id, Integer followers_count, Integer followings_count, Integer ratings_count, Integer ratings_sum, Integer reviews_count, Integer user_vintages_count, Integer wishlist_count, Integer activity_stories_count, Long user_price_range_id) {
        this.id = id;
        this.followers_count = followers_count;
        this.followings_count = followings_count;
        this.ratings_count = ratings_count;
        this.ratings_sum = ratings_sum;
        this.reviews_count = reviews_count;
        this.user_vintages_count = user_vintages_count;
        this.wishlist_count = wishlist_count;
        this.activity_stories_count = activity_stories_count;
        this.user_price_range_id = user_price_range_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserStatisticsDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public Integer getFollowings_count() {
        return followings_count;
    }

    public void setFollowings_count(Integer followings_count) {
        this.followings_count = followings_count;
    }

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }

    public Integer getRatings_sum() {
        return ratings_sum;
    }

    public void setRatings_sum(Integer ratings_sum) {
        this.ratings_sum = ratings_sum;
    }

    public Integer getReviews_count() {
        return reviews_count;
    }

    public void setReviews_count(Integer reviews_count) {
        this.reviews_count = reviews_count;
    }

    public Integer getUser_vintages_count() {
        return user_vintages_count;
    }

    public void setUser_vintages_count(Integer user_vintages_count) {
        this.user_vintages_count = user_vintages_count;
    }

    public Integer getWishlist_count() {
        return wishlist_count;
    }

    public void setWishlist_count(Integer wishlist_count) {
        this.wishlist_count = wishlist_count;
    }

    public Integer getActivity_stories_count() {
        return activity_stories_count;
    }

    public void setActivity_stories_count(Integer activity_stories_count) {
        this.activity_stories_count = activity_stories_count;
    }

    public Long getUser_price_range_id() {
        return user_price_range_id;
    }

    public void setUser_price_range_id(Long user_price_range_id) {
        this.user_price_range_id = user_price_range_id;
    }

    /** To-one relationship, resolved on first access. */
    public UserPriceRange getUserPriceRange() {
        Long __key = this.user_price_range_id;
        if (userPriceRange__resolvedKey == null || !userPriceRange__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserPriceRangeDao targetDao = daoSession.getUserPriceRangeDao();
            UserPriceRange userPriceRangeNew = targetDao.load(__key);
            synchronized (this) {
                userPriceRange = userPriceRangeNew;
            	userPriceRange__resolvedKey = __key;
            }
        }
        return userPriceRange;
    }

    public void setUserPriceRange(UserPriceRange userPriceRange) {
        synchronized (this) {
            this.userPriceRange = userPriceRange;
            user_price_range_id = userPriceRange == null ? null : userPriceRange.getId();
            userPriceRange__resolvedKey = user_price_range_id;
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
