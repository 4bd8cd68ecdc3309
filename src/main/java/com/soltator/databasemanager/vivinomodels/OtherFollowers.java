/*
 * Holds one follower record as a greenDAO-style entity with plain boxed fields, getters and
 * setters, so any field can be null. It also keeps a link to a DaoSession so the object can
 * persist itself. Once __setDaoSession has given it a non-null session, delete, update and refresh
 * pass the object to the OtherFollowersDao taken from that session. Before that, or after a null
 * session, each of those three calls throws DaoException.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.FollowersListType;
import com.soltator.databasemanager.othermodels.FollowersType;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class OtherFollowers {

    private Long id;
    private Long user_id;
    private Long owner_id;
    private String alias;
    private String user_logo;
    private Integer rates;
    private Integer followers;
    /**
     * These are wrapper types rather than primitives, so an unknown value is null, and unboxing
     * such a field into a primitive without a check throws NullPointerException.
     */
    private Boolean featured;
    private UserVisibility visibility;
    private Boolean is_follow;
    private RequestStatusType request_status;
    private FollowersListType array_name;
    private FollowersType type;
    /**
     * transient keeps the DAO and the session out of Java serialization of this object.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private transient OtherFollowersDao myDao;
    private transient DaoSession daoSession;

    /**
     * Leaves every field null and the object detached until __setDaoSession is called.
     */
    public OtherFollowers() {
    }

    /**
     * Sets only the id and leaves all other fields null.
     */
    public OtherFollowers(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field order, and no session is set here, so the object stays detached.
     */
    public OtherFollowers(Long id, Long user_id, Long owner_id, String alias, String user_logo, Integer rates, Integer followers, Boolean featured, UserVisibility visibility, Boolean is_follow, RequestStatusType request_status, FollowersListType array_name, FollowersType type) {
        this.id = id;
        this.user_id = user_id;
        this.owner_id = owner_id;
        this.alias = alias;
        this.user_logo = user_logo;
        this.rates = rates;
        this.followers = followers;
        this.featured = featured;
        this.visibility = visibility;
        this.is_follow = is_follow;
        this.request_status = request_status;
        this.array_name = array_name;
        this.type = type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, so delete, update and refresh throw until a session is set
        // again.
        myDao = daoSession != null ? daoSession.getOtherFollowersDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(Long owner_id) {
        this.owner_id = owner_id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public Integer getRates() {
        return rates;
    }

    public void setRates(Integer rates) {
        this.rates = rates;
    }

    public Integer getFollowers() {
        return followers;
    }

    public void setFollowers(Integer followers) {
        this.followers = followers;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public UserVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(UserVisibility visibility) {
        this.visibility = visibility;
    }

    public Boolean getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(Boolean is_follow) {
        this.is_follow = is_follow;
    }

    public RequestStatusType getRequest_status() {
        return request_status;
    }

    public void setRequest_status(RequestStatusType request_status) {
        this.request_status = request_status;
    }

    public FollowersListType getArray_name() {
        return array_name;
    }

    public void setArray_name(FollowersListType array_name) {
        this.array_name = array_name;
    }

    public FollowersType getType() {
        return type;
    }

    public void setType(FollowersType type) {
        this.type = type;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails with DaoException when the object is detached, before any call on myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Uses the same detached check as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Uses the same detached check as delete, so a detached object is never refreshed.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
