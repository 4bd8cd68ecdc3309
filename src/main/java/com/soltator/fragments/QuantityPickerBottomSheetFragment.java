/*
 * Bottom sheet where the user picks how many bottles of one priced wine to buy, sees the subtotal
 * fetched for that count, and starts the add-to-cart flow. onCreate reads the arguments and
 * resolves the shipping country, state and a checkout price, then registers the view-model
 * observers. setupDialog builds the views and either loads the subtotal at once or first fetches
 * checkout prices. Count changes go through adjustBottleCount, which reuses cached subtotals when
 * present. Add to cart hands a QuantityPickerArgs snapshot to ShippingAddressCallback, which
 * decides whether an address step comes first.
 */
package com.soltator.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.CoreApplication;
import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.jsonModels.Subtotal;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.viewmodels.QuantityPickerViewModel;
import com.soltator.views.R;
import com.soltator.views.TextUtils;
import com.soltator.views.databinding.QuantityPickerBottomSheetBinding;

import settings.NetworkUtils;

import app.click.BottleTypeToggleListener;
import app.click.CheckoutObserver;
import app.click.QuoteErrorObserver;

import app.feed.AnalyticsScreen;
import app.feed.AppConfigManager;
import app.feed.CartManager;
import app.feed.ShipToController;
import app.feed.FeatureFlag;
import app.feed.InstanceHolder;
import app.feed.SmartOrderHelper;

import app.callbacks.RootViewHolder;

import app.explore.SuperCardType;

import app.network2.SessionManager;

import app.repository.UserRepository;

import app.users.LoadState;

import analytics.PriceClickCallback;

import soltator.database.DatabaseHelper;

import app.ui.listeners.ProfileClickListener;

import requests.RequestStateHelper;

import quantitypicker.AddressFormatCallback;
import quantitypicker.CheckoutPricesCallback;
import quantitypicker.SubtotalCallback;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Hosted by a context that implements RootViewHolder; closing the sheet finishes the host
 * activity.
 */
public class QuantityPickerBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Bottle volume of the priced bottle type, set from each subtotal's bottleTypeId; showSubtotal
     * reads it for the per-bottle label and the bottle warning.
     */
    public Volume volume;
    public QuantityPickerBottomSheetBinding binding;
    /**
     * Currently selected bottle count, seeded from the bottle_count argument and then replaced by
     * each rendered subtotal's count.
     */
    public int bottleCount;
    /**
     * Count before the last change; null until the first change or subtotal.
     */
    public Integer previousBottleCount;
    /**
     * Lowest count and step the server allows, both taken from the last subtotal; increment stays
     * 1 until then.
     */
    public int minimumBottleCount;
    public int increment = 1;
    /**
     * Shipping country and state come from the passed cart when there is one, else from the
     * session.
     */
    public String state;
    public String country;
    public QuantityPickerViewModel viewModel;
    public Long merchantId;
    public SuperCardType merchandizingBandViewType;
    public CartItemBackend cartItem;
    /**
     * Price whose subtotal is loaded; null means setupDialog must fetch checkout prices first.
     */
    public CheckoutPriceBackend checkoutPrice = null;
    public CartBackend cart;
    public long vintageId;
    public String sourceString;
    public AnalyticsScreen fromScreen;
    public String userLabel;
    /**
     * When true the Change button is shown and the Google Pay address-format setup is skipped.
     */
    public boolean showChange;
    public boolean hideCheckout;
    public int maxBottleCount = Integer.MAX_VALUE;
    public static final int ZERO = 0;
    /**
     * Text shown by showError; set before each call.
     */
    public String errorText;
    /**
     * Subtotals keyed by bottle count; adjustBottleCount shows a hit directly instead of asking
     * the server.
     */
    public final SparseArray<Subtotal> subtotalCache = new SparseArray<>();
    /**
     * The host cast in onAttach; it receives the args once no address step is needed.
     */
    public RootViewHolder payHelper;


    /**
     * Serializable snapshot of the picker state; it travels as an Intent extra to the zip-code
     * sheet, to shipping selection, or to the host via setFragmentCallback.
     */
    public static class QuantityPickerArgs implements Serializable {
        public final long vintageId;
        public final int bottleCount;
        public final String country;
        public String state;
        public final String userLabel;
        public final CheckoutPriceBackend checkoutPrice;
        public final String sourceLabel;
        public String userCode;
        public final SuperCardType merchandizingBandViewType;
        public final boolean showChange;

        public QuantityPickerArgs(
                CartBackend cart,
                long vintageId,
                String userLabel,
                CheckoutPriceBackend checkoutPrice,
                int bottleCount,
                String country,
                String state,
                String userCode,
                String sourceLabel,
                Long merchantId,
                SuperCardType merchandizingBandViewType,
                boolean showChange) {
            this.vintageId = vintageId;
            this.userLabel = userLabel;
            this.checkoutPrice = checkoutPrice;
            this.bottleCount = bottleCount;
            this.country = country;
            this.state = state;
            this.userCode = userCode;
            this.sourceLabel = sourceLabel;
            this.merchandizingBandViewType = merchandizingBandViewType;
            this.showChange = showChange;
        }
    }

    /**
     * Empty public constructor so the framework can re-create the fragment; all inputs come from
     * the arguments Bundle.
     */
    public QuantityPickerBottomSheetFragment() {

    }

    /**
     * Starts add to cart from a fragment's current state. The user's saved address counts only
     * when its country equals the pref_key_country preference, and its state becomes the stateCode
     * the callback checks; with no match stateCode is null. Offline only a toast appears; online
     * CartManager runs in the background for fragment.country and reports to
     * ShippingAddressCallback.
     */
    public static void addToCart(QuantityPickerBottomSheetFragment fragment, boolean ignoreMinimum) {

        SmartOrderHelper.SmartOrderEvent.ADD_TO_CART_BUTTON_TAPPED.record(fragment.merchandizingBandViewType);
        String zipCode = UserRepository.getCurrentUserZip();
        User user = UserRepository.getCurrentUser();
        Address address = null;
        if ((user != null) && (user.getAddress() != null) && (user.getAddress().country != null) && user.getAddress()
                .country.equals(
                        CoreApplication.instance.getPreferences().getString("pref_key_country", ""))) {
            address = user.getAddress();
        }
        String stateCode = address != null ? address.state : null;

        // Defaulted so the source label below can fall back to the screen's display name without a
        // null check.
        if (fragment.fromScreen == null) {
            fragment.fromScreen = AnalyticsScreen.UNKNOWN;
        }

        // The current user's zip goes in as userCode, and sourceString wins over the screen name
        // when set.
        QuantityPickerArgs quantityPickerArgs =
                new QuantityPickerArgs(fragment.cart,
                        fragment.vintageId,
                        fragment.userLabel,
                        fragment.checkoutPrice,
                        fragment.bottleCount,
                        fragment.country,
                        fragment.state,
                        zipCode,
                        fragment.sourceString == null ? fragment.fromScreen.displayName : fragment.sourceString,
                        fragment.merchantId,
                        fragment.merchandizingBandViewType,
                        ignoreMinimum);

        if (!NetworkUtils.isNetworkAvailable()) {
            CoreApplication.showToast(R.string.no_internet_connection);
        } else {
            CartManager.runInBackground(fragment.getActivity(),
                    fragment.country,
                    new ShippingAddressCallback(fragment, stateCode, quantityPickerArgs, zipCode));
        }
    }

    /**
     * Keeps the quantity_picker_bottle_count flag only within 1 to 3: a flag of 2 returns 2, while
     * 0 or 6 return null, so callers send no default.
     */
    public final Integer getDefaultBottleCount() {
        int i = AppConfigManager.getInstance().getInt(FeatureFlag.quantity_picker_bottle_count);
        return (i >= 1 && i <= 3) ? i : null;
    }

    /**
     * Asks the server for the subtotal of the given price. The price-click event is sent only when
     * a checkout price is set. subtotalState is set to RUNNING first, and SubtotalCallback
     * delivers the reply to the view model, whose observers then update the sheet.
     */
    public final void loadSubtotal(long checkoutPriceId) {

        if (checkoutPrice != null) {
            SessionManager.getInstance().getApi().sendPriceClickEvent(checkoutPriceId, new HashMap<>())
                    .enqueue(new PriceClickCallback(viewModel));
        }

        // A bottle_count argument both becomes the requested amount and overwrites bottleCount;
        // without it null is sent and bottleCount keeps its value.
        Integer requestedBottleAmount = getArguments().containsKey("bottle_count")
                ? bottleCount = getArguments().getInt("bottle_count")
                        : null;
        Integer defaultBottleCount = getDefaultBottleCount();
        RequestStateHelper.postState(viewModel.subtotalState, LoadState.RUNNING)
                .subtotal(checkoutPriceId,
                        requestedBottleAmount,
                        defaultBottleCount,
                        viewModel.countryCode,
                        viewModel.stateCode)
                .enqueue(new SubtotalCallback(viewModel));
    }

    /**
     * Renders one subtotal and adopts its count, minimum and increment as the picker's state;
     * volume must already be set.
     */
    @SuppressLint("SetTextI18n")
    public final void showSubtotal(Subtotal subtotal) {

        // The reply can arrive after the sheet is removed, and reading resources or strings while
        // detached would throw.
        if (!isAdded())
        {
            return;
        }

        // Hides the spinner that adjustBottleCount shows while a count is pending.
        binding.progressBar.animate().alpha(0f);

        previousBottleCount = bottleCount;
        bottleCount = subtotal.bottleCount;
        minimumBottleCount = subtotal.minimumBottleCount;
        increment = subtotal.increment;
        binding.pricePerBottle.setText(TextUtils.avgPriceFormatter(subtotal.pricePerBottle, subtotal.currency, CoreApplication.locale) + " / "
                + volume.getShort_name());
        // The per-liter price is appended only for Germany and only when it is present and
        // positive.
        if ("de".equals(country) && subtotal.pricePerLiter != null && subtotal.pricePerLiter > 0) {
            binding.pricePerBottle.append(" ");
            binding.pricePerBottle.append(
                    getString(R.string.price_x_per_liter,
                            TextUtils.avgPriceFormatter(subtotal.pricePerLiter, subtotal.currency, CoreApplication.locale)));
        }
        binding.numBottles.setText(getResources().getQuantityString(R.plurals.num_bottles, subtotal.bottleCount, subtotal.bottleCount));
        binding.errorMessage.setVisibility(View.GONE);
        // A promo message shows the divider and reuses the minimumOrder view; otherwise both are
        // hidden.
        if (!android.text.TextUtils.isEmpty(subtotal.promoMessage)) {
            binding.divider.setVisibility(View.VISIBLE);
            binding.minimumOrder.setVisibility(View.VISIBLE);
            binding.minimumOrder.setText(subtotal.promoMessage);
        } else {
            binding.divider.setVisibility(View.GONE);
            binding.minimumOrder.setVisibility(View.GONE);
        }

        binding.subTotalAmount.setText(
                getString(
                        R.string.total_price,
                        TextUtils.avgPriceFormatterWithZeroes(
                                subtotal.subtotalAmount.doubleValue(),
                                subtotal.currency,
                                CoreApplication.locale)));

        // Disable minus sign if at our minimum.
        if (QuantityPickerBottomSheetFragment.this.bottleCount > subtotal.minimumBottleCount) {
            // E.g. minimum 6: at 12 minus is enabled; at 6 it is disabled and drawn at half
            // opacity.
            binding.minus.setEnabled(true);
            binding.minus.setAlpha(1f);
        } else {
            binding.minus.setEnabled(false);
            binding.minus.setAlpha(.5f);
        }

        // Restores full opacity after adjustBottleCount dimmed it to 0.2.
        binding.minimumOrder.animate().alpha(1f);

        // Volume ids above 1 show the bottle warning; showing is posted to the bubble's message
        // queue, while hiding happens at once.
        if (volume.getId() > 1L) {

            binding.bottleWarningBubble.post(() -> binding.bottleWarningGroup.setVisibility(View.VISIBLE));
        } else {
            binding.bottleWarningGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the count by one increment in the given direction, e.g. count 6, increment 6,
     * direction 1 gives 12. No bound is checked here; the minimum is kept by showSubtotal
     * disabling minus.
     */
    public final void adjustBottleCount(int direction) {
        previousBottleCount = bottleCount;
        bottleCount = bottleCount + increment * direction;
        if (subtotalCache.get(bottleCount) != null) {
            // A cached subtotal makes the pending request unnecessary.
            retrofit2.Call<Subtotal> subtotalCall = viewModel.subtotalCall;
            if (subtotalCall != null) {
                subtotalCall.cancel();
            }
            showSubtotal(subtotalCache.get(bottleCount));
        } else {
            // Without a cache hit the label updates at once and the subtotal follows from the view
            // model; checkoutPrice must be set here.
            binding.numBottles.setText(getResources().getQuantityString(R.plurals.num_bottles, bottleCount, bottleCount));
            viewModel.requestSubtotal(checkoutPrice.id, bottleCount, getDefaultBottleCount());
            // Spinner on and promo area dimmed until the reply's showSubtotal restores both.
            binding.progressBar.animate().alpha(1f);
            binding.minimumOrder.animate().alpha(.2f);
        }
    }

    /**
     * Shows errorText below the divider; callers set errorText first, as the subtotalError
     * observer does.
     */
    public final void showError() {
        binding.divider.setVisibility(View.VISIBLE);
        binding.errorMessage.setText(errorText);
        binding.errorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * The host context must implement RootViewHolder, otherwise attaching fails with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        try {
            payHelper = (RootViewHolder) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("activity must implement IGPayHelper");

        }
        super.onAttach(context);
    }

    /**
     * Reads every input from the arguments Bundle, which must be present, resolves country, state
     * and a checkout price, and registers the view-model observers. It runs before setupDialog, so
     * these fields are ready when the views are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);
        sourceString = getArguments().getString("source_string");
        fromScreen = (AnalyticsScreen) getArguments().getSerializable("from_screen");
        vintageId = getArguments().getLong("vintage_id");
        if (getArguments().containsKey("checkout_price")) {
            checkoutPrice = (CheckoutPriceBackend) getArguments().getSerializable("checkout_price");
        }
        if (getArguments().containsKey("merchant")) {
            merchantId = getArguments().getLong("merchant");
        }

        if (getArguments().containsKey("ARG_CART_BACKEND")) {
            cart = (CartBackend) getArguments().getSerializable("ARG_CART_BACKEND");
        }

        if (getArguments().containsKey("cart_item_backend")) {
            cartItem = (CartItemBackend) getArguments().getSerializable("cart_item_backend");
        }

        if (getArguments().containsKey("merchandizing_band_view_type")) {
            merchandizingBandViewType = (SuperCardType) getArguments().getSerializable("merchandizing_band_view_type");
        }

        if (getArguments().containsKey("show_change")) {
            showChange = getArguments().getBoolean("show_change");
        }

        if (getArguments().containsKey("hide_checkout")) {
            hideCheckout = getArguments().getBoolean("hide_checkout");
        }
        userLabel = getArguments().getString("user_label");

        if (cart != null) {
            // A passed cart's shipping destination wins over the session's.
            country = cart.shipping_country;
            state = cart.shipping_state;
        } else {
            country = SessionManager.getCountry4();
            state = SessionManager.getStateCode();
        }

        // Build the checkout price from the stored price availability when none was passed in.
        if (checkoutPrice == null) {

            // Only a stored availability with a market price id yields a price; otherwise
            // checkoutPrice stays null.
            PriceAvailability priceAvailability = DatabaseHelper.getPriceAvailabilityDao2().load(vintageId);
            if (priceAvailability != null) {
                if (priceAvailability.getMarket_price_id() != null) {
                    checkoutPrice = new CheckoutPriceBackend();
                    checkoutPrice.currency = priceAvailability.getCurrency();
                    checkoutPrice.amount = priceAvailability.getMarketPrice().getAmount();
                    checkoutPrice.id = priceAvailability.getMarket_price_id();
                }
            }
        }

        // Offline, a snackbar shows and the sheet dismisses, which through onDismiss also finishes
        // the activity.
        if (!NetworkUtils.isNetworkAvailable()) {
            CoreApplication.showNoInternetSnackbar(getActivity());
            dismiss();
        }

        InstanceHolder.getInstance();
        // Scoped to this fragment, so the view model outlives configuration changes of the sheet.
        viewModel = new ViewModelProvider(this).get(QuantityPickerViewModel.class);
        // The bottle volume follows the priced bottle type; observed first, so it is set before the
        // subtotal is shown.
        viewModel.subtotalResult.observe(this, subtotal -> volume = DatabaseHelper.getVolumeDao2().load(subtotal.bottleTypeId));
        // A subtotal error shows the generic error text and stops the spinner.
        viewModel.subtotalError.observe(this, errorBody -> {
            errorText = getString(R.string.error);
            showError();
            binding.progressBar.animate().alpha(0f);
        });
        viewModel.subtotalState.observe(this, loadState -> {
            // Once a subtotal is in, the loading views go and the plus button works.
            if (LoadState.SUCCESSFUL.equals(loadState)) {
                binding.loadingGroup.setVisibility(View.GONE);
                binding.plus.setEnabled(true);
            }
        });
        viewModel.subtotalResult.observe(this, new CheckoutObserver(this, 1));
        viewModel.subtotalFailure.observe(this, new QuoteErrorObserver(this, 1));
        // Keeps the latest cart so the Change button and addToCart pass its id.
        viewModel.cart.observe(this, cart -> this.cart = cart);

        // Google Pay is set up only when Change is hidden, and the address format is requested
        // only when remote config names google_pay for the picker.
        if (!showChange) {
            if ("google_pay".equals(viewModel.remoteConfig.getString("google_pay_quantity_picker"))) {
                SessionManager.getInstance().getApi().getAddressFormat(viewModel.countryCode)
                        .enqueue(new AddressFormatCallback(viewModel));
            }
            // Google Pay is offered once every required address field has a Google Pay prefill.
            viewModel.googlePayReady.observe(this, ready -> binding.googlePay.setVisibility(Boolean.TRUE.equals(ready) ? View.VISIBLE : View.GONE));
        }
    }

    /**
     * Closing the sheet, by any route, finishes the host activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        getActivity().finish();
        super.onDismiss(dialog);
    }

    /**
     * Inflates the binding onto the dialog itself, lets back or an outside touch cancel it, and
     * starts loading prices.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        binding = QuantityPickerBottomSheetBinding.inflate(getLayoutInflater());
        View contentView = binding.getRoot();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        if (hideCheckout) {
            binding.addToCart.setVisibility(View.GONE);
        }

        if (showChange) {
            binding.change.setVisibility(View.VISIBLE);
            // Change opens the shipping destination choice; the picker closes.
            binding.change.setOnClickListener(v -> {
                ShipToController.startShippingSelection(getActivity(), fromScreen, "Quantity picker", country, false, null,
                        cart != null ? Long.valueOf(cart.id) : null);
                dismiss();
            });
        }

        // Both are registered before the fetch below posts its RUNNING state.
        viewModel.checkoutPrices.observe(this, new CheckoutObserver(this, 0));
        viewModel.checkoutPricesState.observe(this, new QuoteErrorObserver(this, 0));

        // Without a price, add to cart stays disabled while the merchant's checkout prices and
        // availability are fetched; with one, the subtotal loads directly.
        if (checkoutPrice == null) {
            binding.addToCart.setEnabled(false);
            RequestStateHelper.postState(viewModel.checkoutPricesState, LoadState.RUNNING)
                    .getMerchantCheckoutPricesAndAvailability(viewModel.vintageId, viewModel.countryCode, viewModel.stateCode)
                    .enqueue(new CheckoutPricesCallback(viewModel));
        } else {
            loadSubtotal(checkoutPrice.id);
        }

        // Plus and minus start disabled: plus is enabled by the SUCCESSFUL state observer, minus
        // by showSubtotal once above the minimum.
        binding.loadingGroup.setVisibility(View.VISIBLE);
        binding.plus.setEnabled(false);
        binding.plus.setOnClickListener(new ProfileClickListener(this, 18));
        binding.minus.setEnabled(false);
        binding.minus.setOnClickListener(v -> adjustBottleCount(-1));
        // Add to cart runs from onThrottledClick with ignoreMinimum false.
        binding.addToCart.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                addToCart(QuantityPickerBottomSheetFragment.this, false);
            }
        });
        binding.cancel.setOnClickListener(new BottleTypeToggleListener(this, 0));
    }
}
