/*
 * Opens the profile of the user who wrote a review when the review row is tapped on the wine list
 * results screen.
 */
package app.listeners2;

import android.view.View;

import app.launch.ActivityLauncher;
import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.Objects;

import soltator.web.app.R;

public class ReviewUserClickListener implements View.OnClickListener {
    public final WineListResultActivity activity;
    public final ReviewBackend backend;

    public ReviewUserClickListener(WineListResultActivity wineListResultActivity, ReviewBackend reviewBackend) {
        this.activity = wineListResultActivity;
        this.backend = reviewBackend;
    }

    @Override
    public void onClick(View view) {
        // The author comes from the review captured when the listener was built, not from the
        // tapped view.
        User user = this.backend.user;
        if (user != null) {
            WineListResultActivity wineListResultActivity = this.activity;
            int intValue = user.getId().intValue();
            Objects.requireNonNull(wineListResultActivity);
            // An id of 0 is treated as no profile, and the tap does nothing.
            if (intValue != 0) {
                ActivityLauncher.openUserProfile(wineListResultActivity, intValue);
            }
        } else {
            // A review without a user shows the generic error toast instead.
            this.activity.showToast(R.string.error);
        }
    }
}
