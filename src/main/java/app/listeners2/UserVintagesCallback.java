package app.listeners2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltator.activities.AllUserWineStyleVintagesActivity;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;

import java.util.List;

import app.feed.AnalyticsScreen;
import app.feed.UserVintageUris;
import app.wine.list.UserVintageAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Another user's vintages of one wine style (AllUserWineStyleVintagesActivity): each is stored for
 * that user, collected into the screen's list and shown.
 */
public class UserVintagesCallback implements Callback<List<UserVintageBackend>> {

    public final AllUserWineStyleVintagesActivity activity;
    public final long userId;
    public final List<UserVintageUnifiedBackend> items;

    public UserVintagesCallback(AllUserWineStyleVintagesActivity activity, long userId, List<UserVintageUnifiedBackend> items) {
        this.activity = activity;
        this.userId = userId;
        this.items = items;
    }

    @Override
    public void onResponse(Call<List<UserVintageBackend>> call, Response<List<UserVintageBackend>> response) {
        activity.loadingBar.setVisibility(View.GONE);
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }
        for (UserVintageBackend backend : response.body()) {
            UserVintageUris.saveBackend(backend, userId, false, false);
            items.add(UserVintageUris.toUnifiedBackend(backend));
        }
        UserVintageAdapter adapter = new UserVintageAdapter(activity, AnalyticsScreen.ALL_USER_WINE_STYLE_VINTAGES, userId);
        adapter.addItems(items);
        activity.vintagesList.setLayoutManager(new LinearLayoutManager(activity));
        activity.vintagesList.setAdapter(adapter);
    }

    @Override
    public void onFailure(Call<List<UserVintageBackend>> call, Throwable t) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
