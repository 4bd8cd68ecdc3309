/*
 * Shows the status menu for one quick-compare row and acts on its retake and remove items. onClick
 * reads the upload and match status of the compare's label scan and treats a missing compare or
 * scan as both null. From these it inflates one of three menus: in progress, failed or
 * unidentified. Retake either links a user vintage to the compare's label and queues an
 * EditLabelJob, or, for a failed scan, posts the compare on the EventBus. Remove deletes the row
 * from storage and from the list. The click handler uses the statuses read when the menu opened,
 * not the values at click time.
 */
package app.wine.list;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import java.util.Date;

import analytics.Analytics;
import app.jobs.EditLabelJob;
import app.model2.QuickCompareHolder;
import app.model2.UserIdHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class CompareStatusMenuListener implements View.OnClickListener {
    public final QuickCompareAdapter adapter;

    /**
     * Anchor of the popup; the view passed to onClick is not used.
     */
    public final View itemView;

    public final QuickCompare quickCompare;

    public final RecyclerView.ViewHolder viewHolder;

    public CompareStatusMenuListener(QuickCompareAdapter adapter, View itemView, QuickCompare quickCompare, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.quickCompare = quickCompare;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        MatchStatus matchStatus = null;
        PopupMenu popupMenu = new PopupMenu(this.adapter.context, this.itemView, 0);
        if ((this.quickCompare == null) || (this.quickCompare.getLabelScan() == null)) {
            matchStatus = null;
        } else {
            matchStatus = this.quickCompare.getLabelScan().getMatch_status();
        }
        UploadStatus uploadStatus = null;
        if ((this.quickCompare == null) || (this.quickCompare.getLabelScan() == null)) {
            uploadStatus = null;
        } else {
            uploadStatus = this.quickCompare.getLabelScan().getUpload_status();
        }
        // Until the upload completes, RetryFailedUpload shows the in-progress menu, a failed
        // upload or failed match shows the failed menu, and anything else shows the in-progress
        // menu. With no compare or scan both statuses are null, which also ends at the in-progress
        // menu.
        if (UploadStatus.Completed != uploadStatus) {
            if (MatchStatus.RetryFailedUpload != matchStatus) {
                if ((UploadStatus.Failed != uploadStatus) && (MatchStatus.Failed != matchStatus)) {
                    popupMenu.getMenuInflater().inflate(R.menu.compare_inprogress_actions, popupMenu.getMenu());
                } else {
                    popupMenu.getMenuInflater().inflate(R.menu.compare_failed_actions, popupMenu.getMenu());
                }
            } else {
                popupMenu.getMenuInflater().inflate(R.menu.compare_inprogress_actions, popupMenu.getMenu());
            }
        } else {
            // After a completed upload the match status decides: Failed gives the failed menu, the
            // in-progress, analyzing, unusable and NotWine states give the in-progress menu, and
            // any other status, or none, gives the unidentified menu. For example, Completed with
            // a null match status shows compare_unidentified_actions.
            if (matchStatus != null) {
                switch (matchStatus) {
                    case Failed:
                        popupMenu.getMenuInflater().inflate(R.menu.compare_failed_actions, popupMenu.getMenu());
                        break;
                    case InProgress:
                    case Unusable:
                    case UnusableDark:
                    case UnusableBlurry:
                    case Analyzing:
                    case NotWine:
                        popupMenu.getMenuInflater().inflate(R.menu.compare_inprogress_actions, popupMenu.getMenu());
                        break;
                    default:
                        popupMenu.getMenuInflater().inflate(R.menu.compare_unidentified_actions, popupMenu.getMenu());
                    }
            } else {
                popupMenu.getMenuInflater().inflate(R.menu.compare_unidentified_actions, popupMenu.getMenu());
            }
        }
        // These are final copies so the anonymous handler can read the statuses, because the
        // locals above are assigned more than once.
        final MatchStatus menuMatchStatus = matchStatus;
        final UploadStatus menuUploadStatus = uploadStatus;
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_retake:
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_RETRY);
                        // A user vintage is linked only when neither status is Failed. A failed
                        // scan or upload is instead handed to QuickCompareHolder subscribers.
                        // Without a compare or label id nothing is queued, but the row is still
                        // refreshed.
                        if (MatchStatus.Failed != menuMatchStatus && UploadStatus.Failed != menuUploadStatus) {
                            if ((CompareStatusMenuListener.this.quickCompare != null) && (CompareStatusMenuListener.this.quickCompare.getLabel_id() != null)) {
                                // look up the user vintage for this compare's label
                                QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                                WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                                WhereCondition[] labelConditions = {UserVintageDao.Properties.Local_label_id.eq(CompareStatusMenuListener.this.quickCompare.getLabel_id())};
                                // The query matches the current user and the compare's label id,
                                // and unique() gives the single match or null when there is none.
                                queryBuilder.where(userCondition, labelConditions);
                                UserVintage userVintage = queryBuilder.unique();
                                // With no match, a new user vintage for the current user is
                                // inserted, keyed to the label scan's local id. It is then linked
                                // to the compare, which is saved.
                                if (userVintage == null) {
                                    userVintage = new UserVintage();
                                    userVintage.setUser_id(CoreApplication.getUserId());
                                    userVintage.setCreated_at(new Date());
                                    userVintage.setLocal_label_id(CompareStatusMenuListener.this.quickCompare.getLabelScan().getLocal_id());
                                    DatabaseHelper.getUserVintageDao2().insert(userVintage);
                                    CompareStatusMenuListener.this.quickCompare.setUserVintage(userVintage);
                                    CompareStatusMenuListener.this.quickCompare.update();
                                }
                                // The job receives the scan and the found or new user vintage. The
                                // UserIdHolder event then carries that vintage's local id to
                                // subscribers.
                                CompareStatusMenuListener.this.adapter.listener.addJobInBackground(new EditLabelJob(CompareStatusMenuListener.this.quickCompare.getLabelScan(), userVintage, Boolean.TRUE, Boolean.TRUE, null));
                                EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
                            }
                        } else {
                            EventBus.getDefault().post(new QuickCompareHolder(CompareStatusMenuListener.this.quickCompare));
                        }
                        // The row is rebound after either branch so its status display is current.
                        CompareStatusMenuListener.this.adapter.notifyItemChanged(CompareStatusMenuListener.this.viewHolder.getLayoutPosition());
                        return true;
                    case R.id.action_remove:
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_REMOVE);
                        QuickCompareAdapter compareAdapter = CompareStatusMenuListener.this.adapter;
                        int layoutPosition = CompareStatusMenuListener.this.viewHolder.getLayoutPosition();
                        // A holder that is not laid out has no position, and removing at it
                        // would throw. The row is deleted from storage, then from the list, then
                        // the view is notified, so the adapter count matches the removal.
                        if (layoutPosition != RecyclerView.NO_POSITION) {
                            compareAdapter.getCompare(layoutPosition).delete();
                            compareAdapter.compares.remove(layoutPosition);
                            compareAdapter.notifyItemRemoved(layoutPosition);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }
}
