/*
 * Handles the user list reply on the find-friends screen. A non-empty list goes to the fragment's
 * result handler. A null or empty body shows the empty state. An unsuccessful response or a
 * network failure shows an error toast and the empty state.
 */
package app.click;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

public class UserListCallback implements Callback<List<UserBackend>> {
    public final FindFriendsFragment2 fragment;

    public UserListCallback(FindFriendsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> response) {
        // Replies are dropped when the activity is gone or finishing.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (response.isSuccessful()) {
                final List<UserBackend> result = response.body();
                if (result == null || result.isEmpty()) {
                    FindFriendsFragment2.showEmptyState(fragment);
                } else {
                    FindFriendsFragment2.handleFriendsResult(fragment, result, true);
                }
            } else {
                // A response outside the 2xx range is routed to onFailure with a null throwable,
                // which onFailure does not read.
                onFailure(call, null);
            }
        }
    }

    @Override
    public void onFailure(Call<List<UserBackend>> call, Throwable throwable) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            CoreApplication.showToast(R.string.error);
            FindFriendsFragment2.showEmptyState(fragment);
        }
    }
}
