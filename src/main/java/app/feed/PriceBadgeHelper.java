package app.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.core.content.ContextCompat;

/**
 * Helper class for managing price badge visibility.
 *
 * <p>These badges show discount information for wines with special offers.
 */
public class PriceBadgeHelper {

    /**
     * Container for badge view references found in a view.
     */
    public static class BadgeViews {
        public final OfferBadgeViews offer;
        public final AgentBadgeViews agent;

        public BadgeViews(OfferBadgeViews offer, AgentBadgeViews agent) {
            this.offer = offer;
            this.agent = agent;
        }
    }

    public static class OfferBadgeViews {
        public final Group group;
        public final SpannableTextView text;

        public OfferBadgeViews(Group group, SpannableTextView text) {
            this.group = group;
            this.text = text;
        }
    }

    public static class AgentBadgeViews {
        public final Group group;
        public final SpannableTextView text;

        public AgentBadgeViews(Group group, SpannableTextView text) {
            this.group = group;
            this.text = text;
        }
    }

    /**
     * Shows the appropriate badge based on the market price type.
     *
     * @param info a {@link PriceAvailability} obtained from backend w/ past and current prices
     * @param view a {@link View} that contains the Badges views somewhere within its hierarchy
     */
    public static void showMarketPrice(PriceAvailability info, ViewGroup view) {
        if (info != null && info.getMarketPrice() != null) {
            applyBadges(
                    info.getMarketPrice().getAmount(),
                    info.getMarketPrice().getDiscounted_from(),
                    info.getMarketPrice().getType(),
                    view
            );
        }
    }

    /**
     * Shows the appropriate badge based on the market price type.
     *
     * @param price a {@link PriceAvailabilityResponse.Price} obtained from backend w/ past and current prices
     * @param view a {@link View} that contains the Badges views somewhere within its hierarchy
     */
    public static void showPrice(PriceAvailabilityResponse.Price price, ViewGroup view) {
        applyBadges(
                price.amount,
                price.discounted_from,
                price.type,
                view
        );
    }

    /**
     * Shows the badge matching the given prices and price type.
     *
     * @param view a {@link View} that contains the Badges views somewhere within its hierarchy
     */
    public static void applyBadges(Float marketPrice, Float discountedFrom, PriceAvailabilityType type, ViewGroup view) {
        // The view must contain all four badge views, otherwise the visibility calls throw
        // NullPointerException.
        BadgeViews badges = findBadgeViews(view);
        OfferBadgeViews offerBadges = badges.offer;
        AgentBadgeViews agentBadges = badges.agent;

        // Hide both badges initially
        offerBadges.group.setVisibility(View.GONE);
        agentBadges.group.setVisibility(View.GONE);

        // Only show if we have valid discount data
        boolean priceSet = false;
        // A discount needs a positive original price above the current price; equal prices or a
        // missing amount show no percentage badge.
        if (marketPrice != null && discountedFrom != null && discountedFrom > 0 && discountedFrom >marketPrice) {
            // The percentage is floored, e.g. from 20.00 to 18.50 gives floor(7.5) = 7.
            int discountPercent = discountPercent(discountedFrom, marketPrice);
            // Discounts under 6 percent are treated as no discount, which for xdo can still lead
            // to the plain handpicked badge below.
            if (discountPercent >= 6) {
                priceSet = true;
                if (PriceAvailabilityType.xdo.equals(type)) {
                    offerBadges.group.setVisibility(View.VISIBLE);
                    offerBadges.text.setText(String.format(offerBadges.text.getResources().getString(R.string.save_x_percent_small), discountPercent));
                } else if (PriceAvailabilityType.vc.equals(type)) {
                    agentBadges.group.setVisibility(View.VISIBLE);
                    // The string resource is read through the offer text view; both views share
                    // the same Resources, so only the format string differs.
                    agentBadges.text.setText(String.format(offerBadges.text.getResources().getString(R.string.save_x_percent_small_white), discountPercent));
                } else {
                    // Types other than xdo and vc never show a percentage badge.
                    priceSet = false;
                }
            }
        }

        // The handpicked drawable is shown only for xdo with no original price; an xdo with a
        // small discount shows nothing.
        if (!priceSet && PriceAvailabilityType.xdo.equals(type) && (discountedFrom == null || discountedFrom <= 0)) {
            offerBadges.group.setVisibility(View.VISIBLE);
            offerBadges.text.setText("");
            offerBadges.text.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(offerBadges.text.getContext(), R.drawable.handpicked_offer_badge), null, null, null);
        }else {
            // Clears the drawable so a recycled view does not keep the handpicked icon from an
            // earlier bind.
            offerBadges.text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public static int discountPercent(float discountedFrom, float price) {
        // Callers must pass a non-zero discountedFrom; applyBadges checks it is positive first.
        return (int) Math.floor((discountedFrom - price) / discountedFrom * 100);
    }


    /**
     * Finds the Badges views in the view hierarchy.
     *
     * @param view a {@link ViewGroup} that contains the badges views somewhere in its hierarchy
     */
    public static BadgeViews findBadgeViews(ViewGroup view) {
        Group offerGroup = view.findViewById(R.id.offer_group);
        SpannableTextView offerText = view.findViewById(R.id.deal_discount_text);
        OfferBadgeViews offerBadges = new OfferBadgeViews(offerGroup, offerText);

        Group agentGroup = view.findViewById(R.id.price_agent_group);
        SpannableTextView agentText = view.findViewById(R.id.price_agent_discount_text);
        AgentBadgeViews agentBadges = new AgentBadgeViews(agentGroup, agentText);

        return new BadgeViews(offerBadges, agentBadges);
    }

    /**
     * Hides both badges. Finds the views first.
     */
    public static void hideBadges(ViewGroup view) {
        BadgeViews badgeViews  = findBadgeViews(view);
        // Hide both badges
        badgeViews.offer.group.setVisibility(View.GONE);
        badgeViews.agent.group.setVisibility(View.GONE);
    }
}
