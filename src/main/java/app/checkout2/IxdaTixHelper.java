/*
 * Static helpers for a club subscription screen. Discount labels and signup tracking both rest on
 * summarizeDiscounts, which folds every option into the highest amount, highest percentage, shared
 * free shipping and first currency. The price selector wires two lists over the same sorted
 * options, sizes a selection indicator once layout is done and animates it to the chosen item,
 * passing the horizontal offset through a shared AtomicInteger. Subscription lookups are blocking
 * network calls that return null on failure and store in preferences whether the user has an
 * active subscription.
 */
package app.checkout2;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network2.SessionManager;
import app.tallelia.FbFriendRequestListener;
import app.click.MerchantIdPredicate;
import app.wine.list.SortComparators;
import app.ixdatix.IxdaTixOptionsAdapter;
import analytics.Analytics;
import retrofit2.Response;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.jsonModels.AcquisitionSource;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.jsonModels.IxdaTixSubscription;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.views.TextUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class IxdaTixHelper {
    /**
     * Mutable and shared by all callers; trackSignupDiscount reports its lowercase name, and it
     * starts as organic.
     */
    public static AcquisitionSource acquisitionSource;
    public static final Handler mainHandler;
    /**
     * Order applied in place to the option list by setupPriceSelector.
     */
    public static final Comparator<Object> priceComparator;

    static {
        IxdaTixHelper.acquisitionSource = AcquisitionSource.ORGANIC;
        priceComparator = SortComparators.BY_POSITION;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Slides the indicator so it lines up with the item's screen x plus the offset; for an item at
     * 300 px, an offset of -15 and an indicator left of 40, translationX becomes 245. Does nothing
     * when the position has no laid-out view holder.
     */
    public static void animateSelectionTo(final RecyclerView recyclerView, final View indicator, final int position, final int offset) {
        final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            return;
        }
        final int[] location = new int[2];
        viewHolder.itemView.getLocationOnScreen(location);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "translationX",
                new float[]{location[0] + offset - indicator.getLeft()});
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(500L);
        animator.start();
    }

    /**
     * Percent discounts take priority over amounts. The wording switches from up-to to exact when
     * every non-null option passes a predicate seeded with the first option, with a separate
     * predicate for each kind. With no options no discount label shows, but free shipping still
     * appears because the summary defaults to it.
     */
    public static void bindDiscountLabels(IxdaTix ixdaTix, TextView discountText, TextView shippingText) {
        final DiscountSummary discountSummary = summarizeDiscounts(ixdaTix);
        final List<IxdaTixOptions> options = ixdaTix.options;
        boolean exactPercent;
        boolean exactAmount;
        if (options != null && !options.isEmpty()) {
            final IxdaTixOptions ixdaTixOptions = ixdaTix.options.get(0);
            exactPercent = ixdaTix.options.stream().filter(Objects::nonNull).allMatch(new DiscountMatchPredicate(ixdaTixOptions));
            exactAmount = ixdaTix.options.stream().filter(Objects::nonNull).allMatch(new MerchantIdPredicate(ixdaTixOptions, 2));
        }
        else {
            exactAmount = false;
            exactPercent = false;
        }
        if (discountSummary.maxDiscountPercent > 0) {
            discountText.setText(discountText.getResources()
                    .getString(exactPercent ? R.string.exact_discount_percent : R.string.up_to_discount_percent,
                    Integer.valueOf(discountSummary.maxDiscountPercent)));
            discountText.setVisibility(View.VISIBLE);
        }
        else if (discountSummary.maxDiscountAmount.compareTo(BigDecimal.ZERO) > 0) {
            final String avgPriceFormatter = TextUtils.avgPriceFormatter(discountSummary.maxDiscountAmount.floatValue(), discountSummary.currency, CoreApplication.locale);
            discountText.setText(discountText.getResources().getString(exactAmount ? R.string.exact_discount : R.string.up_to_discount, avgPriceFormatter));
            discountText.setVisibility(View.VISIBLE);
        }
        else {
            discountText.setVisibility(View.GONE);
        }
        if (discountSummary.freeShipping) {
            shippingText.setVisibility(View.VISIBLE);
            shippingText.setText(getShippingLabelRes());
        }
        else {
            shippingText.setVisibility(View.GONE);
        }
    }

    /**
     * A null club or option list yields the default summary: no discount and free shipping.
     */
    public static DiscountSummary summarizeDiscounts(final IxdaTix ixdaTix) {
        final DiscountSummary discountSummary = new DiscountSummary();
        if (ixdaTix != null) {
            final List<IxdaTixOptions> options = ixdaTix.options;
            if (options != null) {
                for (final IxdaTixOptions ixdaTixOptions : options) {
                    accumulateOption(ixdaTixOptions, discountSummary);
                }
            }
        }
        return discountSummary;
    }

    /**
     * Folds one option into the running summary. Example: options (amount 5, 10%, shipping 0, EUR)
     * then (amount 12, no percent, shipping 4.99, no currency) give amount 12, percent 10, free
     * shipping false and EUR. Once any positive shipping cost clears free shipping it is never
     * restored, and the first non-null currency wins.
     */
    public static void accumulateOption(final IxdaTixOptions ixdaTixOptions, final DiscountSummary discountSummary) {
        final BigDecimal discountAmount = ixdaTixOptions.discountAmount;
        if (discountAmount != null && discountAmount.compareTo(discountSummary.maxDiscountAmount) > 0) {
            discountSummary.maxDiscountAmount = ixdaTixOptions.discountAmount;
        }
        final Integer discountPercentage = ixdaTixOptions.discountPercentage;
        if (discountPercentage != null && discountPercentage.intValue() > discountSummary.maxDiscountPercent) {
            discountSummary.maxDiscountPercent = ixdaTixOptions.discountPercentage;
        }
        if (discountSummary.freeShipping) {
            final BigDecimal shippingCost = ixdaTixOptions.shippingCost;
            if (shippingCost != null && shippingCost.compareTo(BigDecimal.ZERO) > 0) {
                discountSummary.freeShipping = false;
            }
        }
        if (discountSummary.currency == null) {
            final Currency currencyCode = ixdaTixOptions.currencyCode;
            if (currencyCode != null) {
                discountSummary.currency = currencyCode;
            }
        }
    }

    /**
     * Returns the bottle count of the second option, or 6 when fewer than two options exist.
     */
    public static int getSecondOptionBottleCount(final IxdaTix ixdaTix) {
        final List<IxdaTixOptions> options = ixdaTix.options;
        if (options != null && options.size() >= 2) {
            return ixdaTix.options.get(1).bottleCount;
        }
        return 6;
    }

    /**
     * Matches the chosen option against the club's options by price using compareTo, so 35.0 and
     * 35.00 count as equal. Returns -1 when options, info, the chosen option or its price is
     * missing, or when nothing matches.
     */
    public static int getSelectedOptionIndex(final IxdaTix ixdaTix, final IxdaTixSubscriptionInfo subscriptionInfo) {
        final List<IxdaTixOptions> options = ixdaTix.options;
        if (options != null && subscriptionInfo != null) {
            final IxdaTixOptions selectedOption = subscriptionInfo.selectedOption;
            if (selectedOption != null && selectedOption.price != null) {
                final Iterator<IxdaTixOptions> iterator = options.iterator();
                IxdaTixOptions ixdaTixOptions;
                do {
                    if (!iterator.hasNext()) {
                        return -1;
                    }
                    ixdaTixOptions = iterator.next();
                } while (ixdaTixOptions.price.compareTo(subscriptionInfo.selectedOption.price) != 0);
                return ixdaTix.options.indexOf(ixdaTixOptions);
            }
        }
        return -1;
    }

    public static int getShippingLabelRes() {
        // Country code us gets the shipping-included wording; every other code, including null,
        // gets the free-shipping one.
        return "us".equals(SessionManager.getCountryCode()) ? R.string.shipping_included : R.string.free_shipping;
    }

    /**
     * Blocks the calling thread on a synchronous Retrofit call, so it has to run off the main
     * thread; returns null on a non-successful response or an IOException.
     */
    public static IxdaTixSubscriptionInfo fetchSubscriptionInfo(final long ixdaTixId, final long subscriptionId) {
        try {
            final Response apiResponse = SessionManager.getInstance().getApi().getSubscriptionInfo(ixdaTixId, subscriptionId).execute();
            if (apiResponse.isSuccessful()) {
                return (IxdaTixSubscriptionInfo) apiResponse.body();
            }
        } catch (IOException e) {}
        return null;
    }

    public static IxdaTixSubscriptionInfo fetchUserSubscriptionInfo(final IxdaTix ixdaTix) {
        try {
            final Response apiResponse = SessionManager.getInstance().getApi().getIxdaTixUserSubscriptions().execute();
            if (apiResponse.isSuccessful()) {
                final List subscriptions = (List) apiResponse.body();
                // The subscribed flag is written on every successful response and is false when
                // the list is null, empty or has no ACTIVE entry.
                CoreApplication.instance.getPreferences().edit().putBoolean("WINE_CLUB_SUBSCRIBED", hasActiveSubscription(subscriptions)).apply();
                if (subscriptions != null && !subscriptions.isEmpty()) {
                    // Only the first subscription whose club id matches is followed, at the cost
                    // of a second blocking request for its details.
                    for (final IxdaTixSubscription subscription : (List<IxdaTixSubscription>) subscriptions) {
                        final long clubId = ixdaTix.id;
                        final long ixdaTixId = subscription.ixdaTixId;
                        if (clubId == ixdaTixId) {
                            return fetchSubscriptionInfo(ixdaTixId, subscription.id);
                        }
                    }
                }
            }
        } catch (IOException e) {}
        return null;
    }

    /**
     * True as soon as any subscription has status ACTIVE; null or empty lists give false.
     */
    public static boolean hasActiveSubscription(final List<IxdaTixSubscription> subscriptions) {
        if (subscriptions != null && !subscriptions.isEmpty()) {
            for (final IxdaTixSubscription subscription : subscriptions) {
                if (SubscriptionStatus.ACTIVE.equals(subscription.status)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the view whenever a first option exists, but sets text only when that option has a
     * send interval; the format resource receives the bottle count, then the interval.
     */
    public static void bindSendBoxInterval(final TextView textView, final int formatRes, final IxdaTix ixdaTix) {
        if (ixdaTix != null && ixdaTix.options != null && !ixdaTix.options.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            final IxdaTixOptions ixdaTixOptions = ixdaTix.options.get(0);
            if (ixdaTixOptions.sendBoxInterval != null) {
                textView.setText(textView.getContext().getResources().getString(formatRes, new Object[] { ixdaTixOptions.bottleCount, ixdaTixOptions.sendBoxInterval }));
            }
        }
        else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Both lists share one options list that is sorted in place first, so a position means the
     * same option in either adapter, and the caller's list order changes. The AtomicInteger passed
     * to the selection listener receives the indicator offset later, in the deferred layout step.
     */
    public static void setupPriceSelector(final ViewGroup container, final List<IxdaTixOptions> options, final int selectedPosition, final PriceSelectionListener listener) {
        final AtomicInteger indicatorOffset = new AtomicInteger();
        final RecyclerView priceList = (RecyclerView) container.findViewById(R.id.maximum_price_recycler_view);
        final RecyclerView selectedPriceList = (RecyclerView) container.findViewById(R.id.selected_maximum_price_recycler_view);
        final View selectedIndicator = container.findViewById(R.id.selected_max_price);
        final View selectedUnderline = container.findViewById(R.id.selected_max_price_underline);
        Collections.sort(options, priceComparator);
        priceList.setAdapter(new IxdaTixOptionsAdapter(options));
        final IxdaTixOptionsAdapter selectedAdapter = new IxdaTixOptionsAdapter(options, true, new FbFriendRequestListener(listener, priceList, selectedIndicator, indicatorOffset));
        final int previousPosition = selectedAdapter.selectedPosition;
        // The adapter starts with its own selected position; the old and new rows are both
        // notified so each redraws its selection state.
        if (selectedPosition != previousPosition) {
            selectedAdapter.selectedPosition = selectedPosition;
            selectedAdapter.notifyItemChanged(previousPosition);
            selectedAdapter.notifyItemChanged(selectedPosition);
        }
        selectedPriceList.setAdapter(selectedAdapter);
        // Sizing has to wait for a layout pass that gives the lists real dimensions; the listener
        // removes itself so it runs once, and it starts the attempt count at zero.
        priceList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                IxdaTixHelper.layoutSelectedPriceIndicator(options, selectedPosition, indicatorOffset, priceList, selectedIndicator, selectedUnderline, 0);
                priceList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Sizes the indicator from the view holder at position 1: its width is 1.3 times the item
     * width, its height 1.15 times the list height, and a negative offset centres it. Example: an
     * item width of 100 and a list height of 200 give a 130 by 230 indicator, an offset of -15 and
     * an underline of (230 - 200) / 2 = 15.
     */
    public static void layoutSelectedPriceIndicator(final List<IxdaTixOptions> options, final int selectedPosition, final AtomicInteger indicatorOffset, final RecyclerView priceList, final View indicator,
            final View underline, final int attempt) {
        final RecyclerView.ViewHolder viewHolder = priceList.findViewHolderForAdapterPosition(1);
        final int indicatorHeight = (int) (priceList.getHeight() * 1.15);
        if (viewHolder == null) {
            // Items are not laid out yet; try again a limited number of times
            if (attempt < 5) {
                // Each retry is posted 500 ms later, and only while attempt is below 5.
                priceList.postDelayed(new LayoutAnimationTask(options, selectedPosition, indicatorOffset, priceList, indicator, underline, attempt), 500L);
            }
            return;
        }
        final int indicatorWidth = (int) (viewHolder.itemView.getWidth() * 1.3);
        indicatorOffset.set((viewHolder.itemView.getWidth() - indicatorWidth) / 2);
        final ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
        indicatorParams.height = indicatorHeight;
        indicatorParams.width = indicatorWidth;
        indicator.setLayoutParams(indicatorParams);
        final ViewGroup.LayoutParams underlineParams = underline.getLayoutParams();
        underlineParams.height = (indicatorHeight - priceList.getHeight()) / 2;
        underline.setLayoutParams(underlineParams);
        // Other selections are scrolled to in a posted task, which runs after the new layout
        // params take effect.
        if (selectedPosition != 1) {
            priceList.post(new ScrollToPositionTask(priceList, indicator, selectedPosition, indicatorOffset));
        }
    }

    /**
     * Reports the largest discount as text. A percentage wins, giving for example 15%; otherwise
     * it is the amount prefixed by the currency code, or USD when none is known, such as
     * EUR1,234.5 under default-locale grouping. The text is none when neither is positive.
     */
    public static void trackSignupDiscount(final IxdaTix ixdaTix) {
        final DiscountSummary discountSummary = summarizeDiscounts(ixdaTix);
        String discountValue;
        if (discountSummary.maxDiscountPercent > 0) {
            discountValue = discountSummary.maxDiscountPercent + "%";
        } else if (discountSummary.maxDiscountAmount.compareTo(BigDecimal.ZERO) > 0) {
            final DecimalFormat format = new DecimalFormat("###,###,###,###.##");
            final StringBuilder builder = new StringBuilder();
            final Currency currency = discountSummary.currency;
            discountValue = builder.append(currency != null ? currency.getCurrencyCode() : "USD").append(format.format(discountSummary.maxDiscountAmount.floatValue()))
                    .toString();
        } else {
            discountValue = "none";
        }
        Analytics.getInstance()
                .track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_DISCOUNT, "Club ID", ixdaTix.id, "Type", "Signup", "Discount value", discountValue,
                "Acquisition source", acquisitionSource.toString().toLowerCase());
    }

    /**
     * Running maxima over one club's options; freeShipping starts true and can only turn false.
     */
    public static class DiscountSummary {
        public Currency currency;
        public boolean freeShipping;
        public BigDecimal maxDiscountAmount;
        public int maxDiscountPercent;

        public DiscountSummary() {
            this.maxDiscountAmount = BigDecimal.ZERO;
            this.maxDiscountPercent = 0;
            this.currency = null;
            this.freeShipping = true;
        }
    }

    /**
     * Receives the position of a chosen price option.
     */
    public interface PriceSelectionListener {
        void onPriceSelected(int position);
    }

    public interface MarkerInterface
    {
    }

}
