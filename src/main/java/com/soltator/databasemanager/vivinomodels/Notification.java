package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;
import com.soltator.databasemanager.othermodels.NotificationActivityType;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "NOTIFICATION".
 */
public class Notification {

    private Long id;
    private Long serverId;
    private long userId;
    private long clubId;
    private long activityId;
    private NotificationCategory category;
    private NotificationActivityType activityType;
    private String title;
    private String message;
    private String originalMessage;
    private Uri largeIcon;
    private Uri bigPicture;
    private String ctaText;
    private Uri ctaUrl;
    private String extras;
    private Date created;
    private boolean unread;
    private boolean read;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NotificationDao myDao;

    public Notification() {
    }

    public Notification(Long id) {
        this.id = id;
    }

    public Notification(Long id, Long serverId, long userId, long clubId, long activityId, NotificationCategory category, NotificationActivityType activityType, String title, String message, String originalMessage, Uri largeIcon, Uri bigPicture, String ctaText, Uri ctaUrl, String extras, Date created, boolean unread, boolean read) {
        this.id = id;
        this.serverId = serverId;
        this.userId = userId;
        this.clubId = clubId;
        this.activityId = activityId;
        this.category = category;
        this.activityType = activityType;
        this.title = title;
        this.message = message;
        this.originalMessage = originalMessage;
        this.largeIcon = largeIcon;
        this.bigPicture = bigPicture;
        this.ctaText = ctaText;
        this.ctaUrl = ctaUrl;
        this.extras = extras;
        this.created = created;
        this.unread = unread;
        this.read = read;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNotificationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public NotificationCategory getCategory() {
        return category;
    }

    public void setCategory(NotificationCategory category) {
        this.category = category;
    }

    public NotificationActivityType getActivityType() {
        return activityType;
    }

    public void setActivityType(NotificationActivityType activityType) {
        this.activityType = activityType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOriginalMessage() {
        return originalMessage;
    }

    public void setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
    }

    public Uri getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Uri largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Uri getBigPicture() {
        return bigPicture;
    }

    public void setBigPicture(Uri bigPicture) {
        this.bigPicture = bigPicture;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public Uri getCtaUrl() {
        return ctaUrl;
    }

    public void setCtaUrl(Uri ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public boolean getUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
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
