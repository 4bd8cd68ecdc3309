package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_RELATIONSHIP".
 */
public class UserRelationship implements Serializable {

    private Long id;
    // False until set: the rows and buttons read them as plain booleans (FriendViewHolder, FollowerItemAdapter).
    private Boolean is_following_me = false;
    private Boolean follow_requested = false;
    private Boolean is_followed_by_me = false;
    private Boolean ignored_my_follow_request = false;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserRelationshipDao myDao;

    public UserRelationship() {
    }

    public UserRelationship(Long id) {
        this.id = id;
    }

    public UserRelationship(Long id, Boolean is_following_me, Boolean follow_requested, Boolean is_followed_by_me, Boolean ignored_my_follow_request) {
        this.id = id;
        this.is_following_me = is_following_me;
        this.follow_requested = follow_requested;
        this.is_followed_by_me = is_followed_by_me;
        this.ignored_my_follow_request = ignored_my_follow_request;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserRelationshipDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIs_following_me() {
        return is_following_me;
    }

    public void setIs_following_me(Boolean is_following_me) {
        this.is_following_me = is_following_me;
    }

    public Boolean getFollow_requested() {
        return follow_requested;
    }

    public void setFollow_requested(Boolean follow_requested) {
        this.follow_requested = follow_requested;
    }

    public Boolean getIs_followed_by_me() {
        return is_followed_by_me;
    }

    public void setIs_followed_by_me(Boolean is_followed_by_me) {
        this.is_followed_by_me = is_followed_by_me;
    }

    public Boolean getIgnored_my_follow_request() {
        return ignored_my_follow_request;
    }

    public void setIgnored_my_follow_request(Boolean ignored_my_follow_request) {
        this.ignored_my_follow_request = ignored_my_follow_request;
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
