/*
 * Loads two paged rankings into LiveData, each with its own LoadState: top users for a country,
 * and the current user's friends. A load call does nothing while its state reads RUNNING, so
 * repeated calls during a request are dropped. Page and page-size fields are read when the request
 * is made, so callers set them before calling.
 */
package com.soltator.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Rankings;
import com.soltator.jsonModels.Ranks;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.users.LoadState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network2.SessionManager;

public class RankViewModel extends ViewModel {

    /**
     * Page indices start at 0 and each page holds 3 entries unless callers change these fields.
     */
    public int topUsersPage = 0;
    public int topUsersPageSize = 3;

    public int friendsPage = 0;
    public int friendsPageSize = 3;

    public final MutableLiveData<LoadState> topUsersState = new MutableLiveData<>();
    public final MutableLiveData<LoadState> friendsState = new MutableLiveData<>();
    public final MutableLiveData<LoadState> rankingsState = new MutableLiveData<>();

    public final MutableLiveData<Ranks> topUsers = new MutableLiveData<>();
    public final MutableLiveData<Ranks> friendsRanks = new MutableLiveData<>();
    public final MutableLiveData<Rankings> rankings = new MutableLiveData<>();
    public SoltatorGoRestInterface restInterface;

    public String countryCode;
    public Long userId;

    public void loadFriendsRankings() {
        // Friends rankings are also skipped when there is no user id.
        if (LoadState.RUNNING.equals(friendsState.getValue()) || userId == null) {
            return;
        }
        friendsState.postValue(LoadState.RUNNING);
        restInterface.friendsRankings(userId, friendsPage, friendsPageSize).enqueue(new Callback<Ranks>() {
            @Override
            public void onFailure(Call<Ranks> call, Throwable t) {
                friendsState.postValue(LoadState.FAILED);
            }

            @Override
            public void onResponse(Call<Ranks> call, Response<Ranks> response) {
                // A non-2xx response counts as FAILED. A successful one posts SUCCESSFUL and then
                // the body, which Retrofit may deliver as null.
                if (response.isSuccessful()) {
                    Ranks data = response.body();
                    friendsState.postValue(LoadState.SUCCESSFUL);
                    friendsRanks.postValue(data);
                } else {
                    friendsState.postValue(LoadState.FAILED);
                }
            }
        });
    }

    public void loadTopUsers() {
        if (LoadState.RUNNING.equals(topUsersState.getValue())) {
            return;
        }
        topUsersState.postValue(LoadState.RUNNING);
        // countryCode stays null if the no-argument constructor was used.
        restInterface.topUsers(countryCode, topUsersPage, topUsersPageSize).enqueue(new Callback<Ranks>() {
            @Override
            public void onFailure(Call<Ranks> call, Throwable t) {
                topUsersState.postValue(LoadState.FAILED);
            }

            @Override
            public void onResponse(Call<Ranks> call, Response<Ranks> response) {
                if (response.isSuccessful()) {
                    topUsersState.postValue(LoadState.SUCCESSFUL);
                    topUsers.postValue(response.body());
                } else {
                    topUsersState.postValue(LoadState.FAILED);
                }
            }
        });
    }



    /**
     * Takes the user id from the application but leaves restInterface null, so restInterface must
     * be assigned before either load is called.
     */
    public RankViewModel() {
        userId = CoreApplication.getUserId();
    }
    public RankViewModel(SavedStateHandle savedStateHandle, SoltatorGoRestInterface restInterface) {
        this.restInterface = restInterface;
        // An empty or missing countryCode falls back to the session country. A missing arg_user_id
        // leaves userId null, which disables friends loading.
        this.countryCode = TextUtils.isEmpty((CharSequence) savedStateHandle.get("countryCode")) ? SessionManager.getCountry4() : (String) savedStateHandle.get("countryCode");
        this.userId = (Long) savedStateHandle.get("arg_user_id");
    }
}
