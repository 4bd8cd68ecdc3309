/*
 * One click listener serves several views of VintageDetailsActivity, with the constructor's mode
 * choosing the behaviour. Mode 0 dismisses the average-rating guide, and mode 1 opens the vintage
 * image full screen with the detail state gathered into ImageExtras. Any other mode opens mood
 * image details for a user scan. All state is read from the activity at click time rather than
 * copied in.
 */
package app.listeners2;

import android.net.Uri;
import android.util.Pair;
import android.view.View;

import analytics.Analytics;
import app.feed.UserVintageUris;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.MoodImageDetailsActivity;
import com.soltator.activities.ShowImageActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;

public final class VintageClickHandler implements View.OnClickListener
{
    /**
     * 0 and 1 have dedicated branches, and every other value falls to the default.
     */
    public final int mode;
    public final VintageDetailsActivity activity;

    public VintageClickHandler(VintageDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                VintageDetailsActivity activity = this.activity;
                activity.analytics.track(Analytics.AnalyticsEvent.REMINDERS_GUIDE_ACTIVATED, "Guide", "Avr rating explainer");
                // Saving rating_guide_dismissed records the dismissal in preferences. The fade
                // only sets alpha to 0, so the guide keeps its space in the layout.
                activity.preferences.edit().putBoolean("rating_guide_dismissed", true).apply();
                activity.ratingHolder.guideView.animate().alpha(0.0f).start();
                return;
            }
            case 1: {
                VintageDetailsActivity activity = this.activity;
                // The blur runs for the platform's medium animation time and starts even when
                // there is no image to open.
                activity.blurBackground(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
                // Without an image URI, the click only blurs the background.
                if (activity.imageUri != null) {
                    Pair pair = activity.mostPopularMerchantPrices;
                    Long reviewId = null;
                    Long imageId;
                    // imageId comes from the first element only when the pair's second value is a
                    // non-empty list; a null pair or empty list gives null.
                    if (pair != null && pair.first != null && pair.second != null && !((ArrayList) pair.second).isEmpty()) {
                        imageId = activity.mostPopularMerchantPrices.first.getId();
                    } else {
                        imageId = null;
                    }
                    UserVintage userVintage = activity.userVintage;
                    Uri uri;
                    String imageUrl;
                    // imageUrl is null when there is no user vintage or it has no image URI.
                    if (userVintage != null && (uri = UserVintageUris.getImageUri(userVintage)) != null) {
                        imageUrl = uri.toString();
                    } else {
                        imageUrl = null;
                    }
                    MerchantCheckoutPricesAndAvailability merchantAvailability = activity.currentAvailability;
                    PriceAvailabilityBackend priceAvailability = merchantAvailability != null ? merchantAvailability.availability : null;
                    Long vintageId = activity.vintageId;
                    UserVintage currentUserVintage = activity.userVintage;
                    Long userVintageId = currentUserVintage != null ? currentUserVintage.getLocal_id() : null;
                    CheckoutPriceBackend checkoutPrice = activity.selectedCheckoutPrice;
                    LabelScan labelScan;
                    Long labelScanId;
                    // With a user vintage, its label scan's local id is used directly; otherwise
                    // the activity's own label scan is used, and a missing one gives null.
                    if (activity.userVintage != null) {
                        labelScan = activity.userVintage.getLabelScan();
                        labelScanId = labelScan.getLocal_id();
                    } else {
                        labelScan = activity.labelScan;
                        if (labelScan == null) {
                            labelScanId = null;
                        } else {
                            labelScanId = labelScan.getLocal_id();
                        }
                    }
                    // The user vintage's local review takes precedence over activity.review, and
                    // reviewId stays null when neither exists.
                    if (activity.userVintage != null && activity.userVintage.getLocal_review() != null) {
                        reviewId = activity.userVintage.getLocal_review().getLocal_id();
                    } else {
                        Review review = activity.review;
                        if (review != null) {
                            reviewId = review.getLocal_id();
                        }
                    }
                    ShowImageActivity.ImageExtras imageExtras = new ShowImageActivity.ImageExtras(priceAvailability, vintageId, userVintageId, checkoutPrice, imageId, labelScanId, imageUrl, reviewId, activity.title, activity.analyticsScreen);
                    ViewUtils.startShowImageActivity(activity, activity.imageUri.toString(), activity.transitionView, imageExtras);
                    // The activity is told about the shown vintage after the image activity has
                    // been started.
                    activity.onImageShown(activity.vintage);
                }
                return;
            }
            default:
                this.activity.openMoodImageDetails(MoodImageDetailsActivity.ImageSource.USER_SCAN);
                return;
        }
    }
}
