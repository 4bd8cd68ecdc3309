/*
 * Static helpers for a merchant shopping cart. They send bottle-count and cart-setting updates to
 * the REST API, show error snackbars, decide whether the merchant ships to the user's chosen
 * country, and compare a cart's shipping zip or state with a purchase order address. A screen
 * implements CartView, and each request is bracketed by showProgress and hideProgress and hands
 * any resulting cart to onCartUpdated. CartSummaryView.render fills a summary card from any
 * CartSummaryData, and bindCart adapts a CartBackend to that interface. The country preference and
 * CartManager.messagesByCartId are shared state read by the shipping checks and by render.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.Extra;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.ShipTo;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.requestbodies.PutCartItem;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;
import com.soltator.views.WhitneyButton;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import analytics.Analytics;
import app.listeners.ClickHandler;
import app.listeners2.ClickHandler2;
import app.network2.SessionManager;
import app.wine.list.CartAdapter;
import geo.CountryUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import parsing.ErrorParser;
import androidx.core.content.ContextCompat;
import settings.NetworkUtils;

/**
 * Declared abstract and holding only static members and nested types, so it is used without an
 * instance.
 */
public abstract class CartHelper {

    /**
     * Sends a new bottle count for one cart item. The bottle type comes from the chosen price, and
     * the item's seen image and seen vintage id are sent back unchanged. Offline, only the
     * no-internet snackbar appears: no progress is shown and cartView receives no callback.
     */
    public static void changeBottleCount(final FragmentActivity activity, final CartView cartView, final long cartId, final CartItemBackend backendCartItem, final CheckoutPriceBackend price, final int numberOfBottles) {
        if (NetworkUtils.isOnline()) {
            cartView.showProgress();
            PutCartItem cartItem = new PutCartItem(price.bottle_type_id, numberOfBottles, backendCartItem.seen_image, backendCartItem.seen_vintage_id);
            SessionManager.getInstance().getApi().updateCartItem(cartId, backendCartItem.id, cartItem).enqueue(new Callback<CartBackend>() {
                @Override
                public void onFailure(Call<CartBackend> apiCall, Throwable throwable) {
                    // A transport failure shows the generic message, and the cart view keeps the
                    // cart it already has.
                    CartHelper.showGenericError(activity);
                    cartView.hideProgress();
                }

                @Override
                public void onResponse(Call<CartBackend> apiCall, Response<CartBackend> apiResponse) {
                    // With a null activity neither the cart nor an error is delivered, but
                    // hideProgress below still runs, so the progress indicator is cleared on every
                    // response path.
                    if (activity != null) {
                        if (apiResponse.isSuccessful()) {
                            cartView.onCartUpdated(apiResponse.body());
                            // Analytics is tracked only after a successful update, using the cart
                            // returned by the server.
                            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.CART_BUTTON_CHANGE_NUMBER_OF_BOTTLES, buildAnalyticsParams(apiResponse.body()));
                        } else {
                            CartHelper.showErrorSnackbar(activity, apiResponse);
                        }
                    }
                    cartView.hideProgress();
                }
            });
        } else {
            CoreApplication.showNoInternetSnackbar(activity);
        }
    }

    /**
     * Does nothing when activity is null; otherwise shows the fixed retry message on the
     * activity's content view.
     */
    public static void showGenericError(FragmentActivity activity) {
        if (activity != null) {
            Snackbar.make(activity.findViewById(android.R.id.content), R.string.something_went_wrong_please_try_again_later, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the server's error message from an unsuccessful response. When parsing yields no error
     * object, the R.string.error text is used instead. Any exception thrown while parsing or
     * building the snackbar falls back to showGenericError.
     */
    public static void showErrorSnackbar(FragmentActivity activity, Response response) {
        if (activity != null) {
            try {
                ErrorResponse errorResponse = ErrorParser.parseError(response);
                String messgage = errorResponse != null && errorResponse.getError() != null ? errorResponse.getError().getMessage() : activity.getString(R.string.error);
                Snackbar.make(activity.findViewById(android.R.id.content), messgage, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                CartHelper.showGenericError(activity);
            }
        }
    }

    /**
     * Returns true when the cart ships to the user's own country, or when
     * CartManager.messagesByCartId holds a list for this cart id that contains the user's country
     * code. Example: cart country "fr", preference "de" and list ["de", "at"] gives true; with no
     * entry for the cart it gives false.
     */
    public static boolean isShippingAllowed(CartBackend cart) {
        if (isShippingCountryDifferent(cart)) {
            if (!CartManager.messagesByCartId.isEmpty() && CartManager.messagesByCartId.containsKey(cart.id)) {
                List<String> list = CartManager.messagesByCartId.get(cart.id);
                // The preference defaults to "us" when unset, and List.contains matches exactly,
                // while isShippingCountryDifferent ignores case.
                if (list.contains(CoreApplication.instance.getPreferences().getString("pref_key_country", "us"))) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Builds the analytics payload as alternating name and value entries: even indexes hold the
     * eight labels, and each odd index holds the value for the label before it.
     */
    public static Serializable[] buildAnalyticsParams(CartBackend cart) {
        Serializable[] params = new Serializable[16];
        params[0] = "Subtotal amount";
        params[1] = cart.subtotal_amount;
        params[2] = "Shipping amount";
        params[3] = cart.shipping_amount;
        params[4] = "Tax amount";
        params[5] = cart.tax_amount;
        params[6] = "Currency";
        // String.valueOf turns a missing currency into the text "null" rather than failing.
        params[7] = String.valueOf(cart.currency);
        params[8] = "Bottle count";
        params[9] = cart.total_bottle_count;
        params[10] = "Item count";
        // Item count is 0 when the cart has no items list.
        params[11] = cart.items != null ? cart.items.size() : 0;
        params[12] = "Cart id";
        params[13] = cart.id;
        params[14] = "Merchant id";
        params[15] = cart.merchant_id;
        return params;
    }

    /**
     * Callback with no result, handed to MerchantPriceCallback by showOtherMerchantsCount.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Implemented by the screen that shows a cart. The helpers call showProgress before a request
     * and hideProgress once it ends, and pass the cart to show to onCartUpdated.
     */
    public interface CartView {

        void showProgress();

        void hideProgress();

        /**
         * Receives the server's cart after a successful update. updateCart2 also passes the
         * unchanged cart when the update fails, so the view can restore its state.
         */
        void onCartUpdated(CartBackend cart);
    }

    public interface CartStateListener {

        void onRefreshing(boolean refreshing);

        void onDismissed();
    }

    /**
     * Read-only source of everything render shows. Amount getters may return null, and render then
     * hides or skips the matching row. getItem is only called with indexes below getCartItemCount.
     */
    public interface CartSummaryData {

        String getShippingMessage();

        BigDecimal getCouponShippingDiscount();

        BigDecimal getTaxAmount();

        boolean isValid();

        BigDecimal getTotalAmount();

        Currency getCurrency();

        BigDecimal getSubtotalAmount();

        CartItemSummary getItem(int i);

        PurchaseOrder getPurchaseOrder();

        PurchaseOrderFull getPurchaseOrderFull();

        CartBackend getCart();

        int getCartItemCount();

        BigDecimal getShippingAmount();

        String getShippingZip();

        String getShippingCountry();

        BigDecimal getIcePackAmount();

        BigDecimal getCouponSubtotalDiscount();

        Long getMerchantId();

        boolean hasItems();

        Uri getMerchantImageUri();

        String getMerchantDescription();

        String getMerchantName();

        String getInvalidMessage();

        String getShippingState();

        boolean isShippingCountryDifferent();

        boolean isTaxIncluded();

        boolean hasCoupon();

        boolean canOpenStorefront();

        Long getCartId();

        /**
         * One cart line as render needs it: the vintage, bottle count, line subtotal and the
         * optional struck-through price.
         */
        interface CartItemSummary {

            VintageBackend getVintage();

            boolean isValid();

            int getItemCount();

            Currency getCurrency();

            BigDecimal getSubtotalAmount();

            BigDecimal getDiscountFromAmount();

            boolean isDiscounted();
        }
    }

    /**
     * Called by RemoveFromCartDialogListener with the vintage id when no CartView was given, in
     * place of deleting the item through the API.
     */
    public interface VintageIdListener {

        void onVintageId(Long vintageId);
    }

    /**
     * Holds the views of one cart item row, each looked up once when the holder is created.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {

        public final WhitneyButton bottleCountButton;
        public final ImageView wineImage;
        public final ImageView invalidImage;
        public final TextView wineCount;
        public final TextView wineryName;
        public final TextView wineName;
        public final TextView bottleCountText;
        public final TextView bottleAmountText;
        public final TextView bottleType;
        public final TextView itemTotal;
        public final TextView discountFromPrice;
        public final TextView promoMessage;
        public final TextView removeButton;
        public final TextView notAvailable;
        public final TextView availableAt;
        public final TextView buyAgainButton;
        public View contentContainer;

        public CartItemViewHolder(View root) {
            super(root);
            contentContainer = root.findViewById(R.id.content_container);
            wineImage = root.findViewById(R.id.wine_image);
            invalidImage = root.findViewById(R.id.image_invalid);
            wineCount = root.findViewById(R.id.wine_count);
            wineryName = root.findViewById(R.id.winery_name);
            wineName = root.findViewById(R.id.wine_name);
            bottleCountText = root.findViewById(R.id.bottle_count_text_view);
            bottleAmountText = root.findViewById(R.id.bottle_amount_text_view);
            bottleType = root.findViewById(R.id.bottle_type);
            itemTotal = root.findViewById(R.id.item_total);
            discountFromPrice = root.findViewById(R.id.discount_from_price);
            promoMessage = root.findViewById(R.id.promo_message);
            removeButton = root.findViewById(R.id.remove);
            bottleCountButton = root.findViewById(R.id.bottle_count);
            buyAgainButton = root.findViewById(R.id.buy_again_button);
            root.findViewById(R.id.not_available_container);
            notAvailable = root.findViewById(R.id.not_available);
            availableAt = root.findViewById(R.id.available_at);
        }
    }

    /**
     * True only when both the cart's shipping country and the user's country preference (default
     * "us") are non-empty and differ ignoring case. For example, "US" against "us" is no
     * difference, and a cart without a shipping country never differs.
     */
    public static boolean isShippingCountryDifferent(CartBackend cart) {
        String userCountry = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
        return !TextUtils.isEmpty(cart.shipping_country) && !TextUtils.isEmpty(userCountry) && !cart.shipping_country.equalsIgnoreCase(userCountry);
    }

    /**
     * Reports whether the cart's shipping state differs from the state in the purchase order's
     * shipping address. Any missing piece (body, shipping, address or either state) counts as no
     * mismatch. With canBeReducedDown set, carts not shipping to exactly "us" are skipped.
     */
    public static boolean isStateMismatch(Resources resources, boolean canBeReducedDown, CartBackend cart, PurchaseOrderBody purchaseOrderBody) {
        if (canBeReducedDown && !"us".equals(cart.shipping_country)) {
            return false;
        }
        if (purchaseOrderBody == null) {
            return false;
        }
        if (purchaseOrderBody.shipping == null) {
            return false;
        }
        if (purchaseOrderBody.shipping.address == null) {
            return false;
        }
        if (TextUtils.isEmpty(cart.shipping_state)) {
            return false;
        }
        if (TextUtils.isEmpty(purchaseOrderBody.shipping.address.state)) {
            return false;
        }
        // The address state is first converted with Address.getStateCode, then compared with the
        // cart's state ignoring case.
        return !(cart.shipping_state.equalsIgnoreCase(Address.getStateCode(purchaseOrderBody.shipping.address.state, resources)));
    }

    /**
     * Follows the same guard pattern for the zip code. With canBeReducedDown set, countries for
     * which CountryUtils.hasZipCodes is false never mismatch, and any null or empty part returns
     * false.
     */
    public static boolean isZipMismatch(boolean canBeReducedDown, CartBackend cart, PurchaseOrderBody purchaseOrderBody) {
        if (canBeReducedDown && !CountryUtils.hasZipCodes(cart.shipping_country)) {
            return false;
        }
        if (purchaseOrderBody == null) {
            return false;
        }
        if (purchaseOrderBody.shipping == null) {
            return false;
        }
        if (purchaseOrderBody.shipping.address == null) {
            return false;
        }
        if (TextUtils.isEmpty(cart.shipping_zip)) {
            return false;
        }
        if (TextUtils.isEmpty(purchaseOrderBody.shipping.address.zip)) {
            return false;
        }
        // Compared ignoring case, so "sw1a 1aa" and "SW1A 1AA" match.
        return !(cart.shipping_zip.equalsIgnoreCase(purchaseOrderBody.shipping.address.zip));
    }

    /**
     * Sends the cart's current coupon code, shipping country, state, zip, carrier service and
     * pickup location, together with the shipping flag, and delivers the recalculated cart. On
     * failure, on an error response or with no connection, onCartUpdated gets the unchanged cart
     * so the view still refreshes.
     */
    public static void updateCart2(final FragmentActivity activity, final CartView callback, final CartBackend cart, final boolean shipping) {
        if (NetworkUtils.isOnline()) {
            callback.showProgress();
            String discountCodeText = null;
            // An empty or missing coupon code is sent as null.
            if (cart.coupon_discount != null && cart.coupon_discount.code != null && !TextUtils.isEmpty(cart.coupon_discount.code)) {
                discountCodeText = cart.coupon_discount.code;
            }
            String country = cart.shipping_country;
            String pickupLocationId = cart.pickup_location_id;
            PutCartBody body = new PutCartBody(discountCodeText, country, cart.shipping_state, shipping, cart.shipping_zip, cart.carrier_service_system_id, pickupLocationId);
            SessionManager.getInstance().getApi().updateCart(cart.id, body).enqueue(new Callback<CartBackend>() {
                @Override
                public void onFailure(Call<CartBackend> apiCall, Throwable throwable) {
                    CartHelper.showGenericError(activity);
                    callback.onCartUpdated(cart);
                    callback.hideProgress();
                }

                @Override
                public void onResponse(Call<CartBackend> apiCall, Response<CartBackend> apiResponse) {
                    // With a null activity no cart is delivered, though hideProgress still runs.
                    if (activity != null) {
                        if (apiResponse.isSuccessful()) {
                            callback.onCartUpdated(apiResponse.body());
                        } else {
                            CartHelper.showErrorSnackbar(activity, apiResponse);
                            callback.onCartUpdated(cart);
                        }
                    }
                    callback.hideProgress();
                }
            });
        } else {
            CoreApplication.showNoInternetSnackbar(activity);
            // Unlike changeBottleCount, the offline path still reports the cart to the view, but
            // without showing or hiding progress.
            callback.onCartUpdated(cart);
        }
    }

    // Shows how many other merchants offer the vintage; the count is requested once and cached in the map.
    public static void showOtherMerchantsCount(Context context, TextView view, Vintage vintage, HashMap<Long, Integer> merchantCounts, SuccessCallback callback) {
        // The label starts hidden and becomes visible only when a cached count exists.
        view.setVisibility(View.GONE);
        // A cached count is shown at once, using the plural string for that count.
        if (merchantCounts.containsKey(vintage.getId())) {
            int count = merchantCounts.get(vintage.getId()).intValue();
            view.setText(context.getResources().getQuantityString(R.plurals.available_from_n_other_merchants, count, Integer.valueOf(count)));
            view.setVisibility(View.VISIBLE);
        } else if (!merchantCounts.containsKey(vintage.getId())) {
            // Storing 0 before the request marks the vintage as requested. Calls made before the
            // response arrives find the key and show the string for 0 instead of requesting again.
            merchantCounts.put(vintage.getId(), 0);
            // The country falls back to an empty string here, not "us" as elsewhere, and the state
            // may be null.
            String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
            String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
            // MerchantPriceCallback receives the shared map, the vintage and the callback.
            SessionManager.getInstance().getApi().getMerchantCheckoutPricesAndAvailability(vintage.getId(), country, state)
                    .enqueue(new MerchantPriceCallback(merchantCounts, vintage, callback));
        }
    }

    /**
     * Wires view clicks to a RemoveFromCartClickListener, which fills and shows the given dialog.
     * cartView may be null, and removal is then reported through listener instead of the API.
     */
    public static void setRemoveItemClickListener(FragmentActivity activity, CartView cartView, AlertDialog dialog, View view, CartBackend cart, CartItemBackend cartItem, long vintageId, VintageIdListener listener) {
        view.setOnClickListener(new RemoveFromCartClickListener(cartView, vintageId, activity, cart, cartItem, listener, dialog));
    }

    /**
     * Holds the views of a cart summary card, plus flags that shape how render fills them. The
     * public booleans are read on every render call and may be changed between calls; canCheckout
     * is an output set by render.
     */
    public static class CartSummaryView {

        public final RecyclerView cartItemsRecycler;
        public final View cartItemsDivider;
        public ImageView merchantLogo;
        public View promoDiscountContainer;
        public View icePacksContainer;
        public View shippingContainer;
        public View subtotalContainer;
        public View taxContainer;
        public View totalContainer;
        public View warningContainer;
        public View merchantShipsTo;
        public View shippingMessageContainer;
        public View openStorefront;
        public View emptyContainer;
        public TextView merchantName;
        public TextView shippingMessage;
        public TextView merchantShipsToMessage;
        public TextView warningMessage;
        public TextView promoDiscount;
        public TextView icePacksPrice;
        public TextView shipping;
        public TextView subtotal;
        public TextView tax;
        public TextView total;
        public LinearLayout itemsInCart;
        public SpannableTextView shippingLabel;
        public LinearLayout extrasContainer;
        /**
         * Optional adapter. When it is set and the cart has items, render shows it in
         * cartItemsRecycler.
         */
        public CartAdapter itemsAdapter;
        /**
         * Set by render: false when the cart has no items or every item is unavailable.
         */
        public boolean canCheckout;
        /**
         * Decides, through ShipToController, whether render builds the shipping label from the zip
         * or from the state.
         */
        public ShipTo shipTo;
        public AnalyticsScreen sourceInfo;
        public boolean showSubtotal = false;
        public boolean checkShipping = true;
        public boolean showUnavailableWarning = true;
        public boolean showMerchantInfo = true;
        public boolean showEmptyState = false;
        /**
         * When true and showUnavailableWarning is on, the single-item unavailable message is shown
         * even if every item is valid.
         */
        public boolean forceWarning = false;
        public boolean showItemsInSummary = true;
        public boolean clickableShipping = true;
        public Context context;

        /**
         * Looks up every summary view once; the label views found here are not kept.
         */
        public CartSummaryView(Context context, View view) {
            this.context = context;
            merchantLogo = view.findViewById(R.id.merchant_logo);
            promoDiscountContainer = view.findViewById(R.id.promo_discount_container);
            icePacksContainer = view.findViewById(R.id.ice_packs_container);
            shippingContainer = view.findViewById(R.id.shipping_container);
            subtotalContainer = view.findViewById(R.id.subtotal_container);
            taxContainer = view.findViewById(R.id.tax_container);
            totalContainer = view.findViewById(R.id.total_container);
            merchantShipsTo = view.findViewById(R.id.merchant_ships_to);
            warningContainer = view.findViewById(R.id.warning_message_container);
            shippingMessageContainer = view.findViewById(R.id.shipping_message_container);
            openStorefront = view.findViewById(R.id.open_merchant_storefront);
            emptyContainer = view.findViewById(R.id.shopping_cart_empty_container);
            merchantName = view.findViewById(R.id.merchant_name);
            shippingMessage = view.findViewById(R.id.shipping_message);
            merchantShipsToMessage = view.findViewById(R.id.merchant_ships_to_message);
            warningMessage = view.findViewById(R.id.warning_message);
            TextView promoDiscountLabel = view.findViewById(R.id.promo_discount_label);
            promoDiscount = view.findViewById(R.id.promo_discount);
            icePacksPrice = view.findViewById(R.id.ice_packs_price);
            shippingLabel = view.findViewById(R.id.shipping_label);
            shipping = view.findViewById(R.id.shipping);
            subtotal = view.findViewById(R.id.subtotal);
            tax = view.findViewById(R.id.tax);
            TextView totalLabel = view.findViewById(R.id.total_label);
            total = view.findViewById(R.id.total);
            itemsInCart = view.findViewById(R.id.items_in_cart);
            extrasContainer = view.findViewById(R.id.extras_container);
            cartItemsRecycler = (RecyclerView) view.findViewById(R.id.detailed_cart_items_recycler_view);
            cartItemsDivider = view.findViewById(R.id.detailed_cart_items_divider);
        }

        /**
         * Returns BigDecimal.ZERO for a null value, otherwise the value itself.
         */
        public static BigDecimal orZero(CartSummaryView view, BigDecimal value) {
            return value == null ? BigDecimal.ZERO : value;
        }

        /**
         * Fills the whole card from data. Because render can run again on the same views, it first
         * resets row visibility and clears the inflated item and extra rows. showItemNumbers
         * controls whether prices are shown at all, and showMerchantDescription picks the merchant
         * description over the shipping message.
         */
        public void render(CartSummaryData data, boolean showItemNumbers, boolean showMerchantDescription) {
            promoDiscountContainer.setVisibility(View.GONE);
            icePacksContainer.setVisibility(View.GONE);
            merchantShipsTo.setVisibility(View.GONE);
            warningContainer.setVisibility(View.GONE);
            taxContainer.setVisibility(View.VISIBLE);
            shippingContainer.setVisibility(View.VISIBLE);

            // A zip-based label takes precedence over a state-based one. When the chosen value is
            // empty, the label text and click listener are left as they were.
            if (ShipToController.hasZipField(shipTo)) {
                String zip = data.getShippingZip();
                if (!TextUtils.isEmpty(zip)) {
                    if (clickableShipping) {
                        String shippingText = context.getString(R.string.shipping_to_x, zip);
                        shippingLabel.setText(shippingText);
                        shippingLabel.setOnClickListener(new ClickHandler(this, data, 11));
                    } else {
                        String shippingText = context.getString(R.string.shipping_to_x_not_clickable, zip);
                        shippingLabel.setText(shippingText);
                    }
                }
            } else if (ShipToController.hasStateField(shipTo)) {
                String state = data.getShippingState();
                if (!TextUtils.isEmpty(state)) {
                    if (clickableShipping) {
                        String shippingText = context.getString(R.string.shipping_to_x, state);
                        shippingLabel.setText(shippingText);
                        shippingLabel.setOnClickListener(new ClickHandler2(this, data, 8));
                    } else {
                        String shippingText = context.getString(R.string.shipping_to_x_not_clickable, state);
                        shippingLabel.setText(shippingText);
                    }
                }
            }

            // The shipping text color is reset to the neutral color; the coupon and free-shipping
            // branches below turn it green.
            shipping.setTextColor(ContextCompat.getColor(context, R.color.smoke));
            shippingMessage.setVisibility(View.GONE);
            if (showMerchantInfo) {
                shippingMessageContainer.setVisibility(View.VISIBLE);
                // Both branches load through Picasso with the same fit, centre crop and profile
                // transformation, so a missing logo shows the placeholder in the same shape as a
                // real one. The placeholder also covers load errors.
                if (data.getMerchantImageUri() != null) {
                    RequestCreator logoRequest = Picasso.get().load(data.getMerchantImageUri());
                    int placeholderResId = R.drawable.thumbnail_placeholder_square;
                    logoRequest.placeholder(placeholderResId);
                    logoRequest.error(placeholderResId);
                    logoRequest.fit();
                    logoRequest.noFade();
                    logoRequest.centerCrop();
                    logoRequest.transform(PicassoHelper.profileTransformation);
                    logoRequest.into(merchantLogo, null);
                } else {
                    RequestCreator placeholderRequest = Picasso.get().load(R.drawable.thumbnail_placeholder_square);
                    placeholderRequest.fit();
                    placeholderRequest.noFade();
                    placeholderRequest.centerCrop();
                    placeholderRequest.transform(PicassoHelper.profileTransformation);
                    placeholderRequest.into(merchantLogo, null);
                }
                merchantName.setText(data.getMerchantName());
                // With showMerchantDescription the merchant description is shown, otherwise the
                // cart's shipping message; either appears only when non-empty.
                if (showMerchantDescription) {
                    if (!TextUtils.isEmpty(data.getMerchantDescription())) {
                        shippingMessage.setText(data.getMerchantDescription());
                        shippingMessage.setVisibility(View.VISIBLE);
                    }
                } else if (!TextUtils.isEmpty(data.getShippingMessage())) {
                    shippingMessage.setText(data.getShippingMessage());
                    shippingMessage.setVisibility(View.VISIBLE);
                    shippingMessageContainer.setVisibility(View.VISIBLE);
                }
            } else {
                shippingMessageContainer.setVisibility(View.GONE);
            }
            // Opens the merchant's wines in explore.
            openStorefront.setOnClickListener(v -> {
                Intent storefrontIntent = new Intent();
                storefrontIntent.setClassName(v.getContext(), "com.soltator.activities.ExploreResultsActivity");
                storefrontIntent.putExtra("merchant_id", data.getMerchantId());
                v.getContext().startActivity(storefrontIntent);
            });
            // The storefront link is hidden first and shown only for a cart whose merchant can be
            // opened and that passes isShippingAllowed.
            openStorefront.setVisibility(View.GONE);
            if (data.canOpenStorefront() && data.getCart() != null && isShippingAllowed(data.getCart())) {
                openStorefront.setVisibility(View.VISIBLE);
            }
            itemsInCart.removeAllViews();
            extrasContainer.removeAllViews();
            // canCheckout starts true and is cleared below when there are no items or none is
            // available.
            canCheckout = true;
            // Same test as isShippingAllowed, applied through the data's cart id: the notice
            // appears unless the cart's entry in CartManager.messagesByCartId lists the user's
            // country.
            if (checkShipping && data.isShippingCountryDifferent()) {
                if (CartManager.messagesByCartId.isEmpty() || !CartManager.messagesByCartId.containsKey(data.getCartId()) || !(CartManager.messagesByCartId.get(data.getCartId())).contains(CoreApplication.instance.getPreferences().getString("pref_key_country", "us"))) {
                    merchantShipsTo.setVisibility(View.VISIBLE);
                    // The country code is turned into a display name in the app locale through a
                    // Locale with only the country set, so "de" shows as Germany in an English
                    // locale.
                    merchantShipsToMessage.setText(context.getString(R.string.this_merchant_does_not_ship_to_x, new Locale("", CoreApplication.instance.getPreferences().getString("pref_key_country", "us")).getDisplayCountry(CoreApplication.locale)));
                }
            }

            int unavailableCount = 0;
            // Set once at least one valid item is in the cart; the price rows are hidden otherwise.
            boolean hasValidItems = false;
            cartItemsRecycler.setVisibility(View.GONE);
            cartItemsDivider.setVisibility(View.GONE);
            if (data.hasItems()) {
                if (itemsAdapter != null) {
                    cartItemsRecycler.setAdapter(itemsAdapter);
                    cartItemsRecycler.setVisibility(View.VISIBLE);
                    cartItemsDivider.setVisibility(View.VISIBLE);
                }
                // Valid items are drawn as rows when showItemsInSummary is set, and they set
                // hasValidItems either way; invalid items are only counted.
                for (int i = 0; i < data.getCartItemCount(); ++i) {
                    CartSummaryData.CartItemSummary item = data.getItem(i);
                    if (item.isValid()) {
                        if (showItemsInSummary) {
                            View itemView = LayoutInflater.from(context).inflate(R.layout.item_in_cart_summary, itemsInCart, false);
                            TextView itemName = itemView.findViewById(R.id.wine_name);
                            TextView itemDiscountedFrom = itemView.findViewById(R.id.item_discounted_from);
                            TextView itemTotal = itemView.findViewById(R.id.item_total);
                            itemName.setText(context.getString(R.string.wine_with_amount, item.getItemCount(), item.getVintage().getName()));
                            // The pre-discount total is struck through and shown only when prices
                            // are on and the item has a currency.
                            if (showItemNumbers && item.isDiscounted() && item.getCurrency() != null) {
                                itemDiscountedFrom.setVisibility(View.VISIBLE);
                                itemDiscountedFrom.setPaintFlags(itemDiscountedFrom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                itemDiscountedFrom.setText(com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(item.getDiscountFromAmount().doubleValue(), item.getCurrency(), CoreApplication.locale));
                            } else {
                                itemDiscountedFrom.setVisibility(View.GONE);
                            }
                            // The line total appears only when it is positive; a null or zero
                            // subtotal hides it.
                            if (showItemNumbers && item.getSubtotalAmount() != null && item.getSubtotalAmount().doubleValue() > 0 && item.getCurrency() != null) {
                                itemTotal.setVisibility(View.VISIBLE);
                                itemTotal.setText(com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(item.getSubtotalAmount().doubleValue(), item.getCurrency(), CoreApplication.locale));
                            } else {
                                itemTotal.setVisibility(View.GONE);
                            }
                            // A line with a struck-through price shows its total in the highlight
                            // color.
                            itemTotal.setTextColor(ContextCompat.getColor(context, itemDiscountedFrom.getVisibility() == View.VISIBLE ? R.color.cash : R.color.smoke));
                            itemsInCart.addView(itemView);
                        }
                        hasValidItems = true;
                        continue;
                    }
                    ++unavailableCount;
                }
                // Message choice, traced. With 3 items and 1 unavailable, the single-item message
                // is shown. With 3 items and 2 unavailable, the some-items message is shown. With
                // 2 items and 2 unavailable, the all-items message is shown, the item rows are
                // removed and checkout is blocked. One unavailable item in a one-item cart also
                // takes the all-items branch.
                if (showUnavailableWarning) {
                    if (forceWarning || unavailableCount > 0) {
                        if ((forceWarning) || (unavailableCount == 1 && data.getCartItemCount() > unavailableCount)) {
                            warningMessage.setText(R.string.wine_items_not_available_in_cart);
                        } else if (unavailableCount < data.getCartItemCount()) {
                            warningMessage.setText(R.string.some_items_not_available_in_cart);
                        } else {
                            warningMessage.setText(R.string.all_items_not_available_in_cart);
                            itemsInCart.removeAllViews();
                            canCheckout = false;
                        }
                        warningContainer.setVisibility(View.VISIBLE);
                    }
                }
                // An invalid cart's own message replaces whatever warning was set above.
                if (!data.isValid() && !TextUtils.isEmpty(data.getInvalidMessage())) {
                    warningContainer.setVisibility(View.VISIBLE);
                    warningMessage.setText(data.getInvalidMessage());
                }
                // Without a cart currency, none of the amount rows are filled.
                if (data.getCurrency() != null) {
                    String icePackAmount;
                    // A non-null ice pack amount shows the row, and an amount of zero is shown as
                    // a dash.
                    if (data.getIcePackAmount() != null) {
                        icePacksContainer.setVisibility(View.VISIBLE);
                        icePackAmount = data.getIcePackAmount().doubleValue() > 0 ? com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(data.getIcePackAmount().doubleValue(), data.getCurrency(), CoreApplication.locale) : "-";
                        icePacksPrice.setText(icePackAmount);
                    }
                    if (data.getShippingAmount() != null) {
                        String shippingAmount = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(data.getShippingAmount().doubleValue(), data.getCurrency(), CoreApplication.locale);
                        shipping.setText(shippingAmount);
                        // A positive shipping discount is shown instead of a subtotal discount, so
                        // the promo row appears only when the shipping discount is null or zero.
                        // bindCart's coupon getters rely on this hasCoupon check for a non-null
                        // coupon_discount.
                        if (data.hasCoupon()) {
                            if (data.getCouponShippingDiscount() != null && data.getCouponShippingDiscount().doubleValue() > 0) {
                                shipping.setTextColor(ContextCompat.getColor(context, R.color.cash));
                                // Example: shipping of 10 with a discount of 4 shows 10 struck
                                // through, followed by 6, both formatted in the cart currency.
                                String newShippingAmount = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(data.getShippingAmount().doubleValue() - data.getCouponShippingDiscount().doubleValue(), data.getCurrency(), CoreApplication.locale);
                                // append switches the TextView to an editable buffer, which lets
                                // the next line cast its text to Spannable and strike through the
                                // original amount.
                                shipping.append(" " + newShippingAmount);
                                ((Spannable) shipping.getText()).setSpan(new StrikethroughSpan(), 0, shippingAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (data.getCouponSubtotalDiscount() != null && data.getCouponSubtotalDiscount().doubleValue() > 0) {
                                promoDiscountContainer.setVisibility(View.VISIBLE);
                                promoDiscount.setText("-" + com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(data.getCouponSubtotalDiscount().doubleValue(), data.getCurrency(), CoreApplication.locale));
                            }
                        }
                    }
                    String taxAmount;
                    if (data.getTaxAmount() != null) {
                        taxAmount = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(data.getTaxAmount().doubleValue(), data.getCurrency(), CoreApplication.locale);
                        // With tax included, the amount is shown only when a purchase order is
                        // present. bindCart supplies neither order, so a bound cart always shows
                        // the plain included text.
                        if (data.isTaxIncluded()) {
                            if (data.getPurchaseOrder() == null && data.getPurchaseOrderFull() == null) {
                                tax.setText(R.string.included);
                            } else {
                                tax.setText(context.getString(R.string.x_included, taxAmount));
                            }
                            tax.setTextColor(ContextCompat.getColor(context, R.color.cash));
                        } else {
                            tax.setText(taxAmount);
                        }
                    }
                    // The subtotal row stays hidden unless showSubtotal is set.
                    if (showSubtotal && data.getSubtotalAmount() != null) {
                        subtotalContainer.setVisibility(View.VISIBLE);
                        subtotal.setText(com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(data.getSubtotalAmount().doubleValue(), data.getCurrency(), CoreApplication.locale));
                    }
                    if (data.getTotalAmount() != null) {
                        totalContainer.setVisibility(View.VISIBLE);
                        total.setText(com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(data.getTotalAmount().doubleValue(), data.getCurrency(), CoreApplication.locale));
                    }
                }
            } else {
                // An empty cart cannot be checked out.
                canCheckout = false;
            }

            PurchaseOrder order = data.getPurchaseOrder();
            // Extras are listed only for a purchase order that has a currency. bindCart returns no
            // order, so this part applies only to other CartSummaryData sources.
            if (order != null && order.currency_code != null) {
                if (order.extras != null && !order.extras.isEmpty()) {
                    Iterator iterator = order.extras.iterator();
                    while (iterator.hasNext()) {
                        Extra extra = (Extra) iterator.next();
                        View extraView = LayoutInflater.from(context).inflate(R.layout.extra_in_cart_summary, null);
                        TextView extraDescription = extraView.findViewById(R.id.description);
                        TextView extraTotal = extraView.findViewById(R.id.total);
                        extraDescription.setText(extra.description);
                        BigDecimal totalAmount = null;
                        // With shipping tax included, the extra's own total is used; otherwise it
                        // is unit price times unit count, for example 2.50 × 3 = 7.50. A null or
                        // non-positive total shows a dash.
                        if (order.shipping_tax_included) {
                            totalAmount = extra.total_amount;
                        } else if (extra.unit_price != null) {
                            totalAmount = extra.unit_price.multiply(BigDecimal.valueOf(extra.unit_count));
                        }
                        if (totalAmount != null && totalAmount.doubleValue() > 0) {
                            String extraTotalAmount = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(totalAmount.doubleValue(), order.currency_code, CoreApplication.locale);
                            extraTotal.setText(extraTotalAmount);
                        } else {
                            extraTotal.setText("-");
                        }
                        extrasContainer.addView(extraView);
                    }
                }
            }

            // Runs after the coupon formatting, so a zero shipping amount always ends up as green
            // text: "included" for a cart shipping to exactly "us", otherwise "free".
            if (data.getShippingAmount() != null && data.getShippingAmount().doubleValue() == 0) {
                shipping.setTextColor(ContextCompat.getColor(context, R.color.cash));
                if ("us".equals(data.getShippingCountry())) {
                    shipping.setText(R.string.included);
                } else {
                    shipping.setText(R.string.free);
                }
            }
            // Price rows are hidden when prices are turned off or no item is valid, even if
            // amounts were filled above.
            if (!showItemNumbers || !hasValidItems) {
                subtotalContainer.setVisibility(View.GONE);
                taxContainer.setVisibility(View.GONE);
                shippingContainer.setVisibility(View.GONE);
                totalContainer.setVisibility(View.GONE);
            }
            if (!showItemNumbers) {
                promoDiscountContainer.setVisibility(View.GONE);
            }
            // An invalid cart shows "--" as its total, whether or not the total row is visible.
            if (!data.isValid()) {
                total.setText("--");
            }
            emptyContainer.setVisibility(View.GONE);
            // The empty-state view is shown only when it is asked for and the cart has no items.
            if (showEmptyState && !data.hasItems()) {
                emptyContainer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Renders a CartBackend by wrapping it in an anonymous CartSummaryData whose getters read
         * the cart's fields on demand. Prices are always shown, since showItemNumbers is passed as
         * true. The purchase order getters return null, so no extras are listed and included tax
         * shows as plain text.
         */
        public void bindCart(final CartBackend cart, boolean showMerchantDescription) {
            render(new CartSummaryData() {

                public String getShippingMessage() {
                    return cart.shipping_message;
                }

                public BigDecimal getCouponShippingDiscount() {
                    return cart.coupon_discount.shipping_amount;
                }

                public BigDecimal getTaxAmount() {
                    return cart.tax_amount;
                }

                public boolean isValid() {
                    return cart.valid;
                }

                public BigDecimal getTotalAmount() {
                    return cart.total_amount;
                }

                public BigDecimal getSubtotalAmount() {
                    return cart.subtotal_amount;
                }

                public BigDecimal getShippingAmount() {
                    return cart.shipping_amount;
                }

                public String getShippingZip() {
                    return cart.shipping_zip;
                }

                public String getShippingCountry() {
                    return cart.shipping_country;
                }

                public BigDecimal getCouponSubtotalDiscount() {
                    if (cart != null && cart.items_tax_included) {
                    }
                    return cart.coupon_discount.subtotal_amount;
                }

                public BigDecimal getIcePackAmount() {
                    // Returns null when the cart has no ice pack, which hides the row. With an ice
                    // pack, a missing amount becomes zero and is shown as a dash.
                    return cart.ice_pack ? orZero(CartSummaryView.this, cart.ice_pack_amount) : null;
                }

                public Long getMerchantId() {
                    Merchant merchant = cart.merchant;
                    // Null when the cart has no merchant.
                    return merchant != null ? Long.valueOf(merchant.getId()) : null;
                }

                public Currency getCurrency() {
                    return cart.currency;
                }

                public boolean hasItems() {
                    return cart.items != null && !cart.items.isEmpty();
                }

                public Uri getMerchantImageUri() {
                    // Uses the medium square variation of the merchant image. A null anywhere
                    // along the chain yields null, and render then loads the placeholder.
                    return cart.merchant == null || cart.merchant.image == null || cart.merchant.image.variations == null ? null : cart.merchant.image.variations.medium_square;
                }

                public String getMerchantDescription() {
                    return cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getDescription()) ? cart.merchant.getDescription() : null;
                }

                public String getMerchantName() {
                    return cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getName()) ? cart.merchant.getName() : null;
                }

                public String getInvalidMessage() {
                    return cart.invalid_message;
                }

                public String getShippingState() {
                    return cart.shipping_state;
                }

                public boolean isShippingCountryDifferent() {
                    return CartHelper.isShippingCountryDifferent(cart);
                }

                public boolean isTaxIncluded() {
                    return cart != null && cart.items_tax_included;
                }

                public boolean hasCoupon() {
                    return cart.coupon_discount != null && !TextUtils.isEmpty(cart.coupon_discount.code);
                }

                public boolean canOpenStorefront() {
                    // Requires a merchant that is not hidden and that
                    // CartManager.hasActiveMerchant accepts.
                    return cart.merchant != null && !cart.merchant.hidden && CartManager.hasActiveMerchant(cart);
                }

                public Long getCartId() {
                    return cart.id;
                }

                public int getCartItemCount() {
                    // Counts 0 for a missing items list, matching hasItems.
                    return cart.items != null ? cart.items.size() : 0;
                }

                public CartSummaryData.CartItemSummary getItem(final int position) {
                    // There is no bounds check here; render only asks for indexes below
                    // getCartItemCount.
                    final CartItemBackend cartItem = cart.items.get(position);
                    return new CartItemSummary() {

                        public boolean isValid() {
                            return cartItem.valid;
                        }

                        public VintageBackend getVintage() {
                            return cartItem.vintage;
                        }

                        public int getItemCount() {
                            return cartItem.bottle_count;
                        }

                        public Currency getCurrency() {
                            // An item without a price has no currency, which hides both of its
                            // price texts in render.
                            return cartItem.price != null ? cartItem.price.currency : null;
                        }

                        public BigDecimal getSubtotalAmount() {
                            // Returns the field as it is, with no null
                            // check.
                            return cartItem.subtotal_amount;
                        }

                        public BigDecimal getDiscountFromAmount() {
                            // Pre-discount line total: discount_from_price times bottle_count, for
                            // example 25 × 3 = 75. Returns null when the item has no price or no
                            // discount price.
                            return cartItem.price != null && cartItem.price.discount_from_price != null ? BigDecimal.valueOf(cartItem.price.discount_from_price.floatValue()).multiply(BigDecimal.valueOf(cartItem.bottle_count)) : null;
                        }

                        public boolean isDiscounted() {
                            // An item counts as discounted only when discount_from_price is
                            // strictly above the current amount: 25 against 20 is true, and 20
                            // against 20 is false.
                            return cartItem.price != null && cartItem.price.discount_from_price != null && BigDecimal.valueOf(cartItem.price.discount_from_price.floatValue()).subtract(BigDecimal.valueOf(cartItem.price.amount)).compareTo(BigDecimal.ZERO) > 0;
                        }
                    };
                }

                public PurchaseOrder getPurchaseOrder() {
                    return null;
                }

                public PurchaseOrderFull getPurchaseOrderFull() {
                    return null;
                }

                public CartBackend getCart() {
                    return cart;
                }
            }, true, showMerchantDescription);
        }
    }
}
