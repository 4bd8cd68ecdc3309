/*
 * Shows a takeover that promotes one wine, built from the first card of the server banner together
 * with the takeover banner's messages. onCreateView validates the card, the vintage, the price map
 * entry and a positive price in that order, closing the host activity at the first gap. Only then
 * does it wire the buttons and fill in the name, rating, bottle image, price, struck-through
 * former price and message texts. Tapping the offer container or the call-to-action goes through
 * the shared click handling to performAction, which opens the vintage details with the bottle
 * image as the shared view and finishes the takeover.
 */
package com.soltator.fragments.takeover;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.Card;
import com.soltator.models.BannerType;
import com.soltator.models.TakeoverBanner;
import com.soltator.models.TakeoverMessage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.SpannableTextView;

import app.feed.AnalyticsScreen;
import app.feed.BannerUtils;
import app.feed.ContentRenderer;
import app.feed.PriceBadgeHelper;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;

import app.wine.list.PerfectBottleAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import soltator.database.DatabaseHelper;

import java.util.List;

import soltator.web.app.R;

public class WinePromoFragment extends BaseFragment {

    public Vintage vintage;
    /**
     * Stays null when the card carries no user vintage; performAction passes it to the launcher
     * either way.
     */
    public UserVintage userVintage;
    public Banner banner;
    /**
     * Kept for performAction, which hands it to the launcher as sharedView.
     */
    public ImageView bottleImage;

    @Override
    public BannerType getBannerType() {
        return BannerType.WINE_PROMO;
    }

    @Override
    public void performAction() {
        FragmentActivity activity = this.getActivity();
        VintageDetailsLauncher detailsLauncher = new VintageDetailsLauncher(activity);
        detailsLauncher.setUserVintage(userVintage);
        detailsLauncher.setVintageId(vintage.getId());
        detailsLauncher.sharedView = bottleImage;
        detailsLauncher.fromScreen = AnalyticsScreen.TAKEOVER;
        detailsLauncher.openVintageDetails();
        // The takeover activity finishes right after the details screen is started.
        getActivity().supportFinishAfterTransition();
    }

    @Override
    public String getActionName() {
        return "Open wine";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wine_promo, container, false);

        TextView heading = view.findViewById(R.id.header_message);
        TextView manufacturer = view.findViewById(R.id.message);
        TextView numberOfNotes = view.findViewById(R.id.conditions_message);
        TextView ratingTextSmall = view.findViewById(R.id.rating);
        bottleImage = view.findViewById(R.id.bottle);
        ViewGroup discountAndPriceLayout = view.findViewById(R.id.discount_badge_container);
        IndicatorRatingBar ratingBar = view.findViewById(R.id.star_rating_with_note);
        TextView name = view.findViewById(R.id.wine_heading);
        TextView year = view.findViewById(R.id.wine_sub_heading);
        FancyPriceView price = view.findViewById(R.id.price);
        TextView previousPrice = view.findViewById(R.id.discount_from);
        TextView kicker = view.findViewById(R.id.note);
        SpannableTextView manager = view.findViewById(R.id.manager);
        View offerContainer = view.findViewById(R.id.view2);
        LinearLayout reviewContainer = view.findViewById(R.id.review_container);
        View reviewProgressBar = view.findViewById(R.id.review_progress);

        TakeoverBanner takeoverBanner = (TakeoverBanner) getArguments().getSerializable("takeover_banner");
        banner = (Banner) getArguments().getSerializable("server_banner");

        // Each check from here on finishes the activity and returns early, so buttons and click
        // listeners are never wired for an incomplete promo.
        if (banner == null) {
            getActivity().supportFinishAfterTransition();
            return view;
        }

        Card serverWinePromo = BannerUtils.getFirstCard(banner);
        if (serverWinePromo == null) {
            getActivity().supportFinishAfterTransition();
            return view;
        }

        if (serverWinePromo.user_vintage != null) {
            userVintage = serverWinePromo.user_vintage;
        }

        vintage = BannerUtils.toVintage(serverWinePromo);
        if (vintage == null) {
            getActivity().supportFinishAfterTransition();
            return view;
        }

        // The price map is keyed by vintage id, so a card priced only for other vintages is
        // rejected, e.g. id 42 missing from the map.
        if (serverWinePromo.price == null || serverWinePromo.price.vintages == null ||
                !serverWinePromo.price.vintages.containsKey(vintage.getId())) {
            getActivity().supportFinishAfterTransition();
            return view;
        }

        PriceAvailabilityBackend priceVintage = serverWinePromo.price.vintages.get(vintage.getId());
        // A non-positive amount closes the takeover, e.g. an amount of 0.
        if (priceVintage == null || priceVintage.price == null || priceVintage.price.amount <= 0) {
            getActivity().supportFinishAfterTransition();
            return view;
        }

        setupButtons(view, takeoverBanner, banner);

        if (!TextUtils.isEmpty(serverWinePromo.message)) {
            ContentRenderer.renderMarkdownInto(heading, serverWinePromo.message);
        }

        TakeoverMessage serverMessage = null;
        // The first message whose type equals the card type's string is used; a null card type
        // matches nothing, so both optional texts end up hidden.
        List<TakeoverMessage> messages = takeoverBanner.messages;
        if (messages != null && !messages.isEmpty()) {
            for (TakeoverMessage serverTakeoverMessage : messages) {
                if (serverWinePromo.cardType == null) continue;
                if (serverWinePromo.cardType.toString().equals(serverTakeoverMessage.type)) {
                    serverMessage = serverTakeoverMessage;
                    break;
                }
            }
        }

        // Each optional text is hidden when empty, so no blank row remains.
        if (serverMessage != null) {
            if (!TextUtils.isEmpty(serverMessage.subheader)) {
                ContentRenderer.renderMarkdownInto(manufacturer, serverMessage.subheader);
            } else {
                manufacturer.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(serverMessage.kicker)) {
                ContentRenderer.renderMarkdownInto(numberOfNotes, serverMessage.kicker);
            } else {
                numberOfNotes.setVisibility(View.GONE);
            }
        } else {
            manufacturer.setVisibility(View.GONE);
            numberOfNotes.setVisibility(View.GONE);
        }

        // the card type is an enum, so it is compared by its name
        if (!"BEST_SOLTATOR_DEAL".equals(String.valueOf(serverWinePromo.cardType))) {
            // For any other card type, the progress bar shows until a background thread posts the
            // swap to the review container back onto the UI thread.
            reviewProgressBar.setVisibility(View.VISIBLE);
            new Thread(() -> {
                // getActivity returns null once the fragment is detached, and the swap is then
                // skipped.
                FragmentActivity hostActivity = getActivity();
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(() -> {
                        reviewProgressBar.setVisibility(View.GONE);
                        reviewContainer.setVisibility(View.VISIBLE);
                    });
                }
            }).start();

        } else {
            // The offer title is shown only when every link of the metadata chain is present;
            // otherwise the kicker and manager stay as laid out.
            if (serverWinePromo.metadata != null && serverWinePromo.metadata.checkout_price != null
                    && serverWinePromo.metadata.checkout_price.deal != null
                    && serverWinePromo.metadata.checkout_price.deal.promo_page_information != null
                    && serverWinePromo.metadata.checkout_price.deal.promo_page_information.offer_title != null) {
                kicker.setText(serverWinePromo.metadata.checkout_price.deal.promo_page_information.offer_title);
                kicker.setVisibility(View.VISIBLE);
                new Thread(() -> {
                    FragmentActivity hostActivity = getActivity();
                    if (hostActivity != null) {
                        hostActivity.runOnUiThread(() -> manager.setVisibility(View.VISIBLE));
                    }
                }).start();
            }
        }

        // No rating is set when the statistics are missing or the average is exactly 0, which
        // counts as unrated; e.g. an average of 4.2 sets both the text and the stars.
        if (vintage.getLocal_statistics() != null &&
                vintage.getLocal_statistics().getRatings_average() != null &&
                vintage.getLocal_statistics().getRatings_average() != 0.0F) {
            ratingTextSmall.setText(String.valueOf(vintage.getLocal_statistics().getRatings_average()));
            ratingBar.setRating(vintage.getLocal_statistics().getRatings_average());
        }

        name.setText(ImageUriResolver.getWineryName(vintage));
        year.setText(ImageUriResolver.getNameWithYear(vintage));

        Uri imageUri = ImageUriResolver.getBottleImageUri(vintage);
        // Both branches show the placeholder first, so the bottle view is never left empty while
        // loading or when there is no URI.
        if (imageUri != null) {
            RequestCreator req = Picasso.get().load(imageUri);
            req.placeholder(PerfectBottleAdapter.placeholderDrawable(bottleImage.getContext()));
            // fit() sizes the image to the measured target, and centerInside keeps the whole
            // bottle visible within it.
            req.fit();
            req.centerInside();
            req.into(bottleImage, null);
        } else {
            bottleImage.setImageDrawable(PerfectBottleAdapter
                    .placeholderDrawable(bottleImage.getContext()));
        }

        // A null currency is passed when the price has no market.
        price.setPrice(priceVintage.price.amount,
                serverWinePromo.price.market != null ? serverWinePromo.price.market.currency : null);
        // The offer container is a second tap target that runs the same click path as the
        // call-to-action.
        offerContainer.setOnClickListener(v -> {
            onBannerClicked(banner);
        });

        // The badge reads the locally stored price availability for this vintage id, separate from
        // the server price used above.
        PriceBadgeHelper.showMarketPrice(DatabaseHelper.getPriceAvailabilityDao2().load(vintage.getId()),
                discountAndPriceLayout);

        // A former price is shown only when it is positive; the strike-through flag is OR-ed into
        // the existing paint flags so the others are kept.
        if (priceVintage.price.discounted_from > 0) {
            previousPrice.setText(com.soltator.views.TextUtils.avgPriceFormatter(priceVintage.price.discounted_from,
                    serverWinePromo.price.market != null ? serverWinePromo.price.market.currency : null,
                    CoreApplication.locale));
            int paintFlags = previousPrice.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG;
            previousPrice.setPaintFlags(paintFlags);
        }

        return view;
    }
}
