/*
 * Retrofit callback that fills the result screen's reviewsByVintage map from a server map of
 * vintage id to review list, storing entries only for vintages among the displayed matches.
 */
package app.listeners2;

import com.soltator.activities.WineListResultActivity;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WineListReviewsCallback implements Callback<Map<Long, List<ReviewBackend>>> {
    public final WineListResultActivity activity;

    public WineListReviewsCallback(WineListResultActivity wineListResultActivity) {
        this.activity = wineListResultActivity;
    }

    @Override
    public void onFailure(Call<Map<Long, List<ReviewBackend>>> call, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<Map<Long, List<ReviewBackend>>> call, Response<Map<Long, List<ReviewBackend>>> apiResponse) {
        // Failed calls and unsuccessful responses leave reviewsByVintage unchanged.
        if (apiResponse.isSuccessful()) {
            Map<Long, List<ReviewBackend>> map = apiResponse.body();
            for (MenuScanMatch menuScanMatch : activity.displayedMatches) {
                // Null matches, matches without a vintage and ids missing from the response are
                // skipped and keep any existing entry; a key that is present overwrites, even with
                // a null list.
                if (menuScanMatch != null && menuScanMatch.getVintage() != null && map != null && map.containsKey(menuScanMatch.getVintage().getId())) {
                    List<ReviewBackend> list = map.get(menuScanMatch.getVintage().getId());
                    activity.reviewsByVintage.put(menuScanMatch.getVintage().getId(), list);
                }
            }
        }
    }
}
