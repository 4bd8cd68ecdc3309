/*
 * Builds the page for one item of a mixed case. onCreateView reads the case, an item position, a
 * source name and tracking data from the arguments, picks that item's vintage, and fills the
 * bottle or label images, rating, winery, wine, price and origin views from it. Clicks on the
 * bottles, the label, the top area and the bottom sheet go to listener objects that get this
 * fragment along with the vintage, item, case and tracking data. A background task is started for
 * the highlight views, and one review is fetched asynchronously for the review views.
 * trackAndShare records an analytics event and then opens the vintage details.
 */
package com.soltator.elbevik.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.vintage.ui.WineCardBinder;

import app.fragment.error.WarningPoster;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextUtils;

import app.feed.BackgroundTask;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;
import app.launch.ActivityLauncher;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import app.repository.ReviewRepository;

import app.listeners2.ClickHandler;


import analytics.Analytics;

import app.elbevik.ixdatix.PriceAvailabilityClickListener;
import app.elbevik.ixdatix.PriceAvailabilityClickListenerAlt;
import app.elbevik.ixdatix.PriceAvailabilityClickListenerB;
import app.elbevik.ixdatix.PriceIdClickListener;
import app.elbevik.ixdatix.PriceIdClickListenerAlt;

import soltator.database.DatabaseHelper;

import app.network2.SessionManager;

public class MixedCaseFragment extends Fragment {

    /**
     * Shared by every instance and used only in the review callback, where it renders a review's
     * creation date as two-digit month, two-digit day and four-digit year, using US locale rules.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    /**
     * Assigned in onCreateView from the bottom sheet frame and read by the callback below. The
     * callback is added right after this is assigned, so it is never reached while the field is
     * still unset.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    // Collapses the sheet instead of letting it stay hidden
    public final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
            // Only the hidden state is handled. Setting collapsed fires this callback again with
            // the collapsed state, which does not match here, so the calls do not loop.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {

        }
    };

    /**
     * Requires arguments under the keys mixed_case, position, source, TRACKING_EVENT_ACTION and
     * EXTRA_TRACKING_ARGS. Nothing here checks them for null, so a missing bundle or a missing
     * case fails with an exception while the view is being created. Every view looked up below is
     * used without a null check, so the layout must contain all of them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mixed_case_item, container, false);

        final ImageView bottle1 = view.findViewById(R.id.bottle_1);
        final ImageView bottle2 = view.findViewById(R.id.bottle_2);
        final ImageView label1 = view.findViewById(R.id.label_1);
        final FancyPriceView fancyPriceView = view.findViewById(R.id.fancy_price);
        final TextView labelQuantity = view.findViewById(R.id.label_quantity);
        final View topBackground = view.findViewById(R.id.top_background);
        final TextView rating = view.findViewById(R.id.rating);
        final RatingBar starRating = view.findViewById(R.id.star_rating);
        final TextView ratingsCount = view.findViewById(R.id.rating_count);
        final TextView wineryName = view.findViewById(R.id.winery_name);
        final TextView wineName = view.findViewById(R.id.wine_name);
        final FrameLayout bottomSheet = view.findViewById(R.id.bottom_sheet);
        final Group groupReview = view.findViewById(R.id.group_review);
        final ImageView userImage = view.findViewById(R.id.review_profile_image);
        final TextView reviewNote = view.findViewById(R.id.review_note);
        final TextView reviewUserName = view.findViewById(R.id.review_alias);
        final TextView reviewDate = view.findViewById(R.id.review_date);
        final Chip reviewRating = view.findViewById(R.id.review_rating);
        final View reviewBackground = view.findViewById(R.id.review_background);
        final Group groupHighlight = view.findViewById(R.id.group_highlight);
        final ImageView highlightBadge = view.findViewById(R.id.highlight_badge);
        final SpannableTextView highlightMessage = view.findViewById(R.id.highlight_message);
        final View highlightBackground = view.findViewById(R.id.highlight_background);
        final Group labelGroup = view.findViewById(R.id.label_group);
        final SpannableTextView typeRegionCountryTextView = view.findViewById(R.id.type_region_country);

        final MixedCase mixedCase = (MixedCase) getArguments().getSerializable("mixed_case");
        final int pos = getArguments().getInt("position");
        final String source = getArguments().getString("source");
        final Analytics.AnalyticsEvent trackingEvent = (Analytics.AnalyticsEvent) getArguments().getSerializable("TRACKING_EVENT_ACTION");
        final ArrayList<Serializable> trackingArgs = (ArrayList<Serializable>) getArguments().getSerializable("EXTRA_TRACKING_ARGS");
        // The position indexes the case contents. For example, position 2 picks the third item,
        // and a position outside the list throws IndexOutOfBoundsException.
        final MixedContent mixedContent = mixedCase.contents.get(pos);
        final VintageBackend vintage = mixedContent.item.vintage;

        final Uri imageUri;
        final boolean hasLarge;
        // The large bottle image is used only when it is present and its string form passes
        // URLUtil.isValidUrl. Otherwise the resolved vintage image is used and the label layout is
        // shown. hasLarge also gates the single-bottle adjustment further down.
        if (vintage.image.variations.bottle_large != null && URLUtil.isValidUrl(vintage.image.variations.bottle_large.toString())) {
            imageUri = vintage.image.variations.bottle_large;
            hasLarge = true;
        } else {
            imageUri = ImageUriResolver.getImageUri(vintage.image);
            hasLarge = false;
        }
        if (hasLarge) {
            // The large bottle shot fills each bottle view once it is laid out.
            bottle1.post(() -> Picasso.get().load(imageUri).fit().centerInside().into(bottle1));
            bottle2.post(() -> Picasso.get().load(imageUri).fit().centerInside().into(bottle2));
        } else {
            // In the label branch, both bottle views are removed and the label group is shown
            // instead. The quantity is passed twice to the plural lookup: once to choose the
            // plural form and once as the number in the text. For example, quantity 3 gives the
            // plural form filled with 3.
            label1.post(new WarningPoster(imageUri, label1, 10));
            labelQuantity.setText(getResources().getQuantityString(R.plurals.bottle_quantity, mixedContent.quantity, mixedContent.quantity));
            bottle1.setVisibility(View.GONE);
            bottle2.setVisibility(View.GONE);
            labelGroup.setVisibility(View.VISIBLE);
        }

        topBackground.setOnClickListener(new PriceIdClickListener(this, vintage, mixedContent, mixedCase, source, trackingEvent, trackingArgs));

        final Statistics stats = ImageUriResolver.buildStatisticsFromBackend(vintage);
        // Both the text and the star bar show the same average. The text uses the value's
        // toString, and the bar takes it as a float.
        rating.setText(stats.ratingsAverage.toString());
        starRating.setRating(stats.ratingsAverage);
        final int ratingCount = stats.ratingsCount;
        ratingsCount.setText(getResources().getQuantityString(R.plurals.ratings_plural, ratingCount, ratingCount));

        final Winery winery = vintage.wine.winery;
        // Without a winery, the winery name keeps whatever text the layout gives it.
        if(winery != null) {
            wineryName.setText(winery.getName());
        }


        // A single large bottle hides the second view and clears any horizontal offset on the
        // first view, so the lone bottle sits at its laid-out position. Both image loads are still
        // posted; the hidden view's load simply is not visible.
        if (mixedContent.quantity == 1 && hasLarge) {
            bottle2.setVisibility(View.GONE);
            bottle1.setTranslationX(0.0f);
        }

        // Each clickable image gets its own listener class. All of them receive the same vintage,
        // item, case, source and tracking data, plus the view that was tapped.
        bottle1.setOnClickListener(new PriceAvailabilityClickListener(this, vintage, mixedContent, mixedCase, bottle1, source, trackingEvent, trackingArgs));
        label1.setOnClickListener(new PriceAvailabilityClickListenerAlt(this, vintage, mixedContent, mixedCase, label1, source, trackingEvent, trackingArgs));
        bottle2.setOnClickListener(new PriceAvailabilityClickListenerB(this, vintage, mixedContent, mixedCase, bottle2, source, trackingEvent, trackingArgs));
        final WineBackend wine = vintage.wine;
        final Region region = wine.region;
        wineName.setText(wine.getName());
        final PriceAvailabilityResponse.Price price = mixedContent.item.price;
        // Without a price, the price view is left unset.
        if (price != null) {
            fancyPriceView.setPrice(price.amount, price.currency);
        }
        if(region != null) {
            // Origin text is set only when the wine has a region. It combines the region's
            // country, the region's name and the wine type id.
            WineCardBinder.setOriginText(typeRegionCountryTextView, region.getCountry(), region.getName(), vintage.wine.getType_id());
        }

        // BottomSheetBehavior.from throws IllegalArgumentException unless the frame's layout
        // params carry a BottomSheetBehavior, so the layout must attach one to the bottom sheet.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        bottomSheet.setOnClickListener(new PriceIdClickListenerAlt(this, vintage, mixedContent, mixedCase, source, trackingEvent, trackingArgs));

        // The highlight views are handed to a task that runs off the main thread. A new
        // single-thread executor is created each time the view is created.
        Executors.newSingleThreadExecutor().execute(new BackgroundTask(this, vintage, highlightBadge, groupHighlight, highlightMessage, highlightBackground, 2));
        // The callback captures the review views from this call, so the response fills the views
        // of the view instance that made the request.
        SessionManager.getInstance().getApi().getWineReviews(vintage.getWine_id(), 1).enqueue(new Callback<List<ReviewBackend>>() {

            // Failures are ignored. The review group keeps the visibility it has in the layout.
            @Override
            public void onFailure(final Call<List<ReviewBackend>> call, final Throwable t) {

            }

            @Override
            public void onResponse(final Call<List<ReviewBackend>> call, final Response<List<ReviewBackend>> response) {
                // An unsuccessful status changes nothing.
                if(!response.isSuccessful()) {
                    return;
                }
                final List<ReviewBackend> body = response.body();
                // A null or empty body leaves the review group untouched. Only the first review in
                // the list is shown.
                if(body != null && !body.isEmpty()) {
                    groupReview.setVisibility(View.VISIBLE);
                    final ReviewBackend review = body.get(0);
                    reviewDate.setText(dateFormat.format(review.getCreated_at()));
                    reviewNote.setText(review.getNote());
                    // The review is saved before the user lookup below, which reads the user from
                    // the database by that review's user id.
                    ReviewRepository.saveReview(review, review.user.getId(), vintage.getWine_id(), false);
                    final User user = DatabaseHelper.getUserDao2().load(review.user.getId());
                    // When no user is found, the date and note are already shown, but the alias,
                    // rating chip, profile image and profile click are all left unset.
                    if(user != null) {
                        reviewUserName.setText(user.getAlias());
                        reviewRating.setText(TextUtils.getRatingString(review));
                        if(user.getWineImage() != null) {
                            // The profile image loads without a fade, is fitted and
                            // center-cropped, gets the shared profile transformation, and has no
                            // completion callback.
                            final RequestCreator request = Picasso.get().load(user.getWineImage().getVariation_large());
                            request.noFade();
                            request.fit().centerCrop();
                            final Transformation profileImageTransformation = PicassoHelper.profileTransformation;
                            request.transform(profileImageTransformation);
                            request.into(userImage, null);
                        }
                        reviewUserName.setOnClickListener(v -> ActivityLauncher.openUserProfile(getActivity(), user.getId()));
                    }
                    // The review background becomes clickable only when the review has an
                    // activity.
                    if(review.activity != null) {
                        reviewBackground.setOnClickListener(new ClickHandler(MixedCaseFragment.this, review, 23));
                    }
                }
            }
        });

        return view;
    }

    /**
     * Tracks an open-wine action and then opens details for the vintage that was passed in. The
     * tracked vintage id and style, however, always come from the first item of the case, so the
     * contents must not be empty.
     */
    public final void trackAndShare(@NonNull final VintageBackend vintage, @Nullable final Long priceId, @NonNull final MixedCase mixedCase, @Nullable final ImageView sharedView, @NonNull final String sourceName, @NonNull final Analytics.AnalyticsEvent action, @Nullable final ArrayList<Serializable> mixedCaseTrackingArgs) {
        final ArrayList<Serializable> trackingArgs = new ArrayList<>();

        // The event arguments alternate between key and value. For example, "merchant_id" is
        // followed by the case's merchant id, giving seven fixed pairs before any extra arguments.
        trackingArgs.add("Band type");
        trackingArgs.add("Mixed case page");
        trackingArgs.add("Action");
        trackingArgs.add("Open wine");
        trackingArgs.add("Vintage ID");
        trackingArgs.add(mixedCase.contents.get(0).item.vintage.getId());
        trackingArgs.add("style_id");
        trackingArgs.add(mixedCase.contents.get(0).item.vintage.wine.getStyle_id());
        trackingArgs.add("merchant_id");
        trackingArgs.add(mixedCase.merchantId);
        trackingArgs.add("total_price");
        trackingArgs.add(mixedCase.totalPrice);
        trackingArgs.add("average_rating");
        trackingArgs.add(mixedCase.averageRating);
        trackingArgs.add("qualify_free_shipping");
        trackingArgs.add(mixedCase.qualifyFreeShipping);

        // Null extra arguments are skipped. Otherwise they are appended in their own order after
        // the fixed pairs.
        if (mixedCaseTrackingArgs != null) {
            trackingArgs.addAll(mixedCaseTrackingArgs);
        }
        Analytics.getInstance().track(action, trackingArgs.toArray(new Serializable[0]));

        // The details screen is opened only after the event has been sent. The price id and shared
        // view may be null and are passed through unchanged.
        final FragmentActivity activity = getActivity();
        final VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(activity);
        vintageDetailsLauncher.setVintageId(vintage.getId());
        vintageDetailsLauncher.sharedView = sharedView;
        vintageDetailsLauncher.deepLinkPriceId = priceId;
        vintageDetailsLauncher.source = sourceName;
        vintageDetailsLauncher.openVintageDetails();
    }
}
