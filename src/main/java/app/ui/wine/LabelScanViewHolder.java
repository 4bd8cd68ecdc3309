/*
 * Base row holder that turns a label scan's upload and match status into title and message text. A
 * failed upload takes priority over any match status. A matched scan with a linked vintage opens
 * vintage details and finishes the activity instead of showing text. On the first bind that
 * reaches the end, it also sets the hosting activity's window enter and return transitions and
 * starts its postponed enter transition. Subclasses call bind and then adjust visibility.
 */
package app.ui.wine;

import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.winedetails.NonVintageLabelActivity;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;

import transitions.AppBarTransition;

import androidx.core.view.ViewCompat;

import soltator.web.app.R;

public abstract class LabelScanViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the most recently bound scan; subclasses read it in click handlers after bind.
     */
    public LabelScan scan;
    public final AppCompatActivity activity;
    public final TextView titleView;
    public final TextView messageView;

    public LabelScanViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.wine_notification_text);
        this.messageView = itemView.findViewById(R.id.winemiddel_textView);
        if (titleView != null) {
            // The fixed transition name lets the title act as a shared element between screens.
            ViewCompat.setTransitionName(titleView, "WINE_TITLE");
        }
        this.activity = activity;
    }

    public void bind(LabelScan scan, UserVintage vintage) {
        this.scan = scan;
        // A null scan or null match status becomes None, which shows the "not sure" text. A null
        // upload status becomes Completed, so only an explicit Failed shows the error title.
        MatchStatus match_status = this.scan != null && this.scan.getMatch_status() != null
                ? this.scan.getMatch_status()
                : MatchStatus.None;
        UploadStatus upload_status = this.scan != null && this.scan.getUpload_status() != null
                ? this.scan.getUpload_status()
                : UploadStatus.Completed;
        // A failed upload shows the error title whatever the match status is; the message text and
        // its visibility are left unchanged.
        if (upload_status.equals(UploadStatus.Failed)) {
            titleView.setText(R.string.oops_error);
        } else {
            switch (match_status) {
                case Offline:
                    titleView.setText(R.string.paused_label_heading);
                    messageView.setText(R.string.paused_message);
                    break;
                case Matched:
                    // Details open only when the vintage, its vintage id and its label scan's id
                    // are all set, so getLabelScan() must not return null here. Either way the
                    // activity finishes and bind returns, skipping the transition setup below.
                    if (vintage != null && vintage.getVintage_id() != null && vintage.getLabelScan().getId() != null) {
                        VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(this.activity);
                        vintageDetailsLauncher.setUserVintage(vintage);
                        vintageDetailsLauncher.fromScreen = AnalyticsScreen.SCAN;
                        vintageDetailsLauncher.openVintageDetails();
                    }
                    this.activity.supportFinishAfterTransition();
                    return;
                // None and Unusable share one heading and message.
                case None:
                case Unusable:
                    titleView.setText(R.string.we_are_not_sure);
                    // INVISIBLE keeps the view's space in the layout.
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(R.string.help_others_by_identifying);
                    break;
                case NotFound:
                    titleView.setText(R.string.unidentifiable_wine);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(R.string.help_others_by_identifying);
                    break;
                case UnusableDark:
                    titleView.setText(R.string.photo_too_dark);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(R.string.photo_too_dark_suggestion);
                    break;
                case UnusableBlurry:
                    titleView.setText(R.string.photo_too_blurry);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(R.string.photo_too_blurry_suggestion);
                    break;
                case NotWine:
                    titleView.setText(R.string.not_wine);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(R.string.only_wines);
                    break;
                case Failed:
                    titleView.setText(R.string.oops_error);
                    break;
                case InProgress:
                    // A non-empty title and a non-empty long message from the server replace the
                    // default texts. Each is checked on its own, so one can fall back to the
                    // default while the other does not.
                    if (this.scan.getMatch_message() == null || TextUtils.isEmpty(this.scan.getMatch_message().title)) {
                        titleView.setText(R.string.awaiting_manual_matching);
                    } else {
                        titleView.setText(this.scan.getMatch_message().title);
                    }
                    if (this.scan.getMatch_message() == null || TextUtils.isEmpty(this.scan.getMatch_message().longMessage)) {
                        messageView.setText(R.string.you_are_waiting_in_line_for_manual_review);
                    } else {
                        messageView.setText(this.scan.getMatch_message().longMessage);
                    }
                    break;
                case Created:
                    titleView.setText(R.string.uploading_photo_string);
                    // Created and Analyzing hide the message while the photo is still being
                    // processed.
                    messageView.setVisibility(View.INVISIBLE);
                    break;
                case Analyzing:
                    titleView.setText(R.string.analyzing_dotdotdot);
                    messageView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
        // The activity's window transitions are set up only once, on the first bind
        NonVintageLabelActivity labelActivity = (NonVintageLabelActivity) this.activity;
        // The cast needs the host to be a NonVintageLabelActivity; any other activity throws
        // ClassCastException.
        if (!labelActivity.transitionsStarted) {
            // The enter set, the return set and the shared-element enter transition all use the
            // platform's medium animation time.
            int duration = labelActivity.getResources().getInteger(android.R.integer.config_mediumAnimTime);
            TransitionSet enterSet = new TransitionSet();
            View appBar = labelActivity.findViewById(R.id.app_bar);
            // The app bar gets its own AppBarTransition, driven by the toolbar and targeted only
            // at the app bar.
            Transition appBarTransition = new AppBarTransition(labelActivity.findViewById(R.id.toolbar));
            appBarTransition.addTarget(appBar);
            enterSet.addTransition(appBarTransition);
            // Content slides from the bottom while the app bar slides from the top.
            Transition enterSlide = new Slide(Gravity.BOTTOM);
            // System bar backgrounds and the FAB are excluded so they stay still while the rest
            // slides and fades.
            enterSlide.excludeTarget(android.R.id.navigationBarBackground, true);
            enterSlide.excludeTarget(android.R.id.statusBarBackground, true);
            enterSlide.excludeTarget(R.id.fab, true);
            enterSlide.excludeTarget(appBar, true);
            enterSet.addTransition(enterSlide);
            Transition enterFade = new Fade();
            enterFade.excludeTarget(android.R.id.navigationBarBackground, true);
            enterFade.excludeTarget(android.R.id.statusBarBackground, true);
            enterFade.excludeTarget(R.id.fab, true);
            enterSet.addTransition(enterFade);
            enterSet.setDuration(duration);
            enterSet.excludeTarget(android.R.id.statusBarBackground, true);
            View decorView = labelActivity.getWindow().getDecorView();
            // The action bar container found in the decor view is excluded from the whole enter
            // set.
            enterSet.excludeTarget(decorView.findViewById(com.facebook.R.id.action_bar_container), true);
            enterSet.excludeTarget(android.R.id.navigationBarBackground, true);
            labelActivity.getWindow().setEnterTransition(enterSet);
            // The return transition mirrors the enter one: the app bar slides up and fades while
            // the content slides down.
            TransitionSet returnSet = new TransitionSet();
            returnSet.excludeTarget(android.R.id.statusBarBackground, true);
            returnSet.excludeTarget(decorView.findViewById(com.facebook.R.id.action_bar_container), true);
            returnSet.excludeTarget(android.R.id.navigationBarBackground, true);
            TransitionSet appBarReturn = new TransitionSet();
            appBarReturn.addTarget(appBar);
            appBarReturn.addTransition(new Slide(Gravity.TOP));
            appBarReturn.addTransition(new Fade());
            returnSet.addTransition(appBarReturn);
            Transition returnSlide = new Slide(Gravity.BOTTOM);
            returnSlide.excludeTarget(appBar, true);
            returnSlide.excludeTarget(android.R.id.navigationBarBackground, true);
            returnSlide.excludeTarget(android.R.id.statusBarBackground, true);
            returnSlide.excludeTarget(R.id.fab, true);
            returnSet.addTransition(returnSlide);
            returnSet.setDuration(labelActivity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            labelActivity.getWindow().setReturnTransition(returnSet);
            labelActivity.getWindow().getSharedElementEnterTransition()
                    .setDuration(labelActivity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            // The flag is set before starting the transition, so later binds of any row on this
            // activity skip this block.
            labelActivity.transitionsStarted = true;
            // Starts the activity's postponed enter transition now that a row has been bound.
            labelActivity.supportStartPostponedEnterTransition();
        }
    }

}
