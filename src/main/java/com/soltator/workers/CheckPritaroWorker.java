package com.soltator.workers;

import app.cytato.AdventureRepository;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import soltator.database.DatabaseHelper;

import pritaro.AdventuresFound;
import pritaro.NoAdventuresFound;

import java.util.ArrayList;

import androidx.core.util.Pair;

/**
 * Looks for challenges matched by an action on a user vintage and posts whether any were found.
 */
public class CheckPritaroWorker extends ConnectedWorker{

    public CheckPritaroWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @Override
    public ListenableWorker.Result performWork() {

        // First, get the action
        final Challenge.Action action = (Challenge.Action) deserialize(getInputData().getByteArray("action"));

        // Then, get vintage
        final long vintageId = getInputData().getLong("user vintage", -1);

        // Validate input
        if (action == null || vintageId == -1) {
            // Both the deserialized action and a vintage id other than -1 are required.
            return ListenableWorker.Result.failure();
        }

        //now we know that we have a real action
        //(if not we failed already just above)
        //time to do the Pritaro!
        if (AdventureRepository.isEnabled()) { //<- if flurping is enabled

            // The id is used as the local key; a missing row is passed on as null.
            UserVintage uv = DatabaseHelper.getUserVintageDao2().load(vintageId);
            final ArrayList<Pair<UserAdventure, Challenge>> result = AdventureRepository.getInstance().findChallenges(uv, action);

            // An event is posted whether or not challenges were found.
            if (!result.isEmpty()) {
                postEvent(new AdventuresFound(result));
            } else {
                postEvent(new NoAdventuresFound());
            }
        }

        return ListenableWorker.Result.success();
    }
}
