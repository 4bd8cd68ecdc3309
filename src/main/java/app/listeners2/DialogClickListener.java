package app.listeners2;

import com.soltator.activities.MainActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.FacebookLoginActivity;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.settings.RestoreDataActivity;
import com.soltator.viewModels.MainViewModel;
import com.soltator.workers.DeleteReviewWorker;

import analytics.Analytics;
import app.model2.UserVintageList;
import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

import soltator.web.app.R;

/**
 * Mode selects the target type: 0 BannerHost, 1 MainActivity, 2 FacebookLoginActivity, 3
 * OrderSummaryActivity, any other value RestoreDataActivity.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;

    public DialogClickListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.mode) {
            case 0 : {
                // R8 merged another screen's banner dialog here (BannerHost: no such class in the tree); no app code creates this mode.
                /*
                BannerHost host = (BannerHost) target;
                host.tracker.track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "Cancel", "Banner", "Change user");
                host.hideBanner();
                */
                break;
            }
            case 1 : {
                MainActivity activity = (MainActivity) target;
                MainViewModel viewModel = activity.mainViewModel;
                int nightMode = AppCompatDelegate.getDefaultNightMode();
                // maps the active night mode to its index in the dark mode preference values
                if (viewModel.selectedDarkModeIndex != (nightMode != 1 ? nightMode != 2 ? 0 : 1 : 2)) {
                    viewModel.preferences.edit()
                            .putString("pref_key_dark_mode",
                                    activity.getResources().getStringArray(R.array.pref_dark_mode_entries_values)[viewModel.selectedDarkModeIndex]).apply();
                    CoreApplication.applyDarkMode();
                    activity.recreate();
                }
                break;
            }
            case 2 : {
                FacebookLoginActivity activity = (FacebookLoginActivity) target;
                UserVintage userVintage = activity.userVintage;
                if (userVintage != null) {
                    Review localReview = userVintage.getLocal_review();
                    if (localReview != null) {
                        // The deletion is scheduled and the updated vintage is broadcast before
                        // finishing, so that listeners and the caller, through deleted_review_id,
                        // both learn of it.
                        DeleteReviewWorker.deleteLocalReview(localReview);
                        EventBus.getDefault().post(new UserVintageList(Collections.singletonList(activity.userVintage)));
                        Intent intent = new Intent();
                        intent.putExtra("deleted_review_id", localReview.getLocal_id());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.supportFinishAfterTransition();
                    }
                }
                // The dialog is dismissed even when there is no local review to delete.
                dialog.dismiss();
                break;
            }
            case 3 : {
                FragmentActivity activity = (OrderSummaryActivity) target;
                activity.supportFinishAfterTransition();
                break;
            }
            default : {
                Activity activity = (RestoreDataActivity) target;
                dialog.dismiss();
                activity.finish();
                break;
            }
        }
    }
}
