/*
 * Receives the best reviews grouped by vintage id for a top list page. It saves each review
 * locally, reads the stored rows back, and gives the grouped result to the page's adapter. Each
 * backend review is matched to an existing local row by its server id before saving. Only adapter
 * rows whose vintage is in the response are redrawn. An unsuccessful or empty response, or a
 * network failure, changes nothing.
 */
package app.click;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import app.repository.ReviewRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.database.DatabaseHelper;

public class ReviewsLoadCallback implements Callback<Map<Long, List<ReviewBackend>>> {

    public final TopListPageFragment fragment;

    public ReviewsLoadCallback(TopListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<Map<Long, List<ReviewBackend>>> call, Response<Map<Long, List<ReviewBackend>>> response) {
        if (response.isSuccessful() && null != response.body()) {
            Map<Long, List<ReviewBackend>> bestReviewsByVintageId = response.body();
            // Every vintage id in the response gets an entry, even when all of its reviews fail to
            // save and its list ends up empty.
            Map<Long, List<Review>> reviewsByVintageId = new HashMap<>(bestReviewsByVintageId.size());
            for (Map.Entry<Long, List<ReviewBackend>> entry : bestReviewsByVintageId.entrySet()) {
                List<ReviewBackend> reviewBackends = entry.getValue();
                List<Review> reviews = new ArrayList<>();
                for (ReviewBackend rB : reviewBackends) {
                    Review r = DatabaseHelper.getReviewDao2().queryBuilder()
                            .where(ReviewDao.Properties.Id.eq(rB.getId()))
                            .unique();
                    // When a local row with the same server id already exists, its local id is
                    // copied onto the backend object before the save.
                    if (null != r) {
                        rB.setLocal_id(r.getLocal_id());
                    }
                    try {
                        ReviewRepository.saveReview(rB, CoreApplication.getUserId(), null, false);
                        // The saved review is read back from the database, so the list holds the
                        // local Review model rather than the backend object.
                        Review rF = DatabaseHelper.getReviewDao2().queryBuilder()
                                .where(ReviewDao.Properties.Id.eq(rB.getId()))
                                .unique();
                        reviews.add(rF);
                    } catch (Exception e) {
                        // a review that cannot be saved is left out
                    }
                }
                reviewsByVintageId.put(entry.getKey(), reviews);
            }
            // The adapter may not exist yet, in which case the converted reviews are discarded.
            if (fragment.adapter != null) {
                fragment.adapter.reviewsByVintageId = reviewsByVintageId;
                // pos counts adapter positions while iterating items. Each matching row is
                // refreshed on its own, rather than redrawing the whole list.
                int pos = 0;
                for (TopListItem item : fragment.adapter.items) {
                    if (item.getVintage() != null && reviewsByVintageId.keySet().contains(item.getVintage().getId())) {
                        fragment.adapter.notifyItemChanged(pos);
                    }
                    pos++;
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Map<Long, List<ReviewBackend>>> call, Throwable throwable) {

    }
}
