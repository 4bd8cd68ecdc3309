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

import app.listeners2.SortComparator;
import app.network2.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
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
    /** Receives the user's adventures once fetched. */
    public interface UserAdventuresListener {
        void onFetched(List<UserAdventure> adventures);
    }

    /** Whether the adventure has challenges done but is neither started nor completed. */
    public static boolean isInProgress(UserAdventure userAdventure) {
        Progress progress = userAdventure.progress;
        return progress != null && !Progress.ProgressStatus.COMPLETED.equals(progress.status)
                && progress.completed_challenge_ids != null && !progress.completed_challenge_ids.isEmpty();
    }

    /** A previewed adventure the user can not start yet. */
    public static boolean isLocked(UserAdventure userAdventure) {
        return userAdventure.adventure == null || Adventure.Type.PREVIEW.equals(userAdventure.adventure.type);
    }

    /** The two background colours of an adventure (its page and compare screen gradient). */
    public static int[] getGradientColors(Adventure adventure) {
        long id = adventure != null && adventure.id != null ? adventure.id : 0L;
        int index = (int) (Math.abs(id) % GRADIENTS.length);
        return new int[]{GRADIENTS[index][0], GRADIENTS[index][1]};
    }

    private static final int[][] GRADIENTS = {
            {0xFF7B1F3A, 0xFF3A0D1C}, {0xFF2E4A7B, 0xFF14213A}, {0xFF3F6B3A, 0xFF1B3319}, {0xFF8A5A1F, 0xFF42290C}};

    /** The adventures the user has completed, last updated first. */
    public synchronized List<UserAdventure> getCompletedAdventures(List<UserAdventure> adventures) {
        List<UserAdventure> completed = new ArrayList<>();
        for (UserAdventure userAdventure : adventures) {
            if (userAdventure.progress != null && Progress.ProgressStatus.COMPLETED.equals(userAdventure.progress.status)) {
                completed.add(userAdventure);
            }
        }
        Collections.sort(completed, SortComparator.BY_UPDATED_AT);
        return completed;
    }

    /** The adventures the user has started (or voted in) and not completed, last updated first. */
    public synchronized List<UserAdventure> getActiveAdventures(List<UserAdventure> adventures) {
        List<UserAdventure> active = new ArrayList<>();
        for (UserAdventure userAdventure : adventures) {
            if (userAdventure.progress != null && (Progress.ProgressStatus.STARTED.equals(userAdventure.progress.status)
                    || Progress.ProgressStatus.VOTED.equals(userAdventure.progress.status))) {
                active.add(userAdventure);
            }
        }
        Collections.sort(active, SortComparator.BY_UPDATED_AT);
        return active;
    }

    /** The adventures shown on a profile: started or completed ones. */
    public synchronized List<UserAdventure> filterVisible(List<UserAdventure> adventures) {
        List<UserAdventure> visible = getCompletedAdventures(adventures);
        visible.addAll(0, getActiveAdventures(adventures));
        return visible;
    }

    /** The other adventures the user may start, last updated first. */
    public synchronized List<UserAdventure> sortAdventures(List<UserAdventure> adventures) {
        List<UserAdventure> sorted = new ArrayList<>();
        for (UserAdventure userAdventure : adventures) {
            if (userAdventure.progress != null && Progress.ProgressStatus.NOT_STARTED.equals(userAdventure.progress.status)
                    && !isLocked(userAdventure)) {
                sorted.add(userAdventure);
            }
        }
        Collections.sort(sorted, SortComparator.BY_UPDATED_AT);
        return sorted;
    }

    /** Replaces the adventure of the kept user adventures that show the old one. */
    public synchronized void updateAdventure(Adventure oldAdventure, WineAdventure.AdventureBackend freshAdventure) {
        for (UserAdventure userAdventure : userAdventures) {
            if (userAdventure.adventure == oldAdventure
                    || (userAdventure.adventure != null && userAdventure.adventure.id != null && userAdventure.adventure.id.equals(freshAdventure.id))) {
                userAdventure.adventure = freshAdventure;
            }
        }
    }

    /** Marks the adventure started and sends it. */
    public void markStarted(UserAdventure userAdventure) {
        updateProgress(userAdventure, new WineAdventure.ProgressBackend(Progress.ProgressStatus.STARTED));
    }

    /**
     * Applies a progress step (a completed challenge or a new status) to the user adventure, keeps
     * and stores it, and sends the progress to the server, keeping what the server answers.
     */
    public void updateProgress(UserAdventure userAdventure, WineAdventure.ProgressBackend progressBackend) {
        if (userAdventure == null) {
            return;
        }
        if (userAdventure.progress == null) {
            userAdventure.progress = new Progress();
        }
        Progress progress = userAdventure.progress;
        if (progressBackend.completed_challenge_id != null) {
            if (progress.completed_challenge_ids == null) {
                progress.completed_challenge_ids = new ArrayList<>();
            }
            if (!progress.completed_challenge_ids.contains(progressBackend.completed_challenge_id)) {
                progress.completed_challenge_ids.add(progressBackend.completed_challenge_id);
            }
        }
        if (progressBackend.status != null) {
            progress.status = progressBackend.status;
        }
        userAdventure.updatedAt = new Date();
        save(userAdventure);
        if (userAdventure.id == null) {
            return;
        }
        SessionManager.getInstance().getApi().updateUserAdventure(userAdventure.id, progress)
                .enqueue(new Callback<WineAdventure.UserAdventureBackend>() {
                    @Override
                    public void onResponse(Call<WineAdventure.UserAdventureBackend> call, Response<WineAdventure.UserAdventureBackend> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            UserAdventure fresh = response.body();
                            if (fresh.adventure == null) {
                                fresh.adventure = userAdventure.adventure;
                            }
                            save(fresh);
                        }
                    }

                    @Override
                    public void onFailure(Call<WineAdventure.UserAdventureBackend> call, Throwable t) {
                    }
                });
    }
}
