/*
 * Refreshes three sets of reviews for the wine of a stored vintage: the current user's own
 * reviews, reviews by followed users, and one page of helpful community reviews. Each set replaces
 * the stored rows for that wine. Each request is independent, so an unsuccessful response skips
 * only its own step. A NullableIdHolder with the vintage id is posted at the end in every case
 * except a missing vintage, which only logs and returns. The following and community steps each
 * run in a transaction and preload profile images for authors who are already stored locally.
 */
package app.jobs;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.net.Uri;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao;
import com.soltator.databasemanager.vivinomodels.FollowingReviewDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import app.feed.ImageFileHelper;
import app.feed.ImageUriResolver;

import java.util.List;

import app.model2.NullableIdHolder;
import app.repository.ReviewRepository;
import app.network2.SessionManager;
import soltator.database.DatabaseHelper;
import app.events.ReviewsFailedEvent;

public class VintageReviewsJob extends BaseApiJob
{
    public static final String TAG = VintageReviewsJob.class.getSimpleName();

    public final long vintageId;
    /**
     * Passed to the community reviews request only; it may be null.
     */
    public final Integer page;

    public VintageReviewsJob(
            long vintageId, Integer page)
    {
        super(2, VintageReviewsJob.class.getSimpleName());
        this.vintageId = vintageId;
        this.page = page;
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable)
    {
        // Cancellation posts a failure event, so listeners are not left waiting for the
        // NullableIdHolder.
        EventBus.getDefault().post(new ReviewsFailedEvent());
    }

    @Override
    public void onRun() throws Throwable
    {
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        if (vintage == null)
        {
            Log.w(TAG, "vintage is null for provided vintage id: " + vintageId);
            return;
        }

        //SAVE USER REVIEWS
        Response apiResponse = SessionManager.getInstance().getApi().getWineReviewsForUser(CoreApplication.getUserId(), vintage.getWine_id()).execute();
        // The old own reviews are deleted only after a successful response, so a failed request
        // keeps the existing rows.
        if (apiResponse.isSuccessful())
        {
            List<ReviewBackend> reviewResponses = (List<ReviewBackend>) apiResponse.body();

            // first delete reviews from existing reviews
            QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
            queryBuilder.where(ReviewDao.Properties.UserId.eq(SessionManager.getInstance().getUserId()),
                    ReviewDao.Properties.Id.isNotNull());

            // The join limits deletion to reviews whose vintage belongs to this wine. It covers
            // every vintage of the wine but no other wine.
            queryBuilder.join(ReviewDao.Properties.VintageId,
                    Vintage.class,
                    VintageDao.Properties.Id).where(VintageDao.Properties.Wine_id.eq(vintage.getWine_id()));
            List<Review> reviewList = (List<Review>) queryBuilder.list();
            for (Review review : reviewList)
            {
                review.delete();
            }

            // create new reviews
            for (ReviewBackend reviewBackend : reviewResponses)
            {
                ReviewRepository.saveReview(reviewBackend, CoreApplication.getUserId(), vintage.getWine_id(), false);
            }
        }

        Integer year;
        try
        {
            // The year narrows the following and community requests. Integer.parseInt throws
            // NumberFormatException for null as well as for non-numeric text, so both cases send a
            // null year.
            year = Integer.parseInt(vintage.getYear());
        }
        catch (NumberFormatException e)
        {
            year = null;
        }

        //SAVE FOLLOWING REVIEWS
        apiResponse = SessionManager.getInstance().getApi().getWineReviewsForUserFollowing(vintage.getWine_id(), year).execute();
        if (apiResponse.isSuccessful())
        {
            List<ReviewBackend> reviewResponses = (List<ReviewBackend>) apiResponse.body();

            DatabaseHelper.beginNonExclusiveTransaction();
            try
            {
                QueryBuilder queryBuilder = DatabaseHelper.getDaoSession().getFollowingReviewDao().queryBuilder();
                queryBuilder.where(FollowingReviewDao.Properties.WineId.eq(vintage.getWine_id()));
                // The old rows for this wine are deleted in the same transaction before the new
                // ones are saved. Entities already loaded stay in the DAO session cache.
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                // create new reviews
                for (ReviewBackend reviewBackend : reviewResponses)
                {
                    ReviewRepository.saveFollowingReview(vintage.getWine_id(),
                            reviewBackend,
                            CoreApplication.getUserId());

                    // Preloading happens only when the author exists in the local user table with
                    // a wine image that resolves to a URI.
                    if (reviewBackend.getUserId() != null)
                    {
                        User user = DatabaseHelper.getUserDao2().load(reviewBackend.getUserId());
                        if (user != null && user.getWineImage() != null)
                        {
                            Uri uri = ImageUriResolver.getImageUri(user.getWineImage());
                            if (uri != null)
                            {
                                ImageFileHelper.preloadUri(uri);
                            }

                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            }
            finally
            {
                DatabaseHelper.endTransaction();
            }

        }

        //SAVE COMMUNITY REVEIWS
        apiResponse = SessionManager.getInstance().getApi().getHelpfulCommunityWineReviews(vintage.getWine_id(), year, page).execute();
        if (apiResponse.isSuccessful())
        {
            List<ReviewBackend> reviewResponses = (List<ReviewBackend>) apiResponse.body();

            DatabaseHelper.beginNonExclusiveTransaction();
            try
            {
                QueryBuilder queryBuilder = DatabaseHelper.getCommunityReviewDao2().queryBuilder();
                queryBuilder.where(CommunityReviewDao.Properties.WineId.eq(vintage.getWine_id()));
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

                // create new reviews
                for (ReviewBackend reviewBackend : reviewResponses)
                {
                    // For the current user's own review, the user_vintage_id of the local Review
                    // with the same id is copied onto the backend object before saving, so that
                    // link is kept.
                    if (reviewBackend.getUserId() != null && reviewBackend.getUserId() == CoreApplication.getUserId())
                    {
                        Review r = DatabaseHelper.getReviewDao2().load(reviewBackend.getId());
                        if (r != null && r.getUser_vintage_id() != null)
                            reviewBackend.setUser_vintage_id(r.getUser_vintage_id());
                    }

                    ReviewRepository.saveCommunityReview(vintage.getWine_id(),
                            reviewBackend,
                            CoreApplication.getUserId());

                    if (reviewBackend.getUserId() != null)
                    {
                        User user = DatabaseHelper.getUserDao2().load(reviewBackend.getUserId());
                        if (user != null && user.getWineImage() != null)
                        {
                            Uri profileUri = ImageUriResolver.getImageUri(user.getWineImage());
                            if (profileUri != null)
                            {
                                ImageFileHelper.preloadUri(profileUri);
                            }
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            }
            finally
            {
                DatabaseHelper.endTransaction();
            }
        }

        // Posted once all three steps are done, even if every request failed, so listeners reload
        // whatever is now stored.
        EventBus.getDefault().post(new NullableIdHolder(vintage.getId()));
    }
}
