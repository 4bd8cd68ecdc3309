package app.cytato;

import androidx.core.util.Pair;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.jsonModels.WineAdventure;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import soltator.database.DatabaseHelper;

/**
 * The signed-in user's wine adventures: kept in the database (UserAdventure with its Adventure)
 * and in memory for the screens.
 */
public class AdventureRepository {

    static AdventureRepository instance;

    /** The user's adventures, each with its adventure filled in. */
    public final List<UserAdventure> userAdventures = new ArrayList<>();

    public static synchronized AdventureRepository getInstance() {
        if (instance == null) {
            instance = new AdventureRepository();
        }
        return instance;
    }

    /** Adventures are the signed-in user's: there are none without a user. */
    public static boolean isEnabled() {
        return CoreApplication.getUserId() > 0;
    }

    public static boolean isChallengeCompleted(long challengeId, UserAdventure userAdventure) {
        return userAdventure != null && userAdventure.progress != null
                && userAdventure.progress.completed_challenge_ids != null
                && userAdventure.progress.completed_challenge_ids.contains(challengeId);
    }

    /** Stores the adventures the server sent for the user. */
    public static void saveUserAdventures(WineAdventure.UserAdventures userAdventures) {
        for (WineAdventure.UserAdventureBackend userAdventure : userAdventures.adventures) {
            getInstance().save(userAdventure);
        }
    }

    public synchronized List<UserAdventure> getUserAdventures() {
        return new ArrayList<>(userAdventures);
    }

    /** The user's adventure of the given adventure id, or null. */
    public synchronized UserAdventure getUserAdventure(long adventureId) {
        for (UserAdventure userAdventure : userAdventures) {
            if (userAdventure.adventure != null && userAdventure.adventure.getId() != null
                    && userAdventure.adventure.getId() == adventureId) {
                return userAdventure;
            }
        }
        return null;
    }

    public Adventure getAdventure(long adventureId) {
        return DatabaseHelper.getDaoSession().getAdventureDao().load(adventureId);
    }

    /** The chapter at the zero based number of the stored adventure, or null when there is none. */
    public Chapter getChapter(long adventureId, int chapterNumber) {
        Adventure adventure = getAdventure(adventureId);
        if (adventure == null || adventure.chapters == null || chapterNumber < 0 || chapterNumber >= adventure.chapters.size()) {
            return null;
        }
        return adventure.chapters.get(chapterNumber);
    }

    /** Stores the user's adventure with its adventure, replacing the one kept for the same id. */
    public synchronized void save(UserAdventure userAdventure) {
        if (userAdventure.adventure != null) {
            DatabaseHelper.getDaoSession().getAdventureDao().insertOrReplace(userAdventure.adventure);
            userAdventure.setAdventure_id(userAdventure.adventure.getId());
        }
        DatabaseHelper.getUserAdventureDao2().insertOrReplace(userAdventure);
        updateAdventure(userAdventure);
    }

    public void saveUserAdventure(UserAdventure userAdventure) {
        save(userAdventure);
    }

    /** Keeps the given user adventure in memory in place of the one with the same id. */
    public synchronized void updateAdventure(UserAdventure userAdventure) {
        for (int i = 0; i < userAdventures.size(); i++) {
            if (userAdventures.get(i).id != null && userAdventures.get(i).id.equals(userAdventure.id)) {
                userAdventures.set(i, userAdventure);
                return;
            }
        }
        userAdventures.add(userAdventure);
    }

    /**
     * The challenges an action on a wine of the user counts for: the not yet completed challenges
     * asking for that action in the started adventures, each with its adventure.
     */
    public synchronized ArrayList<Pair<UserAdventure, Challenge>> findChallenges(UserVintage userVintage, Challenge.Action action) {
        ArrayList<Pair<UserAdventure, Challenge>> found = new ArrayList<>();
        if (userVintage == null) {
            return found;
        }
        for (UserAdventure userAdventure : userAdventures) {
            if (userAdventure.progress == null || !Progress.ProgressStatus.STARTED.equals(userAdventure.progress.status)
                    || userAdventure.adventure == null || userAdventure.adventure.chapters == null) {
                continue;
            }
            for (Chapter chapter : userAdventure.adventure.chapters) {
                if (!chapter.unlocked || chapter.challenges == null) {
                    continue;
                }
                for (Challenge challenge : chapter.challenges) {
                    if (action.equals(challenge.action) && !isChallengeCompleted(challenge.id, userAdventure)) {
                        found.add(new Pair<>(userAdventure, challenge));
                    }
                }
            }
        }
        return found;
    }

    /**
     * Whether an adventure event (start, chapter unlock, challenge completion) happened within the
     * last day, so the pritaro still celebrates it. A missing date is not recent.
     */
    public boolean isRecent(Date date) {
        return date != null && System.currentTimeMillis() - date.getTime() < TimeUnit.DAYS.toMillis(1);
    }

    /** Forgets the adventures kept in memory (the user signed out). */
    public synchronized void invalidate() {
        userAdventures.clear();
    }
}
