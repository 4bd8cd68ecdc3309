/*
 * Binds the top card for a label scan that has no usable match, choosing which buttons appear and
 * what each click does. The constructor must run first, because it finds the views and gets the
 * presenter that bind uses. bind calls super.bind and then works from the inherited scan field
 * together with its labelScan and userVintage arguments. A click either starts another activity
 * through hostActivity, often for a result, or queues an EditLabelJob on presenter and then
 * finishes the host activity.
 */
package app.ui.wine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.CoreApplication;
import com.soltator.DebouncedClickListener;
import com.soltator.activities.CaptureCameraActivityForRetake;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.injection.ConfigProvider;
import app.jobs.EditLabelJob;
import app.launch.ActivityLauncher;
import app.model2.UserIdHolder;

import crash.CrashReporter;

import org.greenrobot.eventbus.EventBus;

import locator.ServiceLocator;

import androidx.core.content.ContextCompat;

import settings.NetworkUtils;

import jobqueue.EventPoster;

import soltator.database.DatabaseHelper;

import java.util.Date;
import java.util.Objects;

import soltator.web.app.R;

public class UnusableWineViewHolder extends LabelScanViewHolder {

    public final AppCompatActivity hostActivity;
    public final View identifyWineButton;
    public final View manualMatchingButton;
    public final View helpButton;
    public final TextView manualMatchingText;
    public final View retakeButton;
    /**
     * Unlike the view fields this is not final. The constructor sets it from the ConfigProvider
     * that ServiceLocator returns, and the manual matching click queues its jobs here.
     */
    public EventPoster presenter;

    public UnusableWineViewHolder(ViewGroup group, AppCompatActivity activity) {
        super(android.view.LayoutInflater.from(group.getContext()).inflate(R.layout.unusablewine_top, group, false), activity);
        this.identifyWineButton = itemView.findViewById(R.id.identify_wine_button);
        this.manualMatchingButton = itemView.findViewById(R.id.manual_matching);
        this.helpButton = itemView.findViewById(R.id.help);
        this.manualMatchingText = (TextView) itemView.findViewById(R.id.manual_matching_text);
        this.hostActivity = activity;
        this.retakeButton = itemView.findViewById(R.id.retake);
        this.presenter = ServiceLocator.get(activity.getApplicationContext(), ConfigProvider.class).getConfig();
    }

    @Override
    public void bind(final LabelScan labelScan, final UserVintage userVintage) {
        super.bind(labelScan, userVintage);

        // Identify is offered only when NetworkUtils reports a connection at bind time.
        // Connectivity is not checked again when the button is clicked.
        if (!NetworkUtils.isConnected()) {
            identifyWineButton.setVisibility(View.GONE);
        } else {
            identifyWineButton.setVisibility(View.VISIBLE);
            identifyWineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentForChangeWine = new Intent(itemView.getContext(), WineListForChangeWine.class);

                    // Each id extra is added only when its object exists, and
                    // ARG_HANDLE_VINTAGE_MASK is always sent as true. The result comes back to
                    // hostActivity under request code 5.
                    if (userVintage != null) {
                        intentForChangeWine.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                    }
                    if (scan != null) {
                        intentForChangeWine.putExtra("local_label_id", scan.getLocal_id());
                    }
                    intentForChangeWine.putExtra("ARG_HANDLE_VINTAGE_MASK", true);
                    hostActivity.startActivityForResult(intentForChangeWine, 5);
                }
            });
        }

        // Retake needs camera permission and a user vintage at bind time, because the click links
        // that vintage to the scan. The permission is checked again on click, so a click does
        // nothing if it is no longer granted.
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && userVintage != null) {
            retakeButton.setVisibility(View.VISIBLE);
            retakeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // The scan is linked to the vintage and update is called before the camera
                        // screen opens. That screen gets the scan only as local_label_id, and its
                        // result returns under request code 3333.
                        scan.setUserVintage(userVintage);
                        scan.update();
                        Intent intent = new Intent(hostActivity, CaptureCameraActivityForRetake.class);
                        intent.putExtra("local_label_id", scan.getLocal_id());
                        hostActivity.startActivityForResult(intent, 3333);
                    }
                }
            });
        } else {
            retakeButton.setVisibility(View.GONE);
        }

        // Help opens an implicit VIEW intent for the FAQ article. Because it goes through
        // DebouncedClickListener with 2000L, the work lives in onThrottledClick.
        helpButton.setOnClickListener(new DebouncedClickListener(2000L) {
            @Override
            public void onThrottledClick(View view) {
                hostActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("examplesupport://faq?article=NON_MATCH_SCANNING")));
            }
        });

        // A null match status counts as None, since a switch on a null enum would throw
        // NullPointerException. For example, a scan that was never given a status gets the manual
        // matching button.
        MatchStatus status = this.scan.getMatch_status() != null ? this.scan.getMatch_status() : MatchStatus.None;
        Objects.toString(status);
        switch (status) {
            // Any status other than None and the three unusable ones is recorded as an
            // IllegalStateException and closes the host activity. The return also skips setting
            // the manual matching text.
            default:
                Throwable throwable = new IllegalStateException("status: " + status + " not handled by NonVintageWineActivity");
                CrashReporter.getInstance().recordException(throwable);
                hostActivity.supportFinishAfterTransition();
                return;
            case None: {
                manualMatchingButton.setVisibility(View.VISIBLE);
                manualMatchingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no user vintage, a new one is built for the current user and this
                        // scan, saved locally, queued as an EditLabelJob with the bound labelScan,
                        // and its local id is posted on the EventBus. The id is read after
                        // insertOrReplace because greenDAO sets the key on the entity when it
                        // inserts.
                        UserVintage editedVintage = userVintage;

                        if (userVintage == null) {
                            editedVintage = new UserVintage();
                            editedVintage.setUser_id(CoreApplication.getUserId());
                            editedVintage.setCreated_at(new Date());
                            editedVintage.setLocal_label_id(scan.getLocal_id());
                            DatabaseHelper.getUserVintageDao2().insertOrReplace(editedVintage);

                            presenter.addJob(new EditLabelJob(labelScan, editedVintage, true, true, null));
                            EventBus.getDefault().post(new UserIdHolder(editedVintage.getLocal_id()));
                        } else {
                            presenter.addJob(new EditLabelJob(userVintage, false, true));
                        }
                        // With a vintage id the vintage detail screen opens, tagged with this
                        // holder's analytics screen. Otherwise label scan details open for
                        // editedVintage. In both cases the host activity is finished afterward.
                        if (editedVintage.getVintage_id() != null) {
                            VintageDetailsLauncher launcher = new VintageDetailsLauncher(hostActivity);
                            launcher.setVintageId(editedVintage.getVintage_id());
                            launcher.sharedView = null;
                            launcher.fromScreen = AnalyticsScreen.UNUSABLE_WINE_TOP_VIEW_HOLDER;
                            launcher.openVintageDetails();
                        } else {
                            ActivityLauncher.openLabelScanDetails(hostActivity, editedVintage.getLabelScan(), editedVintage, null, null);
                        }
                        hostActivity.supportFinishAfterTransition();
                    }
                });
                break;
            }
            case Unusable:
            case UnusableDark:
            case UnusableBlurry:
                // The unusable statuses hide manual matching and drop its listener, so no handler
                // from an earlier bind of this holder stays attached.
                this.manualMatchingButton.setVisibility(View.GONE);
                this.manualMatchingButton.setOnClickListener(null);
                break;
        }
        // Reached only for None and the unusable statuses, because the default case returns early.
        this.manualMatchingText.setText(R.string.send_for_manual_matching);
    }
}
