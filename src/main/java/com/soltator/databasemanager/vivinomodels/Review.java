package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "REVIEW".
 */
public class Review implements Serializable {

    private Long local_id;
    private Long id;
    private float rating;
    private String note;
    private String language;
    private Date created_at;
    private Long user_vintage_id;
    private Long userId;
    private Long vintageId;
    private Long activityId;
    private String color_metadata;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReviewDao myDao;

    private Activity review_activity;
    private transient Long review_activity__resolvedKey;

    private User review_user;
    private transient Long review_user__resolvedKey;

    private Vintage review_vintage;
    private transient Long review_vintage__resolvedKey;

    public Review() {
    }

    public Review(Long local_id) {
        this.local_id = local_id;
    }

    public Review(Long local_id, Long id, float rating, String note, String language, Date created_at, Long user_vintage_id, Long userId, Long vintageId, Long activityId, String color_metadata) {
        this.local_id = local_id;
        this.id = id;
        this.rating = rating;
        this.note = note;
        this.language = language;
        this.created_at = created_at;
        this.user_vintage_id = user_vintage_id;
        this.userId = userId;
        this.vintageId = vintageId;
        this.activityId = activityId;
        this.color_metadata = color_metadata;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getReviewDao() : null;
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

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public Long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public String getColor_metadata() {
        return color_metadata;
    }

    public void setColor_metadata(String color_metadata) {
        this.color_metadata = color_metadata;
    }

    /** To-one relationship, resolved on first access. */
    public Activity getReview_activity() {
        Long __key = this.activityId;
        if (review_activity__resolvedKey == null || !review_activity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityDao targetDao = daoSession.getActivityDao();
            Activity review_activityNew = targetDao.load(__key);
            synchronized (this) {
                review_activity = review_activityNew;
            	review_activity__resolvedKey = __key;
            }
        }
        return review_activity;
    }

    public void setReview_activity(Activity review_activity) {
        synchronized (this) {
            this.review_activity = review_activity;
            activityId = review_activity == null ? null : review_activity.getId();
            review_activity__resolvedKey = activityId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getReview_user() {
        Long __key = this.userId;
        if (review_user__resolvedKey == null || !review_user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User review_userNew = targetDao.load(__key);
            synchronized (this) {
                review_user = review_userNew;
            	review_user__resolvedKey = __key;
            }
        }
        return review_user;
    }

    public void setReview_user(User review_user) {
        synchronized (this) {
            this.review_user = review_user;
            userId = review_user == null ? null : review_user.getId();
            review_user__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Vintage getReview_vintage() {
        Long __key = this.vintageId;
        if (review_vintage__resolvedKey == null || !review_vintage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageDao targetDao = daoSession.getVintageDao();
            Vintage review_vintageNew = targetDao.load(__key);
            synchronized (this) {
                review_vintage = review_vintageNew;
            	review_vintage__resolvedKey = __key;
            }
        }
        return review_vintage;
    }

    public void setReview_vintage(Vintage review_vintage) {
        synchronized (this) {
            this.review_vintage = review_vintage;
            vintageId = review_vintage == null ? null : review_vintage.getId();
            review_vintage__resolvedKey = vintageId;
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
