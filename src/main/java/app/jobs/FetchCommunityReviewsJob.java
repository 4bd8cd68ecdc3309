/*
 * Downloads the helpful community reviews for a locally stored vintage's wine and replaces that
 * wine's stored community reviews with them. onRun loads the vintage and calls the static
 * fetchCommunityReviews. It then posts a ReviewsPage when reviews came back, or an IdTitleHolder
 * when the result is null or empty, and both carry the job id. fetchCommunityReviews can also be
 * called on its own: it performs the network call and does the delete, saves and image preloads
 * inside one database transaction before returning the list.
 */
package app.jobs;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.net.Uri;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import soltator.database.DatabaseHelper;
import app.model2.IdTitleHolder;
import app.model2.ReviewsPage;
import app.feed.ImageFileHelper;
import app.feed.ImageUriResolver;
import app.network2.SessionManager;
import app.repository.ReviewRepository;
import app.repository.UserRepository;

import java.io.IOException;
import java.util.List;

public class FetchCommunityReviewsJob extends BaseApiJob {

    public static final String TAG = FetchCommunityReviewsJob.class.getSimpleName();
    public final long vintageId;
    /**
     * Must be non-null when the job runs, because onRun unboxes it into the int parameter of
     * fetchCommunityReviews.
     */
    public final Integer limit;

    public FetchCommunityReviewsJob(long vintageId, Integer limit) {
        super(2, FetchCommunityReviewsJob.class.getSimpleName());
        this.vintageId = vintageId;
        this.limit = limit;
    }

    @Override
    public void onRun() throws Throwable {
        final Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        // An unknown vintage id is only logged; nothing is posted and the job ends normally.
        if (vintage == null) {
            Log.w(TAG, "vintage is null for provided vintage id: " + this.vintageId);
            return;
        }

        final List<ReviewBackend> reviews = fetchCommunityReviews(vintage, limit);
        if (reviews == null || reviews.isEmpty()) {
            // A failed request and an empty result both end up here, so subscribers receive the
            // same event for both.
            EventBus.getDefault().post(new IdTitleHolder(vintage.getId(), getId()));
        } else {
            EventBus.getDefault().post(new ReviewsPage(vintage.getId(), reviews, getId()));
        }
    }


    /**
     * Fetches the helpful community reviews of the vintage's wine and stores them locally.
     * Returns null when the request fails.
     */
    public static List<ReviewBackend> fetchCommunityReviews(final Vintage vintage, final int limit) {
        // The year is sent only when the vintage's year string parses as an integer; otherwise
        // null is sent.
        Integer year = null;
        try {
            year = Integer.parseInt(vintage.getYear());
        } catch (NumberFormatException ignore) {}
        try {
            final Response response = SessionManager.getInstance().getApi()
                    .getHelpfulCommunityWineReviews(vintage.getWine_id(), year, limit).execute();
            if (response.isSuccessful()) {
                final List<ReviewBackend> reviews = (List<ReviewBackend>) response.body();
                // setTransactionSuccessful is reached only after the whole loop completes, while
                // endTransaction runs in the finally block on every path.
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    final CommunityReviewDao dao = DatabaseHelper.getCommunityReviewDao2();
                    final QueryBuilder deleteQuery = dao.queryBuilder();
                    // Removes every stored community review of this wine before saving the new
                    // ones, so reviews missing from this response do not survive the refresh.
                    deleteQuery.where(CommunityReviewDao.Properties.WineId.eq(vintage.getWine_id()), new WhereCondition[0]);
                    deleteQuery.buildDelete().executeDeleteWithoutDetachingEntities();

                    for (final ReviewBackend reviewBackend : reviews) {
                        if (reviewBackend.getUserId() != null) {
                            // this review is written by the logged in user, try to find it on local db
                            // if the review exists in local db then add user vintage id to backend object
                            if (reviewBackend.getUserId() == CoreApplication.getUserId()) {
                                final Review review = DatabaseHelper.getReviewDao2().load(reviewBackend.getId());
                                if (review != null && review.getUser_vintage_id() != null) {
                                    reviewBackend.setUser_vintage_id(review.getUser_vintage_id());
                                }
                            }
                        }
                        // Saving needs a current user; without one nothing is stored, yet the
                        // delete above still applies and the list is still returned.
                        final User currentUser = UserRepository.getCurrentUser();
                        if (currentUser != null) {
                            ReviewRepository.saveCommunityReview(vintage.getWine_id(), reviewBackend, currentUser.getId());
                        }
                        // prefetch user images
                        if (reviewBackend.getUserId() != null) {
                            // Only reviewers already in the local user table with a wine image get
                            // their image preloaded; unknown users are skipped.
                            final User user = DatabaseHelper.getUserDao2().load(reviewBackend.getUserId());
                            if (user != null && user.getWineImage() != null) {
                                final Uri variationUri = ImageUriResolver.getImageUri(user.getWineImage());
                                if (variationUri != null) {
                                    ImageFileHelper.preloadUri(variationUri);
                                }
                            }

                        }
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }
                return reviews;
            }
        } catch (IOException e) {
            // The IOException is only printed and falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }
}
