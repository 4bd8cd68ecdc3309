/*
 * Pages featured users from the API by numeric offset for the Paging library. loadInitial and
 * loadAfter both go through loadFeaturedUsers. That method posts the load progress, saves each
 * returned user through UserRepository, and hands the saved users plus the next offset to the
 * paging callback.
 */
package app.users;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.network2.SessionManager;
import app.repository.UserRepository;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.UserBackend;

import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedUsersDataSource extends PageKeyedDataSource<Long, User> {

    /**
     * Progress of this source's loads only. UserDataSourceFactory exposes each new source so
     * observers can switch to it.
     */
    public MutableLiveData<LoadState> loadStateLiveData = new MutableLiveData<>();

    public final void loadFeaturedUsers(@NonNull Long key, int loadSize, @NonNull FeaturedUsersCallback callback) {
        loadStateLiveData.postValue(LoadState.RUNNING);
        // The Long key is narrowed to int here, so offsets above Integer.MAX_VALUE would wrap.
        Call<List<UserBackend>> call = SessionManager.getInstance().getApi().getFeaturedUsers(key.intValue(), loadSize);
        call.enqueue(new Callback<List<UserBackend>>() {
            @Override
            public void onFailure(Call<List<UserBackend>> call, Throwable throwable) {
                loadStateLiveData.postValue(LoadState.FAILED);
            }

            @Override
            public void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> response) {
                // A failed status, a null body and an empty list all end with FAILED being posted,
                // and in those cases the callback is not called.
                LoadState loadState = LoadState.FAILED;
                if (response.isSuccessful()) {
                    List<UserBackend> userList = response.body();
                    if (userList != null && !userList.isEmpty()) {
                        final ArrayList<User> updatedUserList = new ArrayList<>(userList.size());
                        for (UserBackend userBackend : userList) {
                            User user = UserRepository.saveUserBackend(userBackend);
                            updatedUserList.add(user);
                        }
                        loadStateLiveData.postValue(LoadState.SUCCESSFUL);
                        // The next key adds the requested size, not the returned count. Key 0 with
                        // size 20 gives 20 even if only 15 users came back.
                        callback.onUsersLoaded(updatedUserList, key + loadSize);
                        return;
                    }
                }
                loadStateLiveData.postValue(loadState);
            }
        });
    }

    /** The first page starts at offset 0. */
    @Override
    public void loadInitial(@NonNull LoadInitialParams<Long> params, @NonNull LoadInitialCallback<Long, User> callback) {
        loadFeaturedUsers(0L, params.requestedLoadSize, (users, nextKey) -> callback.onResult(users, null, nextKey));
    }

    /** Offsets only grow, so there is never a page before. */
    @Override
    public void loadBefore(@NonNull LoadParams<Long> params, @NonNull LoadCallback<Long, User> callback) {
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Long> params, @NonNull LoadCallback<Long, User> callback) {
        // onResult takes the users and the next key, so it matches FeaturedUsersCallback directly.
        loadFeaturedUsers(params.key, params.requestedLoadSize, callback::onResult);
    }

    /**
     * Common shape for both paging callbacks, so one loader can serve both loadInitial and
     * loadAfter.
     */
    public interface FeaturedUsersCallback {

        void onUsersLoaded(List<User> users, Long nextKey);

    }

}
