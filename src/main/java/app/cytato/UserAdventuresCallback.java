/*
 * Handles the reply to a user-adventures request. On success it saves the returned adventures,
 * reads the stored user adventures back from the database and attaches each one's adventure. It
 * then passes each to the repository, sorts the list by update time and hands it to the listener.
 * Unsuccessful replies, a null adventures list and network failures reach no listener at all.
 */
package app.cytato;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.jsonModels.WineAdventure.UserAdventures;

import java.util.Collections;
import java.util.List;

import soltator.database.DatabaseHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.listeners2.SortComparator;


public class UserAdventuresCallback implements Callback<UserAdventures> {

    public final AdventureRepository repo;
    public final AdventureRepository.UserAdventuresListener externalCallback;

    public UserAdventuresCallback(
            AdventureRepository repo,
            AdventureRepository.UserAdventuresListener externalCallback
    ) {
        this.repo = repo;
        this.externalCallback = externalCallback;
    }

    @Override
    public void onResponse(Call<UserAdventures> call, Response<UserAdventures> response) {

        if (!response.isSuccessful()) return;

        UserAdventures body = response.body();
        if (body.adventures == null) return;

        AdventureRepository.saveUserAdventures(body);

        // The list is read back from the local store after saving, not taken from the response
        // body.
        List<UserAdventure> adventures =
                DatabaseHelper.getUserAdventureDao2().loadAll();

        for (UserAdventure adventure : adventures) {
            adventure.adventure = adventure.getAdventure();
            repo.updateAdventure(adventure);
        }

        // Sorting happens after every repository update, so only the listener sees the sorted
        // order.
        Collections.sort(adventures, SortComparator.BY_UPDATED_AT);
        externalCallback.onFetched(adventures);
    }

    @Override
    public void onFailure(Call<UserAdventures> call, Throwable t) {

    }
}
