/*
 * Downloads a winery's reviews and stores them for one vintage. Each review is saved through
 * ReviewRepository and linked to the vintage by a WineryReview row, and its author's image is
 * preloaded. All database writes share one transaction. A ReviewsSynced event for the vintage
 * follows any request that returned, whether the response was successful or not. Every exception
 * is caught and logged here, so the base retry policy never sees it and the job neither retries
 * nor posts an ErrorHolder.
 */
package app.jobs;

import android.util.Log;
import retrofit2.Call;

import retrofit2.Response;

import android.net.Uri;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineryReview;
import com.soltator.databasemanager.vivinomodels.WineryReviewDao;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import app.feed.ImageFileHelper;
import app.feed.ImageUriResolver;
import app.repository.ReviewRepository;
import org.greenrobot.eventbus.EventBus;
import app.network2.SessionManager;
import reviews.ReviewsSynced;
import soltator.database.DatabaseHelper;

import java.util.List;

public class WineryReviewsSyncJob extends BaseApiJob {
    public static final String TAG4 = WineryReviewsSyncJob.class.getSimpleName();

    public final long vintageId;
    public final long wineryId;
    public Long userId;

    public WineryReviewsSyncJob(long vintageId, long wineryId, Long userId) {
        // Jobs of this class share one group, named after the class.
        super(2, WineryReviewsSyncJob.class.getSimpleName());
        this.vintageId = vintageId;
        this.wineryId = wineryId;
        this.userId = userId;
    }

    @Override
    public void onRun() throws Throwable {
        try {
            Call<List<ReviewBackend>> call = SessionManager.getInstance().getApi().getWineryReviews(wineryId, 0, 50, userId, null);
            Response<List<ReviewBackend>> response = call.execute();
            if (response.isSuccessful()) {
                List<ReviewBackend> reviewBackends = response.body();
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    DatabaseHelper.getWineryReviewDao2()
                            .queryBuilder()
                            .where(WineryReviewDao.Properties.VintageId.eq(vintageId))
                            .build()
                            .list();

                    // The vintage supplies the wine id for each saved review. If the vintage or
                    // the response body is missing, the loop throws, the transaction is not marked
                    // successful and no ReviewsSynced event is posted.
                    Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                    for (ReviewBackend reviewBackend : reviewBackends) {
                        ReviewRepository.saveReview(reviewBackend, reviewBackend.user.getId(), vintage.getWine_id(), false);
                        WineryReview wineryReview = DatabaseHelper.getWineryReviewDao2()
                                .queryBuilder()
                                .where(WineryReviewDao.Properties.ReviewId.eq(reviewBackend.getId()), WineryReviewDao.Properties.VintageId.eq(vintageId))
                                .unique();
                        // The link row is inserted only when it is absent, so rerunning the job
                        // does not duplicate links.
                        if (wineryReview == null) {
                            wineryReview = new WineryReview(null, reviewBackend.getId(), vintageId);
                            DatabaseHelper.getWineryReviewDao2().insert(wineryReview);
                        }

                        // Reviews without a user id skip the image preload.
                        if (reviewBackend.getUserId() != null) {
                            final User user = DatabaseHelper.getUserDao2().load(reviewBackend.getUserId());
                            if (user != null && user.getWineImage() != null) {
                                final Uri imageUri = ImageUriResolver.getImageUri(user.getWineImage());
                                if (imageUri != null) {
                                    ImageFileHelper.preloadUri(imageUri);
                                }
                            }
                        }
                    }

                    // Reached only when every review was stored; otherwise endTransaction runs
                    // without this mark.
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }

            }
            // Posted for non-successful responses too, but not after an exception.
            EventBus.getDefault().post(new ReviewsSynced(vintageId));
        } catch (Exception e) {
            Log.e(TAG4, "Exception: ", e);
        }

    }
}
