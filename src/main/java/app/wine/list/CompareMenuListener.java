/*
 * Shows the overflow menu for one row of the quick-compare list and carries out the chosen action.
 * onClick inflates the compare_actions menu, shows or hides retry, add and edit from the label
 * scan's statuses and any linked user vintage, then installs a click handler. Add builds a user
 * vintage from the scan and queues an EditLabelJob through the adapter's listener. Edit opens a
 * change dialog or an error notice, retry posts the compare on the EventBus, and remove deletes
 * the row from storage and from the list. Every action works on the adapter, compare and holder
 * captured at construction.
 */
package app.wine.list;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.ChangeWineOrYearDialogFragment;
import com.soltator.dialogfragments.NotificationDialogFragment;

import analytics.Analytics;
import app.feed.UserVintageUris;
import app.jobs.EditLabelJob;
import app.model2.QuickCompareHolder;
import org.greenrobot.eventbus.EventBus;
import features.LabelEditing;
import soltator.web.app.R;

public class CompareMenuListener implements View.OnClickListener {

    /**
     * Supplies the context for the menu and dialogs, the background job queue, and the list that
     * remove edits.
     */
    public final QuickCompareAdapter adapter;

    /**
     * Anchor of the popup; the view passed to onClick is not used.
     */
    public final View view;

    public final QuickCompare quickCompare;

    public final RecyclerView.ViewHolder viewHolder;

    public CompareMenuListener(QuickCompareAdapter adapter, View view, QuickCompare quickCompare, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.view = view;
        this.quickCompare = quickCompare;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.context, view, 0);
        popup.getMenuInflater().inflate(R.menu.compare_actions, popup.getMenu());
        // The compare needs a label scan here, since both statuses are read from it.
        MatchStatus matchStatus = quickCompare.getLabelScan().getMatch_status();
        UploadStatus uploadStatus = quickCompare.getLabelScan().getUpload_status();
        // A scan that was never matched, failed to match or failed to upload gets retry, and edit
        // is hidden. Hiding add here is decided again below, so add comes back when no user
        // vintage is linked.
        if (MatchStatus.None == matchStatus || MatchStatus.Failed == matchStatus || UploadStatus.Failed == uploadStatus) {
            popup.getMenu().findItem(R.id.action_retry).setVisible(true);
            popup.getMenu().findItem(R.id.action_add).setVisible(false);
            popup.getMenu().findItem(R.id.action_edit).setVisible(false);
        }
        // Add is offered only while neither the compare nor its scan points to a user vintage, so
        // a failed compare with none shows add next to retry.
        if (quickCompare.getUser_vintage_id() == null && quickCompare.getLabelScan().getUser_vintage_id() == null) {
            popup.getMenu().findItem(R.id.action_add).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.action_add).setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_add: {

                        Analytics.getInstance().track(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_ADD);

                        LabelScan labelScan = quickCompare.getLabelScan();
                        // The new user vintage is built from the scan and its vintage id, and its
                        // local id is saved on the compare before the job is queued, so the next
                        // menu for this compare no longer offers add.
                        UserVintage userVintage = UserVintageUris.createFromScan(labelScan, labelScan.getVintage_id());
                        quickCompare.setUser_vintage_id(userVintage.getLocal_id());
                        quickCompare.update();
                        adapter.listener.addJobInBackground(new EditLabelJob(userVintage, Boolean.TRUE, Boolean.FALSE));

                        // Rebinds the row so it shows the new link.
                        adapter.notifyItemChanged(viewHolder.getLayoutPosition());

                        return true;
                    }
                    case R.id.action_edit: {

                        Analytics.getInstance().track(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_EDIT);

                        // Both branches first drop any fragment already under the
                        // ChangeWineOrYearDialog tag and put the transaction on the back stack, so
                        // back dismisses the dialog and a second one is not stacked on the first.
                        if (LabelEditing.isAvailable()) {
                            FragmentManager supportFragmentManager = ((AppCompatActivity) adapter.context)
                                    .getSupportFragmentManager();
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            Fragment previous = ((AppCompatActivity) adapter.context).getSupportFragmentManager()
                                    .findFragmentByTag("ChangeWineOrYearDialog");
                            if (previous != null) {
                                transaction.remove(previous);
                            }
                            transaction.addToBackStack(null);
                            long compareId = quickCompare.getId();
                            Bundle bundle = new Bundle();
                            // The key is "wine", but the value is the compare's database id.
                            bundle.putLong("wine", compareId);
                            ChangeWineOrYearDialogFragment dialog = new ChangeWineOrYearDialogFragment();
                            dialog.setArguments(bundle);
                            dialog.show(transaction, "ChangeWineOrYearDialog");
                        } else {
                            FragmentManager supportFragmentManager = ((AppCompatActivity) adapter.context)
                                    .getSupportFragmentManager();
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            Fragment previous = ((AppCompatActivity) adapter.context).getSupportFragmentManager()
                                    .findFragmentByTag("ChangeWineOrYearDialog");
                            if (previous != null) {
                                transaction.remove(previous);
                            }
                            transaction.addToBackStack(null);
                            // When label editing is unavailable, an error notice is shown instead,
                            // under the same tag, so a later open replaces it.
                            NotificationDialogFragment.newInstance(adapter.context.getString(R.string.error),
                                    adapter.context.getString(R.string.paused_label_heading), 0)
                                    .show(transaction, "ChangeWineOrYearDialog");
                        }

                        return true;
                    }
                    case R.id.action_retry:

                        // Retry only posts the compare to subscribers of QuickCompareHolder on the
                        // default bus; nothing here changes the row.
                        EventBus.getDefault().post(new QuickCompareHolder(quickCompare));

                        return true;
                    case R.id.action_remove: {
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_REMOVE);
                        int pos = viewHolder.getLayoutPosition();
                        // See the matching remove in CompareStatusMenuListener.
                        if (pos != RecyclerView.NO_POSITION) {
                            // The compare is fetched again by position rather than using the
                            // captured one, so the removal follows the row's current place in the
                            // list.
                            adapter.getCompare(pos).delete();
                            adapter.compares.remove(pos);
                            adapter.notifyItemRemoved(pos);
                        }
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }
}
