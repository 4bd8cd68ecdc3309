package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;

import java.util.List;

public class WineAdventure {
    public static class UserAdventureBackend extends UserAdventure {}
    public static class UserAdventures {
        public List<UserAdventureBackend> adventures;
    }
    public static class AdventureBackend extends Adventure {}
    /** A step the user made in an adventure: a completed challenge or a new status. */
    public static class ProgressBackend {
        public Long completed_challenge_id;
        public Progress.ProgressStatus status;

        public ProgressBackend(long completedChallengeId) {
            this.completed_challenge_id = completedChallengeId;
        }

        public ProgressBackend(Progress.ProgressStatus status) {
            this.status = status;
        }
    }
}
