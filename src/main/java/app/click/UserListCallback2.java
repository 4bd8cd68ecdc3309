/*
 * Retrofit callback for a friends-list request on FindFriendsFragment2. A successful non-empty
 * body goes to handleFriendsResult with true. A null or empty body, a failed call, or an
 * unsuccessful response each show the empty state. Nothing happens once the activity is gone or
 * finishing.
 */
package app.click;

import parsing.ErrorParser;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

public class UserListCallback2 implements Callback<List<UserBackend>> {
    public final FindFriendsFragment2 fragment;

    public UserListCallback2(FindFriendsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<List<UserBackend>> call, Throwable t) {
        if ((this.fragment.getActivity() != null) && !this.fragment.getActivity().isFinishing()) {
            CoreApplication.showToast(R.string.error);
            FindFriendsFragment2.showEmptyState(this.fragment);
        }
    }

    @Override
    public void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> response) {
        if ((this.fragment.getActivity() != null) && !this.fragment.getActivity().isFinishing()) {
            if (response.isSuccessful()) {
                List<UserBackend> body = response.body();
                // A null body and an empty list are handled the same way.
                if (null == body || body.isEmpty()) {
                    FindFriendsFragment2.showEmptyState(this.fragment);
                } else {
                    FindFriendsFragment2.handleFriendsResult(this.fragment, body, true);
                }
            } else {
                ErrorResponse error = ErrorParser.parseError(response);
                String s;
                if (error != null && error.getError() != null) {
                    s = error.getError().getMessage();
                } else {
                    s = this.fragment.getString(R.string.oops_error);
                }
                // An unsuccessful response is routed through onFailure, so it ends in the same
                // generic error toast and empty state as a network failure.
                onFailure(call, new Throwable());
            }
        }
    }
}
