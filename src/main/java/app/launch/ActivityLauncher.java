/*
 * Static helpers that build explicit intents and start app screens from a caller activity: camera
 * capture, featured users, user profiles, rating screens, label scan details and a system share
 * chooser. Each method copies its arguments into intent extras. It then calls startActivity or
 * startActivityForResult, depending on whether a request code was supplied. The rating launcher
 * also reads a remote config flag to pick its screen and refreshes the caller afterwards. The
 * label scan launcher picks its target from upload and match status and can add a shared-element
 * transition.
 */
package app.launch;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.camera.ui.ViewMode;

import com.soltator.EventLogger;
import com.soltator.activities.CaptureCameraActivity;
import com.soltator.activities.DecimalReviewActivity;
import com.soltator.activities.RecommendedFeaturedUsersActivity;
import com.soltator.activities.ReviewActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.profile.UserProfileActivity;
import com.soltator.winedetails.NonVintageLabelActivity;

import app.feed.AppConfigManager;
import app.feed.FeatureFlag;

import analytics.Analytics;

import androidx.core.app.ActivityOptionsCompat;

import androidx.core.content.ContextCompat;

import androidx.core.util.Pair;

import app.dispatch2.TaskRunnable;

import app.listeners2.Refreshable;

import java.util.ArrayList;
import java.util.HashMap;

import soltator.web.app.R;

/**
 * Starting and launching activities
 * */
public class ActivityLauncher {

  public static final int DEFAULT_CODE = 0;

  /**
   * Does nothing when camera permission is not granted; it neither requests the permission nor
   * reports the denial, so the request must happen elsewhere.
   */
  public static void openCameraIfPermitted(FragmentActivity activity) {
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      openCaptureCamera(activity, ViewMode.SINGLE);
    }
  }

  public static void openCaptureCamera(FragmentActivity activity, ViewMode mode) {
    ((HashMap) EventLogger.extras).put("Retake", "false");

    Intent openFeed = new Intent(activity, CaptureCameraActivity.class);
    openFeed.putExtra("arg_mode", mode);
    activity.startActivity(openFeed);
  }

  public static void openFeaturedUserActivity(FragmentActivity activity) {
    activity.startActivity(new Intent(activity, RecommendedFeaturedUsersActivity.class));
  }

  public static void openUserProfile(FragmentActivity activity, long userId) {
    openUserProfileWithOptions(activity, userId, null, false);
  }

  /**
   * A null request code starts the profile without a result; any non-null value, including 0,
   * starts it for result so the caller's onActivityResult receives it.
   */
  public static void openUserProfileWithOptions(FragmentActivity activity, long userId, Integer requestCode, boolean openPrivate) {
    Intent openProfile = new Intent(activity, UserProfileActivity.class);
    openProfile.putExtra("arg_user_id", userId);
    openProfile.putExtra("ARG_USER_PRIVATE", openPrivate);

    if (requestCode == null) {
      activity.startActivity(openProfile);
    } else {
      activity.startActivityForResult(openProfile, requestCode);
    }
  }

  public static void openReview(FragmentActivity activity, UserVintage userVintage, Vintage vintage, Float rating) {
    // Delegates with no label overrides and forcedNewRating false, so an existing local review on
    // userVintage leads to edit mode.
    openReviewWithOptions(activity, userVintage, vintage, rating, null, null, false);
  }

  public static void openReviewWithOptions(FragmentActivity activity, UserVintage userVintage, Vintage vintage, Float rating, Long overrideLocalLabelId, Long overrideServerLabelId, boolean forcedNewRating) {
    boolean editMode = false;

    Class activityClass;

    // Only the exact value 1 selects the decimal rating screen; every other value falls back to
    // the standard one.
    long decimalReviewFeature = AppConfigManager.getInstance().getLong(FeatureFlag.decimal_rating);
    boolean isDecimalEnabled = decimalReviewFeature == 1;

    if (isDecimalEnabled) {
      activityClass = DecimalReviewActivity.class;
    } else {
      activityClass = ReviewActivity.class;
    }

    Intent intent = new Intent(activity, activityClass);

    // Existing user vintage
    if (userVintage != null) {
      // Edit mode depends only on whether the user vintage already holds a local review; without a
      // userVintage it stays false.
      editMode = userVintage.getLocal_review() != null;

      intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
      intent.putExtra("local_label_id", userVintage.getLocal_label_id());
    }

    // Specific label id
    if (overrideLocalLabelId != null) {
      // Written after the user vintage's label id, so an explicit override replaces it under the
      // same key.
      intent.putExtra("local_label_id", overrideLocalLabelId);
    }

    if (overrideServerLabelId != null) {
      intent.putExtra("LABEL_ID", overrideServerLabelId);
    }

    // Specific vintage
    if (vintage != null) {
      intent.putExtra("VINTAGE_ID", vintage.getId());
    }

    if (rating != null) {
      intent.putExtra("rating", rating);
    }

    intent.putExtra("forced_new_rating", forcedNewRating);
    // Uses 3002 only when editing an existing review without a forced new rating; every other case
    // uses 3001. Example: local review present and forcedNewRating false gives 3002, while the
    // same vintage with forcedNewRating true gives 3001.
    activity.startActivityForResult(intent, editMode && !forcedNewRating ? 3002 : 3001);
    Analytics.getInstance().log("blurActivity");

    // Runs after the launch: a Refreshable caller is refreshed directly, and any other caller gets
    // a TaskRunnable posted on its root view after 50 ms.
    if (activity instanceof Refreshable) {
      ((Refreshable) activity).refresh();
    } else {
      ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
      rootView.postDelayed(new TaskRunnable(activity, rootView, 15), 50);
    }
  }

  public static void openLabelScanDetails(FragmentActivity activity, LabelScan labelScan, UserVintage userVintage, View element, Integer requestCode) {
    if (labelScan == null || activity == null) {
      Log.w("a", "Bail out");
      return; }

    ArrayList<Pair> sharedElements = new ArrayList<>();

    if (activity.findViewById(R.id.fab) != null) {
      sharedElements.add(new Pair(activity.findViewById(R.id.fab), "FAB"));
    }

    if (element != null) {
      sharedElements.add(new Pair(element, "SHARED_ELEMENT"));
    }

    Intent openActivity;

    // Checked in order: no match status or a failed upload opens the non-vintage label screen. A
    // matched scan records a diagnostic exception and returns without launching. Any other status
    // reaches the last branch and resolves there.
    if (labelScan.getMatch_status() == null) {
      openActivity = new Intent(activity, NonVintageLabelActivity.class);
    } else if (UploadStatus.Failed.equals(labelScan.getUpload_status())) {
      openActivity = new Intent(activity, NonVintageLabelActivity.class);
    } else if (MatchStatus.Matched.equals(labelScan.getMatch_status())) {
      Analytics.getInstance().recordException(new Throwable("should open vintage activity"));
      return;
    } else {
      Class<?> activityClass;
      if (MatchStatus.Matched.equals(labelScan.getMatch_status())) {
        activityClass = VintageDetailsActivity.class;
      } else {
        activityClass = NonVintageLabelActivity.class;
      }
      openActivity = new Intent(activity, activityClass);
    }

    Bundle bundle = null;
    ActivityOptionsCompat options = null;
    // A transition is built only when both the fab and the caller's element were collected; either
    // one alone gives a plain launch.
    if (sharedElements.size() > 1) {
      options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements.toArray(new Pair[sharedElements.size()]));
    }

    openActivity.putExtra("local_label_id", labelScan.getLocal_id());

    if (userVintage != null) {
      openActivity.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
    }

    if (requestCode == null) {
      if (options != null) {
        // Set only together with an options bundle, so the extra is true exactly when a transition
        // is requested.
        openActivity.putExtra("arg_has_shared_element", true);
        bundle = options.toBundle();
        ContextCompat.startActivity(activity, openActivity, bundle);
      } else {
        activity.startActivity(openActivity);
      }
    } else {
      if (options != null) {
        openActivity.putExtra("arg_has_shared_element", true);
        bundle = options.toBundle();
        activity.startActivityForResult(openActivity, requestCode, bundle);
      } else {
        activity.startActivityForResult(openActivity, requestCode);
      }
    }
  }

  /**
   * If no activity can handle the chooser, the exception is logged and swallowed.
   */
  public static void shareApp(Activity activity) {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_content));
    sendIntent.setType("text/plain");
    try {
      activity.startActivity(Intent.createChooser(sendIntent, null));
    } catch (ActivityNotFoundException e) {
      Log.e("a", "ActivityNotFoundException");
    }
  }
}
