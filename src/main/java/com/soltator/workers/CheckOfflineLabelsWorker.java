/*
 * Re-sends label photos that were captured offline. Each label scan whose match status is Offline
 * is paired with the current user's vintage that references it, its image file is located, and a
 * PhotoSendJob is added to the configured job queue. The work ends in success whatever happens to
 * the individual scans.
 */
package com.soltator.workers;

import com.soltator.CoreApplication;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import android.content.Context;
import android.net.Uri;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.camera.ui.ViewMode;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import app.injection.ConfigProvider;

import soltator.database.DatabaseHelper;

import app.feed.ImageFileHelper;
import app.feed.ImageUriResolver;

import locator.ServiceLocator;

import java.io.File;
import java.util.List;

import app.jobs.PhotoSendJob;


public class CheckOfflineLabelsWorker extends ConnectedWorker {

    public CheckOfflineLabelsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result performWork() {
        final LabelScanDao labelScanDao_lp = DatabaseHelper.getLabelScanDao2();
        // All scans are loaded into memory and filtered in Java rather than by the query.
        final List<LabelScan> labelScans_lp = labelScanDao_lp.loadAll();

        for (LabelScan ls_lp : labelScans_lp) {
            if (ls_lp != null && MatchStatus.Offline == ls_lp.getMatch_status()) {

                UserVintage uv = null;
                Uri imageLocalUri = null;

                QueryBuilder qb = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition[] labelConditions = {UserVintageDao.Properties.Local_label_id.eq(ls_lp.getLocal_id())};
                qb.where(userCondition, labelConditions);
                qb.limit(1);
                // limit(1) keeps unique() from failing when several of the user's vintages point
                // at the same local label.
                uv = (UserVintage) qb.unique();

                if (ls_lp.getWineImage() != null) {
                    // A scan with a wine image uses its resolved URI; otherwise the path is built
                    // from the large-image cache directory plus the image id.
                    imageLocalUri = ImageUriResolver.getImageUri(ls_lp.getWineImage());
                } else {
                    imageLocalUri = Uri.parse(ImageFileHelper.getLargeImageCacheDir() + ls_lp.getImage_id());
                }
                
                // The URI is never null at this point, and a scan with no matching user vintage
                // is skipped here.
                if (imageLocalUri != null && uv != null) {
                    //re-send the image
                    ServiceLocator.get(getApplicationContext(), ConfigProvider.class).getConfig()
                            .addJob(new PhotoSendJob(new File(imageLocalUri.getPath()), uv.getLocal_id(), ViewMode.SINGLE, null));
                }
            }
        }

        // Success is returned even when no scan was re-sent, so WorkManager does not retry this
        // work.
        return ListenableWorker.Result.success();
    }
}
