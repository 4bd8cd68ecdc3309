/*
 * A Retrofit callback for the helpful community reviews that SupercardSection requests for each
 * vintage. A successful, non-empty list is passed to a DispatchJob along with the adapter and
 * vintage, and that job runs on the section activity's UI thread. Failures, unsuccessful responses
 * and empty or null bodies end here with no further action.
 */
package app.elbevik;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

import adapters.ExploreResultsAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.soltator.tasks.DispatchJob;

public class ReviewsCallback implements Callback<List<ReviewBackend>> {
    public final SupercardSection section;
    public final ExploreResultsAdapter adapter;
    public final Vintage vintage;

    public ReviewsCallback(SupercardSection section, ExploreResultsAdapter adapter, Vintage vintage) {

        this.section = section;
        this.adapter = adapter;
        this.vintage = vintage;
    }

    @Override
    public void onFailure(Call<List<ReviewBackend>> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<List<ReviewBackend>> call, Response<List<ReviewBackend>> response) {
        if (!response.isSuccessful()) {
            return;
        }
        List<ReviewBackend> body = response.body();
        if (body == null || body.isEmpty()) {
            return;
        }
        // runOnUiThread makes the DispatchJob touch the adapter on the main thread.
        section.activity.runOnUiThread(new DispatchJob(adapter, vintage, body, 4));
    }
}
