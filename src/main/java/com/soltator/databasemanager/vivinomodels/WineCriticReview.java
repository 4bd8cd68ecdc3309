package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_CRITIC_REVIEW".
 */
public class WineCriticReview implements Serializable {

    private Long id;
    private Long critic_id;
    private Long vintage_id;
    private String score;
    private Date reviewed_at;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineCriticReviewDao myDao;

    private WineCritic wineCritic;
    private transient Long wineCritic__resolvedKey;

    public WineCriticReview() {
    }

    public WineCriticReview(Long id) {
        this.id = id;
    }

    public WineCriticReview(Long id, Long critic_id, Long vintage_id, String score, Date reviewed_at) {
        this.id = id;
        this.critic_id = critic_id;
        this.vintage_id = vintage_id;
        this.score = score;
        this.reviewed_at = reviewed_at;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineCriticReviewDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCritic_id() {
        return critic_id;
    }

    public void setCritic_id(Long critic_id) {
        this.critic_id = critic_id;
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Date getReviewed_at() {
        return reviewed_at;
    }

    public void setReviewed_at(Date reviewed_at) {
        this.reviewed_at = reviewed_at;
    }

    /** To-one relationship, resolved on first access. */
    public WineCritic getWineCritic() {
        Long __key = this.critic_id;
        if (wineCritic__resolvedKey == null || !wineCritic__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineCriticDao targetDao = daoSession.getWineCriticDao();
            WineCritic wineCriticNew = targetDao.load(__key);
            synchronized (this) {
                wineCritic = wineCriticNew;
            	wineCritic__resolvedKey = __key;
            }
        }
        return wineCritic;
    }

    public void setWineCritic(WineCritic wineCritic) {
        synchronized (this) {
            this.wineCritic = wineCritic;
            critic_id = wineCritic == null ? null : wineCritic.getId();
            wineCritic__resolvedKey = critic_id;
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
