package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USERS_FB_FRIENDS".
 */
public class UsersFbFriends {

    private Long id;
    private Long user_id;
    private Long friend_soltatorId;
    private Long friend_facebookId;
    private String alias;
    private String icon_url;
    private Boolean is_soltator_member;
    private Boolean is_following;
    private RequestStatusType request_status;
    private Integer no_of_followers;
    private Integer no_of_following;
    private UserVisibility visibility;
    private Integer wine_rating;
    private String request_id;
    private Boolean new_friend;
    private Boolean follower_request_status;
    private Integer screen;
    private String bio;
    private Boolean featured;
    private String background_image_url;
    private Long lastActivityId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UsersFbFriendsDao myDao;

    private WineImage backgroundImage;
    private transient String backgroundImage__resolvedKey;

    private LastActivity lastActivity;
    private transient Long lastActivity__resolvedKey;

    public UsersFbFriends() {
    }

    public UsersFbFriends(Long id) {
        this.id = id;
    }

    public UsersFbFriends(Long id, Long user_id, Long friend_soltatorId, Long friend_facebookId, String alias, String icon_url, Boolean is_soltator_member, Boolean is_following, RequestStatusType request_status, Integer no_of_followers, Integer no_of_following, UserVisibility visibility, Integer wine_rating, String request_id, Boolean new_friend, Boolean follower_request_status, Integer screen, String bio, Boolean featured, String background_image_url, Long lastActivityId) {
        this.id = id;
        this.user_id = user_id;
        this.friend_soltatorId = friend_soltatorId;
        this.friend_facebookId = friend_facebookId;
        this.alias = alias;
        this.icon_url = icon_url;
        this.is_soltator_member = is_soltator_member;
        this.is_following = is_following;
        this.request_status = request_status;
        this.no_of_followers = no_of_followers;
        this.no_of_following = no_of_following;
        this.visibility = visibility;
        this.wine_rating = wine_rating;
        this.request_id = request_id;
        this.new_friend = new_friend;
        this.follower_request_status = follower_request_status;
        this.screen = screen;
        this.bio = bio;
        this.featured = featured;
        this.background_image_url = background_image_url;
        this.lastActivityId = lastActivityId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUsersFbFriendsDao() : null;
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

    public Long getFriend_soltatorId() {
        return friend_soltatorId;
    }

    public void setFriend_soltatorId(Long friend_soltatorId) {
        this.friend_soltatorId = friend_soltatorId;
    }

    public Long getFriend_facebookId() {
        return friend_facebookId;
    }

    public void setFriend_facebookId(Long friend_facebookId) {
        this.friend_facebookId = friend_facebookId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public Boolean getIs_soltator_member() {
        return is_soltator_member;
    }

    public void setIs_soltator_member(Boolean is_soltator_member) {
        this.is_soltator_member = is_soltator_member;
    }

    public Boolean getIs_following() {
        return is_following;
    }

    public void setIs_following(Boolean is_following) {
        this.is_following = is_following;
    }

    public RequestStatusType getRequest_status() {
        return request_status;
    }

    public void setRequest_status(RequestStatusType request_status) {
        this.request_status = request_status;
    }

    public Integer getNo_of_followers() {
        return no_of_followers;
    }

    public void setNo_of_followers(Integer no_of_followers) {
        this.no_of_followers = no_of_followers;
    }

    public Integer getNo_of_following() {
        return no_of_following;
    }

    public void setNo_of_following(Integer no_of_following) {
        this.no_of_following = no_of_following;
    }

    public UserVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(UserVisibility visibility) {
        this.visibility = visibility;
    }

    public Integer getWine_rating() {
        return wine_rating;
    }

    public void setWine_rating(Integer wine_rating) {
        this.wine_rating = wine_rating;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public Boolean getNew_friend() {
        return new_friend;
    }

    public void setNew_friend(Boolean new_friend) {
        this.new_friend = new_friend;
    }

    public Boolean getFollower_request_status() {
        return follower_request_status;
    }

    public void setFollower_request_status(Boolean follower_request_status) {
        this.follower_request_status = follower_request_status;
    }

    public Integer getScreen() {
        return screen;
    }

    public void setScreen(Integer screen) {
        this.screen = screen;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    public Long getLastActivityId() {
        return lastActivityId;
    }

    public void setLastActivityId(Long lastActivityId) {
        this.lastActivityId = lastActivityId;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getBackgroundImage() {
        String __key = this.background_image_url;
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
            background_image_url = backgroundImage == null ? null : backgroundImage.getLocation();
            backgroundImage__resolvedKey = background_image_url;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LastActivity getLastActivity() {
        Long __key = this.lastActivityId;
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
            lastActivityId = lastActivity == null ? null : lastActivity.getId();
            lastActivity__resolvedKey = lastActivityId;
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
