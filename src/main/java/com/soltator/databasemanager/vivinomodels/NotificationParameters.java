package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;
import com.soltator.databasemanager.othermodels.NotificationActivityType;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "NOTIFICATION_PARAMETERS".
 */
public class NotificationParameters {

    private Long id;
    private long user_vintage_id;
    private long vintage_id;
    private NotificationActivityType activity;
    private long activity_id;
    private long user_id;
    private String po_id;
    private long cart_id;
    private String article_id;
    private String explore_query;
    private Uri url;
    private long club_id;
    private String market;
    private String language;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NotificationParametersDao myDao;

    public NotificationParameters() {
    }

    public NotificationParameters(Long id) {
        this.id = id;
    }

    public NotificationParameters(Long id, long user_vintage_id, long vintage_id, NotificationActivityType activity, long activity_id, long user_id, String po_id, long cart_id, String article_id, String explore_query, Uri url, long club_id, String market, String language) {
        this.id = id;
        this.user_vintage_id = user_vintage_id;
        this.vintage_id = vintage_id;
        this.activity = activity;
        this.activity_id = activity_id;
        this.user_id = user_id;
        this.po_id = po_id;
        this.cart_id = cart_id;
        this.article_id = article_id;
        this.explore_query = explore_query;
        this.url = url;
        this.club_id = club_id;
        this.market = market;
        this.language = language;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNotificationParametersDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public NotificationActivityType getActivity() {
        return activity;
    }

    public void setActivity(NotificationActivityType activity) {
        this.activity = activity;
    }

    public long getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getPo_id() {
        return po_id;
    }

    public void setPo_id(String po_id) {
        this.po_id = po_id;
    }

    public long getCart_id() {
        return cart_id;
    }

    public void setCart_id(long cart_id) {
        this.cart_id = cart_id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getExplore_query() {
        return explore_query;
    }

    public void setExplore_query(String explore_query) {
        this.explore_query = explore_query;
    }

    public Uri getUrl() {
        return url;
    }

    public void setUrl(Uri url) {
        this.url = url;
    }

    public long getClub_id() {
        return club_id;
    }

    public void setClub_id(long club_id) {
        this.club_id = club_id;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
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
