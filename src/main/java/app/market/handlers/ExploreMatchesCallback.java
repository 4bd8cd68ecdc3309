/*
 * Receives an explore search result for a detail page and, when it holds at least one match, hands
 * it to MatchesLoader on a background thread. Failed calls, unsuccessful statuses and empty or
 * missing match lists are all dropped with no effect on the page.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.background2.MatchesLoader;

import java.util.concurrent.Executors;

public class ExploreMatchesCallback implements Callback<ExploreResult> {

    public final PageDetailBaseActivity activity;

    @Override
    public void onResponse(Call<ExploreResult> apiCall, Response<ExploreResult> apiResponse) {
        if (apiResponse.isSuccessful()) {
            final ExploreResult b = apiResponse.body();
            if (b != null && b.matches != null && !b.matches.isEmpty()) {
                // Each qualifying response gets its own new single-thread executor.
                Executors.newSingleThreadExecutor().execute(new MatchesLoader(this, b, 9));
            }
        }
    }

    @Override
    public void onFailure(Call<ExploreResult> apiCall, Throwable throwable) {
    }

    public ExploreMatchesCallback(final PageDetailBaseActivity activity) {
        super();
        this.activity = activity;
    }
}
