/*
 * Shows a photo of a label taken by the user and, when an image model is present, the user's
 * rating state for it. super.onViewCreated runs first, so the base class has already read
 * imageModel and wired the wishlist toggle and checkout price before this code reads them. The
 * label is then loaded with Picasso, and the user vintage and review are looked up in the local
 * database. There are three outcomes: not yet reviewed gives the scan date and a "rate it now"
 * button; reviewed without a note gives a rating chip; reviewed with a note gives the note text
 * with the rating badge set inline.
 */
package com.soltator.fragments;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.soltator.activities.ReviewSubmitActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import app.click.ActionClickListener;

import app.feed.MentionHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

import market.bands.SuperCardAdapter;

import soltator.database.DatabaseHelper;

public class UserScanFragment extends VintageBaseFragment {

    /**
     * The layout id goes to the base constructor, and Fragment inflates that layout.
     */
    public UserScanFragment() {
        super(R.layout.fragment_user_scan);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments or a URI, the views stay as inflated.
        if (this.getArguments() == null) {
            return;
        }

        // The key must match the caller's exact spelling, including the capital L.
        final Uri userLabelUri = getArguments().getParcelable("user_labeL_uri");

        if (userLabelUri == null) {
            return;
        }

        // Wire up xml elements.
        ImageView userScan = view.findViewById(R.id.user_scan);
        TextView actionDate = view.findViewById(R.id.action_date);
        MaterialButton rateItNow = view.findViewById(R.id.rate_it_now);
        Chip yourRating = view.findViewById(R.id.your_rating);
        TextView seeReview = view.findViewById(R.id.see_review);
        TextView review = view.findViewById(R.id.review);
        // The view is cast to Chip, which is a CheckBox subclass, so it can be held as a CheckBox.
        CheckBox reviewRating = (Chip) view.findViewById(R.id.review_rating);

        // Picasso applies transformations in list order, so the grey background is applied before
        // the white border.
        List transformations = new ArrayList<>();
        transformations.add(PicassoHelper.greyBackgroundTransformation);
        transformations.add(PicassoHelper.whiteBorderTransformation);

        RequestCreator userScanRequest = Picasso.get().load(userLabelUri);
        userScanRequest.noFade();
        // The same drawable serves while loading and on failure. fit() and centerInside() scale
        // the image to the view's bounds once it is laid out.
        userScanRequest.placeholder(R.drawable.thumbnail_placeholder_square);
        userScanRequest.error(R.drawable.thumbnail_placeholder_square);
        userScanRequest.transform(transformations);
        userScanRequest.fit();
        userScanRequest.centerInside();
        userScanRequest.into(userScan, null);

        // imageModel is filled by the base class, which leaves it null when the "model" argument
        // is missing.
        if (imageModel != null) {
            final UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(imageModel.userVintageId);
            final Review reviewData = DatabaseHelper.getReviewDao2().load(imageModel.reviewId);
            // No date, rating or review is shown unless a scan time is stored.
            if (userVintage != null && userVintage.getScanned_at() != null) {
                String scannedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(userVintage.getScanned_at());
                // A null review id means the label was scanned but never rated.
                if (userVintage.getReview_id() == null) {
                    actionDate.setText(getString(R.string.you_scanned_it_on, scannedDate));
                    rateItNow.setIcon(ReviewViewHelper.getGradientDecimalIcon(getContext()));
                    rateItNow.setVisibility(View.VISIBLE);
                    rateItNow.setOnClickListener(new ActionClickListener(this, 1));
                } else if (reviewData != null) {
                    String reviewedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(reviewData.getCreated_at());
                    actionDate.setText(getString(R.string.you_rated_it_on, reviewedDate));
                    seeReview.setVisibility(View.VISIBLE);
                    seeReview.setOnClickListener(v -> ReviewSubmitActivity.startReadOnlyReviewActivity(getActivity(), imageModel, -1, true, true));
                    float starRatingValue = reviewData.getRating();
                    String formattedRating = TextUtils.getRatingString(starRatingValue);
                    // A null or empty note selects the compact chip, whose icon tint and stroke
                    // both follow the rating.
                    if (android.text.TextUtils.isEmpty(reviewData.getNote())) {
                        ColorStateList iconTint = ReviewViewHelper.getIconTintForRating(starRatingValue);
                        yourRating.setChipIconTint(iconTint);
                        yourRating.setChipStrokeColor(iconTint);
                        yourRating.setText(formattedRating);
                        yourRating.setVisibility(View.VISIBLE);
                    } else {
                        // Create review in code.
                        String reviewTextValue = reviewData.getNote();
                        // Every match of blankLinePattern is replaced by its first captured group.
                        reviewTextValue = SuperCardAdapter.blankLinePattern.matcher(reviewTextValue).replaceAll("$1");
                        review.setText(reviewTextValue);
                        // Mention spans are applied first, so the SpannableString copy below keeps
                        // them.
                        MentionHelper.getInstance().setMentionText(review, false);

                        CharSequence ss = review.getText();
                        SpannableString builder = new SpannableString(ss);
                        reviewRating.setText(formattedRating);

                        // indent the first line by the width of the rating badge
                        reviewRating.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        // The badge is measured at its natural size because both specs are
                        // UNSPECIFIED.
                        float textWidth = reviewRating.getMeasuredWidth();

                        // The first-line indent is the badge width plus the gap from
                        // dipToPixelNew(…, 4). For example, a 40 px badge with an 8 px gap gives a
                        // 48 px indent; later lines get 0.
                        int first = (int) (textWidth + ViewUtils.dipToPixelNew(getContext(), 4));
                        // A leading margin span covering the first character applies to the whole
                        // first paragraph.
                        builder.setSpan(new LeadingMarginSpan.Standard(first, 0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        review.setText(builder);
                        review.setVisibility(View.VISIBLE);
                        reviewRating.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
