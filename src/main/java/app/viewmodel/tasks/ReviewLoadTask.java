/*
 * Loads from the local database, on the calling thread, everything a review screen needs. That
 * covers the user vintage, the label scan, the vintage, place, price, note and rating, all posted
 * to ReviewViewModel. The user vintage comes from its id, or else from the current user's vintage
 * linked to the scanned label. The saving flag and note depend on whether a stored review exists
 * and whether a new rating is forced.
 */
package app.viewmodel.tasks;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.viewModels.ReviewViewModel;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.database.DatabaseHelper;

public final class ReviewLoadTask implements Runnable {
    public final ReviewViewModel viewModel;
    public final Long userVintageId;
    public final Long labelScanId;
    public final Long vintageId;
    public final Float rating;
    public final Boolean forcedNewRating;

    @Override
    public final void run() {
        // Unboxes the flag, so a null forcedNewRating fails here.
        boolean forcedNewRating = this.forcedNewRating;

        UserVintage userVintage = null;
        // Ids that are null, zero or negative skip the lookup, so userVintage stays null.
        if (userVintageId != null && userVintageId > 0) {
            userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
            viewModel.userVintage.postValue(userVintage);
        }

        // The label scan is loaded and posted even when the user vintage is already known.
        if (labelScanId != null) {
            LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(labelScanId);
            viewModel.labelScan.postValue(labelScan);

            // Look up the user vintage linked to the scanned label
            if (userVintage == null && labelScan != null) {
                QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                // The lookup is limited to the current user's rows and matched on the label's
                // local id.
                WhereCondition condition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition[] conditions = {UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())};

                queryBuilder.where(condition, conditions);
                // With the limit of 1, unique() never sees several rows, and it returns null when
                // nothing matches.
                queryBuilder.limit(1);

                userVintage = (UserVintage) queryBuilder.unique();
                viewModel.userVintage.postValue(userVintage);
            }
        }

        // This is a plain field write on the worker thread, not a LiveData post.
        viewModel.forcedNewRating = forcedNewRating;
        if (userVintage != null) {
            viewModel.place.postValue(userVintage.getPlace());
            viewModel.price.postValue(userVintage.getLocal_price());

            // For a forced new rating, or with no stored review, the saving state is false and no note
            // is posted.
            if (forcedNewRating || userVintage.getLocal_review() == null) {
                viewModel.isSaving.postValue(false);
            } else {
                viewModel.isSaving.postValue(true);
                viewModel.note.postValue(userVintage.getLocal_review().getNote());
            }
        } else {
            // Without a user vintage there is no place, price or note to post, so only the saving
            // flag is set.
            viewModel.isSaving.postValue(false);
        }

        if (vintageId != null && vintageId > 0) {
            viewModel.vintage.postValue(DatabaseHelper.getVintageDao2().load(vintageId));
        }
        // The rating is posted as given, including null.
        viewModel.rating.postValue(rating);
    }

    public ReviewLoadTask(ReviewViewModel viewModel, Long userVintageId, Long labelScanId, Long vintageId, Float rating, Boolean forcedNewRating) {
        this.viewModel = viewModel;
        this.userVintageId = userVintageId;
        this.labelScanId = labelScanId;
        this.vintageId = vintageId;
        this.rating = rating;
        this.forcedNewRating = forcedNewRating;
    }
}
