/*
 * Shows where an order ships to, and launches the shipping destination picker. bindShipTo loads
 * the address format for the stored country in the background through CartManager. It then binds
 * either a state label or a zip label into the container, and state takes precedence. Each label
 * gets a click listener that opens the address flow, and, when a list and an average price are
 * given, a scroll listener on the RecyclerView. The scroll listeners are kept in fields, so
 * binding the same list again replaces its listener instead of adding another.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Field;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.click.MerchantIdPredicate;
import app.tallelia.IxdaTixClickListener;
import app.repository.UserRepository;

public class ShipToController  {

    /**
     * Scroll listener for the zip path, created once and reused by later binds. It is not rebuilt
     * when the zip or the price changes.
     */
    public RecyclerView.OnScrollListener scrollListener;
    public View shipToContainer;
    /**
     * Scroll listener for the state path, replaced on every bind of the state label.
     */
    private RecyclerView.OnScrollListener stateScrollListener;

    /**
     * Collects the keys of every state list entry that MerchantIdPredicate accepts against
     * filters; each entry map contributes all of its keys through KeySetStreamMapper. Returns null
     * when filters are null or empty, or when the field has no list entries.
     */
    public static List<String> filterStates(Field stateField, List<String> filters) {
        return filters != null && !filters.isEmpty() && stateField != null && stateField.list != null
                && stateField.list.entries != null
                ? (List<String>) stateField.list.entries.stream().flatMap(KeySetStreamMapper.INSTANCE).filter(
                new MerchantIdPredicate(filters, 1)).collect(Collectors.toList())
                : null;
    }

    /**
     * True only when the ship-to field list contains "state". A null ShipTo or a null field list
     * gives false.
     */
    public static boolean hasStateField(ShipTo shipTo) {
        return shipTo != null && shipTo.fields != null && shipTo.fields.contains("state");
    }

    public static boolean hasZipField(ShipTo shipTo) {
        return shipTo != null && shipTo.fields != null && shipTo.fields.contains("zip");
    }

    public static void startShippingSelection(Context context, AnalyticsScreen analyticsScreen, String orderTotalAmount,  String orderTotalCurrency, boolean fromPill, QuantityPickerBottomSheetFragment.QuantityPickerArgs quantityPickerArgs, Long shoppingCartId) {
        startShippingSelectionWithFilters(context, analyticsScreen, orderTotalAmount, orderTotalCurrency, fromPill, quantityPickerArgs, shoppingCartId, null);
    }

    /**
     * orderTotalCurrency is sent under countryCode and orderTotalAmount under source. Only the
     * keys of stateFilters go into ARG_STATE_FILTERS, and its values are dropped.
     */
    public static void startShippingSelectionWithFilters(Context context, AnalyticsScreen analyticsScreen, String orderTotalAmount,  String orderTotalCurrency, boolean fromPill, QuantityPickerBottomSheetFragment.QuantityPickerArgs quantityPickerArgs, Long shoppingCartId, Map<String, String> stateFilters) {
        Intent destinationIntent = new Intent();
        destinationIntent.setClassName(context, "com.soltator.activities.SelectShippingDestinationActivity");
        destinationIntent.putExtra("countryCode", orderTotalCurrency);
        destinationIntent.putExtra("FROM_SCREEN", analyticsScreen);
        destinationIntent.putExtra("source", orderTotalAmount);
        destinationIntent.putExtra("ARG_FROM_PILL", fromPill);
        if (shoppingCartId != null) {
            destinationIntent.putExtra("ARG_SHOPPING_CART_ID", shoppingCartId.longValue());
        }
        destinationIntent.putExtra("arg_model", quantityPickerArgs);
        if (stateFilters != null) {
            destinationIntent.putExtra("ARG_STATE_FILTERS", new ArrayList(stateFilters.keySet()));
        }
        // An Activity starts the picker for a result with request code 6000; any other context
        // starts it without a result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(destinationIntent, 6000);
        } else {
            context.startActivity(destinationIntent);
        }
    }

    /**
     * Binds with no listener and no state filters, so the state label shows whenever the format
     * has a state field and a state is stored.
     */
    public void showShipTo(AnalyticsScreen shippingOrigin, Activity activity, RecyclerView list, View containerView, Float averagePriceInAccountCurrency) {
        bindShipTo(shippingOrigin, activity, list, containerView, averagePriceInAccountCurrency, null, null);
    }

    public void bindShipTo(AnalyticsScreen shippingOrigin, Activity activity, RecyclerView list, View containerView, Float averagePriceInAccountCurrency, ShipToListener shipToListener, Map<String, String> map) {
        // The stored country decides which address format is loaded, and an empty string is passed
        // when none is stored.
        String preferredCountry = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        // The format arrives asynchronously, so the views are bound later in onAddressFormat,
        // after this method has returned.
        CartManager.runInBackground(activity, preferredCountry, new CartManager.AddressCallback() {
            @Override
            public void onAddressError(String address, String zip) { }
            @Override
            public void onAddressFormat(AddressFormat addressFormat) {
                boolean hasStateField = hasStateField(addressFormat != null ? addressFormat.ship_to : null);
                // with state filters, the state picker is shown only when more than one filtered state is known
                if (hasStateField && map != null) {
                    Field stateField = addressFormat.fields.get("state");
                    // With fewer than 2 filter keys no filtering is tried. For example, keys A and
                    // B that both pass the filter give two states and keep the state label. If
                    // only A passes, the state label is dropped and the zip path is tried instead.
                    List<String> states = map.size() >= 2 ? filterStates(stateField, new ArrayList<>(map.keySet())) : null;
                    if (states != null && states.size() > 1) {
                        hasStateField = true;
                    } else {
                        hasStateField = false;
                    }
                }
                if (hasStateField) {
                    bindShipToStates(shippingOrigin, activity, list, containerView, averagePriceInAccountCurrency, addressFormat, map, null);
                } else if (hasZipField(addressFormat != null ? addressFormat.ship_to : null)) {
                    // The zip label is shown only when a user zip is stored; otherwise it stays
                    // hidden.
                    if (containerView != null) {
                        String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
                        String zip = UserRepository.getCurrentUserZip();
                        TextView shipToZipCode = (TextView) containerView.findViewById(R.id.zip_code);
                        // Hidden first, so an empty zip leaves no stale label from an earlier
                        // bind.
                        shipToZipCode.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(zip)) {
                            shipToZipCode.setVisibility(View.VISIBLE);
                            shipToZipCode.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(activity, country), null, null, null);
                            shipToZipCode.setText(zip);
                            IxdaTixClickListener addressClickListener = new IxdaTixClickListener(activity, shippingOrigin, country, null, null);
                            shipToZipCode.setOnClickListener(addressClickListener);
                            ImageView shipToFlag = (ImageView) containerView.findViewById(R.id.flag);
                            Drawable flag = ViewUtils.getCountryFlagDrawable(shipToFlag.getContext(), country);
                            shipToFlag.setImageDrawable(flag);
                            if (list != null && averagePriceInAccountCurrency != null) {
                                // Created only on the first bind, so later binds keep the first
                                // price and label.
                                if (scrollListener == null) {
                                    scrollListener = new ShipToScrollListener2(ShipToController.this, activity, averagePriceInAccountCurrency, shipToZipCode, addressClickListener);
                                }
                            }
                        }
                        // Removing before adding keeps at most one copy of the listener on the
                        // list across repeated binds.
                        if (list != null) {
                            RecyclerView.OnScrollListener scrollListener = ShipToController.this.scrollListener;
                            if (scrollListener != null) {
                                list.removeOnScrollListener(scrollListener);
                                list.addOnScrollListener(ShipToController.this.scrollListener);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the stored state as "ship to X" next to the country flag. The container stays hidden
     * when no state is stored or none can be resolved.
     */
    private void bindShipToStates(AnalyticsScreen shippingOrigin, Activity activity, RecyclerView list, View containerView, Float averagePriceInAccountCurrency, AddressFormat addressFormat, Map<String, String> map, ShipToListener shipToListener) {
        if (containerView == null) {
            return;
        }
        shipToContainer = containerView.findViewById(R.id.ship_to_container);
        shipToContainer.setVisibility(View.GONE);
        String shipToCountry = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        String shipToState = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
        // a stored state name is replaced by its code from the address format
        if (!TextUtils.isEmpty(shipToState) && shipToState.length() != 2 && addressFormat != null && addressFormat.fields != null && addressFormat.fields.containsKey("state")) {
            Field stateField = addressFormat.fields.get("state");
            if (stateField != null && stateField.list != null && stateField.list.entries != null) {
                for (HashMap<String, String> item : stateField.list.entries) {
                    Iterator<String> keys = item.keySet().iterator();
                    // Only the first key of each entry map is compared, so each entry is expected
                    // to hold a single key-value pair.
                    if (keys.hasNext()) {
                        String key = keys.next();
                        if (item.get(key) != null && shipToState.toLowerCase().equals(item.get(key).toLowerCase())) {
                            shipToState = key;
                            break;
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(shipToState)) {
            return;
        }
        shipToContainer.setVisibility(View.VISIBLE);
        IxdaTixClickListener addressClickListener = new IxdaTixClickListener(activity, shippingOrigin, shipToCountry, map, null);
        shipToContainer.setOnClickListener(addressClickListener);
        ImageView shipToFlag = (ImageView) containerView.findViewById(R.id.flag);
        Drawable flag = ViewUtils.getCountryFlagDrawable(shipToFlag.getContext(), shipToCountry);
        shipToFlag.setImageDrawable(flag);
        SpannableTextView shipToTv = (SpannableTextView) containerView.findViewById(R.id.ship_to);
        // The label is upper-cased, so a key "tx" shows as "TX".
        shipToTv.setText(activity.getString(R.string.ship_to_x, shipToState.toUpperCase()));
        if (list != null && averagePriceInAccountCurrency != null) {
            // The listener from an earlier call is removed before the new one is added.
            if (stateScrollListener != null) {
                list.removeOnScrollListener(stateScrollListener);
            }
            stateScrollListener = new ShipToScrollListener(ShipToController.this, activity, averagePriceInAccountCurrency, addressClickListener);
            list.addOnScrollListener(stateScrollListener);
        }
    }

    public interface ShipToListener {
    }
}
