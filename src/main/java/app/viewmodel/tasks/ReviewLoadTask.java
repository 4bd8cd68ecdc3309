package app.viewmodel.tasks;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.viewModels.ReviewViewModel;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.database.DatabaseHelper;

/**
 * Loads the stored review state for the review screen and posts each piece to the view model.
 */
public final class ReviewLoadTask implements Runnable {
    public final ReviewViewModel viewModel;
    public final Long vintageId;
    public final Long labelScanId;
    public final Long wineId;
    public final Float rating;
    public final Boolean localOnly;

    @Override
    public final void run() {
        ReviewViewModel viewModel = this.viewModel;
        // Unboxes the flag, so a null localOnly fails here.
        boolean localOnly = this.localOnly;

        UserVintage userVintage = null;
        // Only positive ids are looked up; null or zero skips the load.
        if (vintageId != null && vintageId > 0) {
            userVintage = DatabaseHelper.getUserVintageDao2().load(vintageId);
            viewModel.userVintage.postValue(userVintage);
        }

        if (labelScanId != null) {
            LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(labelScanId);
            viewModel.labelScan.postValue(labelScan);

            // Look up the user vintage linked to the scanned label
            if (userVintage == null && labelScan != null) {
                QueryBuilder queryBuilder1 = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition condition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition[] conditions = {UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())};

                queryBuilder1.where(condition, conditions);
                // At most one row, so unique returns the first match or null.
                queryBuilder1.limit(1);

                userVintage = (UserVintage) queryBuilder1.unique();
                viewModel.userVintage.postValue(userVintage);
            }
        }

        viewModel.unused = localOnly;
        if (userVintage != null) {
            viewModel.place.postValue(userVintage.getPlace());
            viewModel.price.postValue(userVintage.getLocal_price());

            // In local only mode, or with no stored review, the saving state is false and no note
            // is posted.
            if (localOnly || userVintage.getLocal_review() == null) {
                viewModel.isSaving.postValue(false);
            } else {
                viewModel.isSaving.postValue(true);
                viewModel.note.postValue(userVintage.getLocal_review().getNote());
            }
        } else {
            viewModel.isSaving.postValue(false);
        }

        // This id is used to load from the vintage table.
        if (wineId != null && wineId > 0) {
            viewModel.vintage.postValue(DatabaseHelper.getVintageDao2().load(wineId));
        }
        // The rating is always posted, even when null.
        viewModel.rating.postValue(rating);
    }

    public ReviewLoadTask(ReviewViewModel viewModel, Long vintageId, Long labelScanId, Long wineId, Float rating, Boolean localOnly) {
        this.viewModel = viewModel;
        this.vintageId = vintageId;
        this.labelScanId = labelScanId;
        this.wineId = wineId;
        this.rating = rating;
        this.localOnly = localOnly;
    }
}
