/*
 * Row holder for a label scan whose upload or match has failed, built on the shared label-scan
 * binder with an added retry control. After the base bind sets the texts, it shows the retry
 * control and message, unless the scan is already marked RetryFailedUpload, in which case it shows
 * the uploading title instead. Tapping retry marks the scan RetryFailedUpload and saves it. With a
 * bound vintage it then queues an upload job on the uploader and posts an IdHolder; without one it
 * only posts the scan's QuickCompare on the EventBus.
 */
package app.ui.wine;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import crash.CrashReporter;
import soltator.database.DatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import app.injection.ConfigProvider;
import jobqueue.EventPoster;
import app.jobs.UploadLabelScanJob;
import locator.ServiceLocator;
import app.model2.IdHolder;
import app.model2.QuickCompareHolder;
import org.greenrobot.greendao.query.QueryBuilder;

import soltator.web.app.R;

public class FailedWineViewHolder extends LabelScanViewHolder {
    public final View retryContainer;
    /**
     * Set in the constructor from the ConfigProvider found through ServiceLocator; its config
     * object serves as the queue for upload jobs.
     */
    public EventPoster uploader;

    public FailedWineViewHolder(ViewGroup parent, AppCompatActivity activity) {
        super(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.failedwine_top, parent, false), activity);
        this.retryContainer = itemView.findViewById(R.id.retry_container);
        uploader = ServiceLocator.get(activity.getApplicationContext(), ConfigProvider.class).getConfig();
    }

    @Override
    public void bind(final LabelScan scan, final UserVintage vintage) {
        super.bind(scan, vintage);
        // Visibility is reset on every bind because holders are recycled; a row last shown as
        // uploading would otherwise keep the retry control hidden.
        this.retryContainer.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.VISIBLE);
        if (MatchStatus.RetryFailedUpload.equals(scan.getMatch_status())) {
            this.retryContainer.setVisibility(View.GONE);
            this.titleView.setText(R.string.uploading_photo_string);
            this.messageView.setVisibility(View.GONE);
        } else {
            this.retryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row switches to the same uploading look that bind shows for
                    // RetryFailedUpload, so a later rebind of this scan looks the same.
                    FailedWineViewHolder.this.retryContainer.setVisibility(View.GONE);
                    FailedWineViewHolder.this.titleView.setText(R.string.uploading_photo_string);
                    FailedWineViewHolder.this.messageView.setVisibility(View.GONE);
                    FailedWineViewHolder.this.scan.setMatch_status(MatchStatus.RetryFailedUpload);
                    // A failed database update is only recorded with the crash reporter; the retry
                    // still goes ahead.
                    try {
                        FailedWineViewHolder.this.scan.update();
                    } catch (Exception e) {
                        CrashReporter.getInstance().recordException(e);
                    }
                    // vintage is the value captured from the bind call, not re-read when the click
                    // happens.
                    if (vintage != null) {
                        UploadLabelScanJob job = new UploadLabelScanJob(FailedWineViewHolder.this.scan.getLocal_id());
                        QueryBuilder queryBuilder = DatabaseHelper.getQuickCompareDao2().queryBuilder();
                        queryBuilder.where(QuickCompareDao.Properties.Label_id.eq(FailedWineViewHolder.this.scan.getLocal_id()));
                        queryBuilder.limit(1);
                        QuickCompare quickCompare = (QuickCompare) queryBuilder.unique();
                        if (quickCompare != null) {
                            // allowMatching is true only when this scan's QuickCompare has a user
                            // vintage; with no QuickCompare row the job keeps its default value.
                            boolean hasUserVintage = true;
                            if (quickCompare.getUserVintage() == null) {
                                hasUserVintage = false;
                            }
                            job.allowMatching = hasUserVintage;
                        }
                        FailedWineViewHolder.this.uploader.addJobInBackground(job);
                        // The IdHolder carries the scan's local id so subscribers can find the
                        // retried scan.
                        EventBus.getDefault().post(new IdHolder(FailedWineViewHolder.this.scan.getLocal_id()));
                        return;
                    }
                    // Without a vintage no upload job is queued; only this scan's QuickCompare, if
                    // one exists, is posted.
                    QueryBuilder queryBuilder = DatabaseHelper.getQuickCompareDao2().queryBuilder();
                    queryBuilder.where(QuickCompareDao.Properties.Label_id.eq(FailedWineViewHolder.this.scan.getLocal_id()));
                    queryBuilder.limit(1);
                    QuickCompare quickCompare = (QuickCompare) queryBuilder.unique();
                    if (quickCompare != null) {
                        EventBus.getDefault().post(new QuickCompareHolder(quickCompare));
                    }
                }
            });
        }
    }
}
