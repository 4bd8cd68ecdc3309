package com.soltator.databasemanager.vivinomodels;

import app.explore.RatingCounts;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.UserRanking;
import com.soltator.databasemanager.othermodels.UserVisibility;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER".
 */
public class User implements java.io.Serializable {

    private Long id;
    private String alias;
    private String image_id;
    private String background_image_id;
    private boolean is_featured;
    private String language;
    private UserVisibility visibility;
    private String bio;
    private String website;
    private Address address;
    private UserRanking ranking;
    private Integer purchase_order_count;
    private Long last_activity_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    private transient WineImage wineImage;
    private transient String wineImage__resolvedKey;

    private transient WineImage backgroundImage;
    private transient String backgroundImage__resolvedKey;

    private transient UserRelationship userRelationship;
    private transient Long userRelationship__resolvedKey;

    private transient UserStatistics userStatistics;
    private transient Long userStatistics__resolvedKey;

    private transient LastActivity lastActivity;
    private transient Long lastActivity__resolvedKey;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    public User(Long id, String alias, String image_id, String background_image_id, boolean is_featured, String language, UserVisibility visibility, String bio, String website, Address address, UserRanking ranking, Integer purchase_order_count, Long last_activity_id) {
        this.id = id;
        this.alias = alias;
        this.image_id = image_id;
        this.background_image_id = background_image_id;
        this.is_featured = is_featured;
        this.language = language;
        this.visibility = visibility;
        this.bio = bio;
        this.website = website;
        this.address = address;
        this.ranking = ranking;
        this.purchase_order_count = purchase_order_count;
        this.last_activity_id = last_activity_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    public boolean getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(boolean is_featured) {
        this.is_featured = is_featured;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public UserVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(UserVisibility visibility) {
        this.visibility = visibility;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public UserRanking getRanking() {
        return ranking;
    }

    public void setRanking(UserRanking ranking) {
        this.ranking = ranking;
    }

    public Integer getPurchase_order_count() {
        return purchase_order_count;
    }

    public void setPurchase_order_count(Integer purchase_order_count) {
        this.purchase_order_count = purchase_order_count;
    }

    public Long getLast_activity_id() {
        return last_activity_id;
    }

    public void setLast_activity_id(Long last_activity_id) {
        this.last_activity_id = last_activity_id;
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
    public WineImage getBackgroundImage() {
        String __key = this.background_image_id;
        if (backgroundImage__resolvedKey == null || !backgroundImage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            WineImage backgroundImageNew = targetDao.load(__key);
            synchronized (this) {
                backgroundImage = backgroundImageNew;
            	backgroundImage__resolvedKey = __key;
            }
        }
        return backgroundImage;
    }

    public void setBackgroundImage(WineImage backgroundImage) {
        synchronized (this) {
            this.backgroundImage = backgroundImage;
            background_image_id = backgroundImage == null ? null : backgroundImage.getLocation();
            backgroundImage__resolvedKey = background_image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserRelationship getUserRelationship() {
        Long __key = this.id;
        if (userRelationship__resolvedKey == null || !userRelationship__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserRelationshipDao targetDao = daoSession.getUserRelationshipDao();
            UserRelationship userRelationshipNew = targetDao.load(__key);
            synchronized (this) {
                userRelationship = userRelationshipNew;
            	userRelationship__resolvedKey = __key;
            }
        }
        return userRelationship;
    }

    public void setUserRelationship(UserRelationship userRelationship) {
        synchronized (this) {
            this.userRelationship = userRelationship;
            id = userRelationship == null ? null : userRelationship.getId();
            userRelationship__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserStatistics getUserStatistics() {
        Long __key = this.id;
        if (userStatistics__resolvedKey == null || !userStatistics__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserStatisticsDao targetDao = daoSession.getUserStatisticsDao();
            UserStatistics userStatisticsNew = targetDao.load(__key);
            synchronized (this) {
                userStatistics = userStatisticsNew;
            	userStatistics__resolvedKey = __key;
            }
        }
        return userStatistics;
    }

    public void setUserStatistics(UserStatistics userStatistics) {
        synchronized (this) {
            this.userStatistics = userStatistics;
            id = userStatistics == null ? null : userStatistics.getId();
            userStatistics__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LastActivity getLastActivity() {
        Long __key = this.last_activity_id;
        if (lastActivity__resolvedKey == null || !lastActivity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LastActivityDao targetDao = daoSession.getLastActivityDao();
            LastActivity lastActivityNew = targetDao.load(__key);
            synchronized (this) {
                lastActivity = lastActivityNew;
            	lastActivity__resolvedKey = __key;
            }
        }
        return lastActivity;
    }

    public void setLastActivity(LastActivity lastActivity) {
        synchronized (this) {
            this.lastActivity = lastActivity;
            last_activity_id = lastActivity == null ? null : lastActivity.getId();
            lastActivity__resolvedKey = last_activity_id;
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

    /** The user's counts as the experiment service takes them; counts not known stay 0. */
    public RatingCounts toUserAnalysis() {
        RatingCounts counts = new RatingCounts();
        UserStatistics statistics = getUserStatistics();
        if (statistics != null) {
            counts.ratingsCount = statistics.getRatings_count() != null ? statistics.getRatings_count() : 0;
            counts.reviewsCount = statistics.getReviews_count() != null ? statistics.getReviews_count() : 0;
            counts.wishWinesCount = statistics.getWishlist_count() != null ? statistics.getWishlist_count() : 0;
            counts.vintagesCount = statistics.getUser_vintages_count() != null ? statistics.getUser_vintages_count() : 0;
        }
        counts.ordersCount = purchase_order_count;
        return counts;
    }
}
