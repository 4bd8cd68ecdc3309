package app.feed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.ClickSpan;
import com.soltator.views.SpannableTextView;

import app.launch.ActivityLauncher;
import soltator.web.app.R;

/**
 * Class for binding a review text, with inline links.
 */
@SuppressLint("UseSparseArrays")
public class ReviewTextBinder {
    /**
     * Assigned in a static block, so it is not a compile-time constant.
     */
    public final static int defaultValue;
    static {defaultValue = 0;}

    /**
     * Binds review text and star rating to the review layout.
     *
     * @param activity              activity instance
     * @param wineReviewTextView    wine review text view
     * @param review                review to bind
     * @param ratingBar             rating bar showing the review's stars
     * @param userId                id of the user viewing the review
     * @param wineEditionVintageYear    wine edition vintage year
     */
    public void bindReview(final FragmentActivity activity, final SpannableTextView wineReviewTextView, ReviewBackend review, final RatingBar ratingBar,
                                  long userId, final String wineEditionVintageYear) {
        // Number of stars should show.
        ratingBar.setVisibility(View.VISIBLE);
        final User reviewUser = review.user;
        final double numberOfStars = review.getRating();

        // A review without a user shows an empty name and leaves the rating bar visible.
        if(reviewUser == null) {
            wineReviewTextView.setText(activity.getString(R.string.user_name, ""));
            return;
        }

        if(userId == reviewUser.getId())
            wineReviewTextView.setText(R.string.you_big_name);
        else
            wineReviewTextView.setText(activity.getString(R.string.user_name,!TextUtils.isEmpty(reviewUser.getAlias())?reviewUser.getAlias():""));

        Vintage reviewVintage = review.vintage;
        String reviewVintageYear = null;
        String wineText = "";
        String reviewText = null;

        if (reviewVintage != null) {
            reviewVintageYear = reviewVintage.getYear();
        }

        // ----> Setting the review text.

        // If both from same winery and same wine.
        if(!TextUtils.isEmpty(wineText) && !TextUtils.isEmpty(reviewVintageYear)) {
            // Is the user the same?
            if (userId == reviewUser.getId()) {
                reviewText = String.format(activity.getString(R.string.you_rated_wine_from_this_winery), wineText);
            } else {
                reviewText = String.format(activity.getString(R.string.user_name_rated_wine_from_this_winery),
                                           !TextUtils.isEmpty(reviewUser.getAlias()) ? reviewUser.getAlias() : "", wineText);
            }
        } else {
            if (userId == reviewUser.getId()) {
                reviewText = activity.getString(R.string.you_rated_this_wine);
            } else {
                reviewText = String.format(activity.getString(R.string.user_name_rated_this_wine),!TextUtils.isEmpty(reviewUser.getAlias())?reviewUser.getAlias():"");
            }

            if (!TextUtils.isEmpty(reviewVintageYear)) {
                // Both same vintage as the review
                if (reviewVintageYear.equals(wineEditionVintageYear)) {
                    if (userId == reviewUser.getId()) {
                        reviewText = activity.getString(R.string.you_rated_it);
                    } else {
                        reviewText = String.format(activity.getString(R.string.user_name_rated_it), !TextUtils.isEmpty(reviewUser.getAlias()) ? reviewUser.getAlias() : "");
                    }
                } else {
                    if (userId == reviewUser.getId()) {
                        reviewText = String.format(activity.getString(R.string.you_rated_the_year_edition), reviewVintageYear);
                    } else {
                        reviewText = String.format(activity.getString(R.string.user_name_rated_the_year_edition), !TextUtils.isEmpty(reviewUser.getAlias()) ? reviewUser.getAlias() : "", reviewVintageYear);
                    }
                }
            }

            if (!TextUtils.isEmpty(wineText)) {
                if (userId == reviewUser.getId()) {
                    reviewText = String.format(activity.getString(R.string.you_rated_wine_from_this_winery), wineText);
                } else {
                    reviewText = String.format(activity.getString(R.string.user_name_rated_wine_from_this_winery), !TextUtils.isEmpty(reviewUser.getAlias()) ? reviewUser.getAlias() : "", wineText);
                }
            }
        }

        // Adds a trailing space only when there is a rating to show after the text.
        if(numberOfStars > 0 ) {
            reviewText += " ";
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating((float)numberOfStars);
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(reviewText)) {
             wineReviewTextView.setText(reviewText);
             // Requires the formatted string to contain both <big-name> and </big-name>; 10 is the
             // length of "<big-name>", so the substring is the text between the tags. Without them
             // indexOf returns -1 and substring throws. The name opens the reviewer's profile.
             ClickSpan.clickify(wineReviewTextView, reviewText.substring(reviewText.indexOf("<big-name>") + 10, reviewText.indexOf("</big-name>")), v -> ActivityLauncher.openUserProfile(activity, reviewUser.getId()), null);
        }
    }
}
