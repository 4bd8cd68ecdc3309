/*
 * Revisits a set of label scans by local id. Scans whose match or upload failed and that still
 * have a wine image are marked RetryFailedUpload and handed to a new UploadLabelScanJob. Scans
 * that are still Created or InProgress are batched into one CheckQueuedPositionWorker check. The
 * ids are captured at construction and the rows are reloaded at run time. Any failure cancels the
 * job without a retry or an ErrorHolder event.
 */
package app.jobs;

import android.util.Log;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.workers.CheckQueuedPositionWorker;

import app.model2.IdHolder;
import org.greenrobot.eventbus.EventBus;
import jobqueue.RetryConstraint;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * Job with the responsibility of checking and updating the status of label scans.
 *
 */
public class RequeueLabelScansJob extends BaseApiJob {
    private static final long serialVersionUID = -2585109930499288497L;
    public static final String TAG6 = RequeueLabelScansJob.class.getSimpleName();

    /**
     * Stays the empty list when no scans are given, so onRun loops zero times.
     */
    public List<Long> labelScanIds = Collections.emptyList();

    public RequeueLabelScansJob(List<LabelScan> scans) {
        super(createParams(1));
        if (scans != null && !scans.isEmpty()) {
            this.labelScanIds = new ArrayList<>(scans.size());
            for (LabelScan scan : scans) {
                // Null entries are dropped rather than stored.
                if (scan != null) {
                    labelScanIds.add(scan.getLocal_id());
                }
            }
        }
    }

    @Override public void onRun() throws Throwable {
        ArrayList<LabelScan> labelScans = new ArrayList<LabelScan>();
        for (long idLabelScan : labelScanIds) {
            LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(idLabelScan);
            if (labelScan != null) {
                if ((MatchStatus.Failed.equals(labelScan.getMatch_status()) || UploadStatus.Failed == labelScan.getUpload_status())
                        && !(labelScan.getWineImage() == null)) {
                    // Skips scans already marked for retry, so a second run does not enqueue a
                    // duplicate upload.
                    if (!MatchStatus.RetryFailedUpload.equals(labelScan.getMatch_status())) {
                        // Update match status to retry failed upload.
                        labelScan.setMatch_status(MatchStatus.RetryFailedUpload);
                        labelScan.update();
                        // Posted after the status is saved, so listeners reloading the scan see
                        // RetryFailedUpload.
                        EventBus.getDefault().post(new IdHolder(labelScan.getLocal_id()));

                        // Enqueu entry image for upload.
                        UploadLabelScanJob uploadJob = new UploadLabelScanJob(labelScan.getLocal_id());

                        QuickCompare userQuickCompare = DatabaseHelper.getQuickCompareDao2()
                                .queryBuilder()
                                .where(QuickCompareDao.Properties.Label_id.eq(labelScan.getLocal_id()))
                                .limit(1)
                                .unique();

                        // Matching is allowed only when the scan's quick compare has a user
                        // vintage; without a quick compare, the upload job keeps its own default.
                        if (userQuickCompare != null) {
                            uploadJob.allowMatching = userQuickCompare.getUserVintage() != null;
                        }

                        enqueue(uploadJob);
                    }
                } else if (labelScan.getMatch_status() == MatchStatus.Created
                        || labelScan.getMatch_status() == MatchStatus.InProgress) {
                    // A failed-upload scan without an image also reaches this branch, and it is
                    // still checked if its match status is Created or InProgress.
                    labelScans.add(labelScan);
                }
            }
        }

        // Check the queue position for the rest.
        if (!labelScans.isEmpty()) {
            CheckQueuedPositionWorker.enqueueCheck(labelScans, null);
        }
    }

    @Override public void onCancel(int cancelReason, Throwable throwable) {
        Log.e(TAG6, "cancelled");
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }
}
