package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.othermodels.Context;
import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ACTIVITY".
 */
public class Activity implements Serializable {

    private Long id;
    private Long object_id;
    private ActivityObjectType object_type;
    private Long subject_id;
    private ActivityVerb verb;
    private Date created_at;
    private Context context;
    private String object_json;
    private Long user_id;
    private Long like_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ActivityDao myDao;

    private User user;
    private transient Long user__resolvedKey;

    private UserContext userContext;
    private transient Long userContext__resolvedKey;

    private ActivityStatistics activityStatistics;
    private transient Long activityStatistics__resolvedKey;

    public Activity() {
    }

    public Activity(Long id) {
        this.id = id;
    }

    public Activity(Long id, Long object_id, ActivityObjectType object_type, Long subject_id, ActivityVerb verb, Date created_at, Context context, String object_json, Long user_id, Long like_id) {
        this.id = id;
        this.object_id = object_id;
        this.object_type = object_type;
        this.subject_id = subject_id;
        this.verb = verb;
        this.created_at = created_at;
        this.context = context;
        this.object_json = object_json;
        this.user_id = user_id;
        this.like_id = like_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getActivityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getObject_id() {
        return object_id;
    }

    public void setObject_id(Long object_id) {
        this.object_id = object_id;
    }

    public ActivityObjectType getObject_type() {
        return object_type;
    }

    public void setObject_type(ActivityObjectType object_type) {
        this.object_type = object_type;
    }

    public Long getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(Long subject_id) {
        this.subject_id = subject_id;
    }

    public ActivityVerb getVerb() {
        return verb;
    }

    public void setVerb(ActivityVerb verb) {
        this.verb = verb;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getObject_json() {
        return object_json;
    }

    public void setObject_json(String object_json) {
        this.object_json = object_json;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getLike_id() {
        return like_id;
    }

    public void setLike_id(Long like_id) {
        this.like_id = like_id;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        Long __key = this.user_id;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
            	user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            user_id = user == null ? null : user.getId();
            user__resolvedKey = user_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserContext getUserContext() {
        Long __key = this.id;
        if (userContext__resolvedKey == null || !userContext__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserContextDao targetDao = daoSession.getUserContextDao();
            UserContext userContextNew = targetDao.load(__key);
            synchronized (this) {
                userContext = userContextNew;
            	userContext__resolvedKey = __key;
            }
        }
        return userContext;
    }

    public void setUserContext(UserContext userContext) {
        synchronized (this) {
            this.userContext = userContext;
            id = userContext == null ? null : userContext.getId();
            userContext__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ActivityStatistics getActivityStatistics() {
        Long __key = this.id;
        if (activityStatistics__resolvedKey == null || !activityStatistics__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityStatisticsDao targetDao = daoSession.getActivityStatisticsDao();
            ActivityStatistics activityStatisticsNew = targetDao.load(__key);
            synchronized (this) {
                activityStatistics = activityStatisticsNew;
            	activityStatistics__resolvedKey = __key;
            }
        }
        return activityStatistics;
    }

    public void setActivityStatistics(ActivityStatistics activityStatistics) {
        synchronized (this) {
            this.activityStatistics = activityStatistics;
            id = activityStatistics == null ? null : activityStatistics.getId();
            activityStatistics__resolvedKey = id;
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
