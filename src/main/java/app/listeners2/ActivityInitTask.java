/*
 * Runs one of two jobs on a FacebookLoginActivity, chosen by the mode given at construction. Mode
 * 0 creates a temporary JPEG file in a "tmp" folder under the app cache, stores it on the
 * activity, and downloads a label image into it. Any other mode styles the toolbar and status bar,
 * turns on the up button, and shows the rating hint while no rating has been given.
 */
package app.listeners2;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.soltator.CoreApplication;
import com.soltator.activities.FacebookLoginActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import app.feed.ImageUrlHelper;

import app.launch.FileUtils;

import java.io.File;
import java.util.Objects;
import java.util.WeakHashMap;

import soltator.web.app.R;

public final class ActivityInitTask implements Runnable {
    public final int mode;
    public final FacebookLoginActivity activity;

    @Override
    public final void run() {
        int mode = this.mode;
        FacebookLoginActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Downloads the label image into a temporary cache file
                Objects.requireNonNull(activity);
                try {
                    // The folder is created only when it is absent, and the result of mkdir is not
                    // checked. If the folder still does not exist, createTempFile throws and the
                    // catch below ends the task.
                    File file = new File(CoreApplication.instance.getCacheDir(), "/tmp");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File createTempFile = File.createTempFile("image_", ".jpg", file);
                    // The file is stored on the activity before the download starts, so the
                    // activity holds the path even when the download then fails.
                    activity.labelImageFile = createTempFile;
                    UserVintage userVintage = activity.userVintage;
                    // The user vintage's label scan takes precedence. Only when userVintage is
                    // null is the activity's own labelScan used.
                    if (userVintage != null) {
                        FileUtils.downloadFile(createTempFile, ImageUrlHelper.normalizeUrl(userVintage.getLabelScan().getImage_id()));
                        return;
                    }
                    FileUtils.downloadFile(createTempFile, ImageUrlHelper.normalizeUrl(activity.labelScan.getImage_id()));
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                Toolbar toolBar = activity.toolbar;
                WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = null;
                ViewCompat.setElevation(toolBar, 1.0f);
                Context baseContext = activity.getBaseContext();
                int color = ContextCompat.getColor(baseContext, R.color.ruby_bold_247);
                activity.getWindow().setStatusBarColor(color);
                ActionBar actionBar = activity.actionBar;
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
                // The hint shows only for an unset rating. For example, a rating of 0.0 shows the
                // hint, while 3.5 returns with the hint left as it is.
                if (activity.ratingBar.getRating() == 0.0f) {
                    activity.ratingHint.show();
                    return;
                }
                return;
        }
    }

    public ActivityInitTask(FacebookLoginActivity facebookLoginActivity, int mode) {
        this.mode = mode;
        this.activity = facebookLoginActivity;
    }
}
