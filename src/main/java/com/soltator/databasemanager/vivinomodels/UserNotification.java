package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.NotificationCategory;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_NOTIFICATION".
 */
public class UserNotification {

    private Long id;
    private Date created_at;
    private NotificationCategory category;
    private String message;
    private String formattedMessage;
    private String largeIcon;
    private Long relatedUserId;
    private Long notification_status_id;
    private Long notification_parameters_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserNotificationDao myDao;

    private User relatedUser;
    private transient Long relatedUser__resolvedKey;

    private NotificationStatus notificationStatus;
    private transient Long notificationStatus__resolvedKey;

    private NotificationParameters notificationParameters;
    private transient Long notificationParameters__resolvedKey;

    public UserNotification() {
    }

    public UserNotification(Long id) {
        this.id = id;
    }

    public UserNotification(Long id, Date created_at, NotificationCategory category, String message, String formattedMessage, String largeIcon, Long relatedUserId, Long notification_status_id, Long notification_parameters_id) {
        this.id = id;
        this.created_at = created_at;
        this.category = category;
        this.message = message;
        this.formattedMessage = formattedMessage;
        this.largeIcon = largeIcon;
        this.relatedUserId = relatedUserId;
        this.notification_status_id = notification_status_id;
        this.notification_parameters_id = notification_parameters_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserNotificationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public NotificationCategory getCategory() {
        return category;
    }

    public void setCategory(NotificationCategory category) {
        this.category = category;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFormattedMessage() {
        return formattedMessage;
    }

    public void setFormattedMessage(String formattedMessage) {
        this.formattedMessage = formattedMessage;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Long getRelatedUserId() {
        return relatedUserId;
    }

    public void setRelatedUserId(Long relatedUserId) {
        this.relatedUserId = relatedUserId;
    }

    public Long getNotification_status_id() {
        return notification_status_id;
    }

    public void setNotification_status_id(Long notification_status_id) {
        this.notification_status_id = notification_status_id;
    }

    public Long getNotification_parameters_id() {
        return notification_parameters_id;
    }

    public void setNotification_parameters_id(Long notification_parameters_id) {
        this.notification_parameters_id = notification_parameters_id;
    }

    /** To-one relationship, resolved on first access. */
    public User getRelatedUser() {
        Long __key = this.relatedUserId;
        if (relatedUser__resolvedKey == null || !relatedUser__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User relatedUserNew = targetDao.load(__key);
            synchronized (this) {
                relatedUser = relatedUserNew;
            	relatedUser__resolvedKey = __key;
            }
        }
        return relatedUser;
    }

    public void setRelatedUser(User relatedUser) {
        synchronized (this) {
            this.relatedUser = relatedUser;
            relatedUserId = relatedUser == null ? null : relatedUser.getId();
            relatedUser__resolvedKey = relatedUserId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public NotificationStatus getNotificationStatus() {
        Long __key = this.notification_status_id;
        if (notificationStatus__resolvedKey == null || !notificationStatus__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NotificationStatusDao targetDao = daoSession.getNotificationStatusDao();
            NotificationStatus notificationStatusNew = targetDao.load(__key);
            synchronized (this) {
                notificationStatus = notificationStatusNew;
            	notificationStatus__resolvedKey = __key;
            }
        }
        return notificationStatus;
    }

    public void setNotificationStatus(NotificationStatus notificationStatus) {
        synchronized (this) {
            this.notificationStatus = notificationStatus;
            notification_status_id = notificationStatus == null ? null : notificationStatus.getId();
            notificationStatus__resolvedKey = notification_status_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public NotificationParameters getNotificationParameters() {
        Long __key = this.notification_parameters_id;
        if (notificationParameters__resolvedKey == null || !notificationParameters__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NotificationParametersDao targetDao = daoSession.getNotificationParametersDao();
            NotificationParameters notificationParametersNew = targetDao.load(__key);
            synchronized (this) {
                notificationParameters = notificationParametersNew;
            	notificationParameters__resolvedKey = __key;
            }
        }
        return notificationParameters;
    }

    public void setNotificationParameters(NotificationParameters notificationParameters) {
        synchronized (this) {
            this.notificationParameters = notificationParameters;
            notification_parameters_id = notificationParameters == null ? null : notificationParameters.getId();
            notificationParameters__resolvedKey = notification_parameters_id;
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
