package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Progress;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_ADVENTURE".
 */
public class UserAdventure implements java.io.Serializable {

    public Long id;
    private Long userId;
    private Long adventure_id;
    public Progress progress;
    private int completedProgress;
    public Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserAdventureDao myDao;

    public Adventure adventure;
    private transient Long adventure__resolvedKey;

    public UserAdventure() {
    }

    public UserAdventure(Long id) {
        this.id = id;
    }

    public UserAdventure(Long id, Long userId, Long adventure_id, Progress progress, int completedProgress, Date updatedAt) {
        this.id = id;
        this.userId = userId;
        this.adventure_id = adventure_id;
        this.progress = progress;
        this.completedProgress = completedProgress;
        this.updatedAt = updatedAt;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserAdventureDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getAdventure_id() {
        return adventure_id;
    }

    public void setAdventure_id(Long adventure_id) {
        this.adventure_id = adventure_id;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public int getCompletedProgress() {
        return completedProgress;
    }

    public void setCompletedProgress(int completedProgress) {
        this.completedProgress = completedProgress;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** To-one relationship, resolved on first access. */
    public Adventure getAdventure() {
        Long __key = this.adventure_id;
        if (adventure__resolvedKey == null || !adventure__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdventureDao targetDao = daoSession.getAdventureDao();
            Adventure adventureNew = targetDao.load(__key);
            synchronized (this) {
                adventure = adventureNew;
            	adventure__resolvedKey = __key;
            }
        }
        return adventure;
    }

    public void setAdventure(Adventure adventure) {
        synchronized (this) {
            this.adventure = adventure;
            adventure_id = adventure == null ? null : adventure.getId();
            adventure__resolvedKey = adventure_id;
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
