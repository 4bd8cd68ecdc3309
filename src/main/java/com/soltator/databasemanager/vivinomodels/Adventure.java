package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure.AdventureImage;
import com.soltator.databasemanager.vivinomodels.Adventure.Type;
import java.util.Date;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ADVENTURE".
 */
public class Adventure implements java.io.Serializable {

    public Long id;
    public String name;
    public Type type;
    public AdventureImage image;
    public String introMessageUnlock;
    public String adventureDetails;
    public Integer challengesCount;
    public Long totalVotes;
    public boolean completed;
    public Date startedAt;
    public List<Chapter> chapters;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AdventureDao myDao;

    public Adventure() {
    }

    public Adventure(Long id) {
        this.id = id;
    }

    public Adventure(Long id, String name, Type type, AdventureImage image, String introMessageUnlock, String adventureDetails, Integer challengesCount, Long totalVotes, boolean completed, Date startedAt, List<Chapter> chapters) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.image = image;
        this.introMessageUnlock = introMessageUnlock;
        this.adventureDetails = adventureDetails;
        this.challengesCount = challengesCount;
        this.totalVotes = totalVotes;
        this.completed = completed;
        this.startedAt = startedAt;
        this.chapters = chapters;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAdventureDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public AdventureImage getImage() {
        return image;
    }

    public void setImage(AdventureImage image) {
        this.image = image;
    }

    public String getIntroMessageUnlock() {
        return introMessageUnlock;
    }

    public void setIntroMessageUnlock(String introMessageUnlock) {
        this.introMessageUnlock = introMessageUnlock;
    }

    public String getAdventureDetails() {
        return adventureDetails;
    }

    public void setAdventureDetails(String adventureDetails) {
        this.adventureDetails = adventureDetails;
    }

    public Integer getChallengesCount() {
        return challengesCount;
    }

    public void setChallengesCount(Integer challengesCount) {
        this.challengesCount = challengesCount;
    }

    public Long getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(Long totalVotes) {
        this.totalVotes = totalVotes;
    }

    public boolean getCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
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

    /** How an adventure is offered to the user. */
    public enum Type {
        AVAILABLE, AUTO_ACTIVATE, PREVIEW
    }

    /** The kinds of items a chapter page shows, one binder each. */
    public enum ItemType {
        DEFAULT, SLIDESHOW, BANNER_GRID, HEADER_BAND, VOUCHER_CODE, IMAGE_BAND, EXPLORE, EXPLORE_SHOW_DETAIL, ONE_VINTAGE, TOP_LIST_BAND, FOOTER_CHALLENGE_INFO, EXPLORE_BAND, LINE_BREAK, PREFACE, WINERY_SPONSOR_HEADER, TAKE_QUIZ, WINE_BAND, NEXT_CHALLENGE_HINT
    }

    /** The adventure's pictures. */
    public static class AdventureImage implements java.io.Serializable {
        public String badge;
        public String card;
        public String name;
        public String large_background;
    }
}
