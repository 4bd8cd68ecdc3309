package app.market.handlers;

import app.background2.MatchesLoader;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the "revoke skipping" request of the wine club management screen: the updated
 * subscription goes to the screen (MatchesLoader kind 10 hides the progress bar and shows it, or
 * closes the screen when the server sends none).
 */
public class RetryVintageCallback implements Callback<IxdaTixSubscriptionInfo> {
    public final IxdaTixManagementActivity activity;

    public RetryVintageCallback(IxdaTixManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IxdaTixSubscriptionInfo> call, Response<IxdaTixSubscriptionInfo> response) {
        new MatchesLoader(this, response.body(), 10).run();
    }

    /**
     * No connection: the screen stays as it was, with an error message.
     */
    @Override
    public void onFailure(Call<IxdaTixSubscriptionInfo> call, Throwable t) {
        this.activity.progressBar.hide();
        CoreApplication.showToast(R.string.error);
    }
}
