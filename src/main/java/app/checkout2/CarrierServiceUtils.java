/*
 * Shows carrier-service choices in list rows, turns a pickup location into multi-line address
 * text, and sorts services into ServiceType buckets by their service_type string.
 * findSelectedService finds the cart's selected service by system id and passes it to
 * classifyService. removeUnavailableServices also uses classifyService while it trims the service
 * list of the cart that CartManager keeps for an id. Row binding reads only the passed list and
 * id, so callers must supply the current selection each time.
 */
package app.checkout2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.CartTotal;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import com.soltator.views.TextUtils;

import app.feed.AppConfigManager;
import app.feed.CartManager;
import app.feed.CountryRepository;
import app.feed.FeatureFlag;
import app.listeners.VintageComparators;
import androidx.core.content.ContextCompat;
import shipping.CarrierServiceViewHolder;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CarrierServiceUtils {

    /**
     * Service ordering is delegated to the shared comparator, so display order is changed there
     * rather than here.
     */
    public static final Comparator<CarrierService> carrierServiceComparator =
            VintageComparators.carrierServiceOrder;

    /**
     * Binds one row of the service list. carrierServiceSystemId is dereferenced for the
     * comparison, so it must not be null; pass the cart's selected id.
     */
    @SuppressLint("SetTextI18n")
    public static void bindCarrierServiceRow(CarrierServiceViewHolder viewHolder,
                                             int position,
                                             List<CarrierService> carrierServices,
                                             String carrierServiceSystemId,
                                             Context context) {
        CarrierService carrierService = carrierServices.get(position);

        // Exactly one row is checked when the ids are unique, because each row compares its own id
        // with the single selected id.
        viewHolder.radioButton.setChecked(carrierServiceSystemId.equals(carrierService.carrierServiceSystemId));
        viewHolder.nameText.setText(carrierService.serviceDisplayName);

        String shippingEstimate = carrierService.shipping_estimate;
        // Visibility is set in both branches so the row never keeps the estimate state of an
        // earlier bind.
        if (shippingEstimate == null) {
            viewHolder.estimateText.setVisibility(View.GONE);
        } else {
            viewHolder.estimateText.setText(shippingEstimate);
            viewHolder.estimateText.setVisibility(View.VISIBLE);
        }

        CartTotal cartTotal = carrierService.cart_total;
        // The cart total's shipping amount wins over the service's own price. For example, a
        // cart_total.shipping_amount of 4.90 and a priceIncludingTax of 5.50 shows 4.90; without a
        // cart total it shows 5.50.
        BigDecimal amount = cartTotal != null && cartTotal.shipping_amount != null
                ? cartTotal.shipping_amount : carrierService.priceIncludingTax;
        // BigDecimal.equals compares scale too, so only an amount of 0 with scale zero takes this
        // branch; 0.00 falls through to the formatted price.
        if (BigDecimal.ZERO.equals(amount)) {
            // Currency for Locale.US is USD, so a zero price reads "included" for USD services and
            // "free" for any other currency.
            String currencyCode = Currency.getInstance(Locale.US).getCurrencyCode();
            viewHolder.priceText.setText(
                    currencyCode.equals(carrierService.currencyCode.getCurrencyCode())
                            ? R.string.included
                            : R.string.free);
            viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.cash_bold));
        } else {
            // Non-zero prices are formatted in the service's currency with the app locale and use
            // the muted color, undoing the highlight a zero-price bind may have set.
            viewHolder.priceText.setText(
                    TextUtils.avgPriceFormatter(
                            amount.doubleValue(),
                            carrierService.currencyCode, CoreApplication.locale));
            viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.smoke_light));
        }
    }

    /**
     * Reads the cart's pickup_location_details and formats them with formatPickupAddress.
     */
    public static String getPickupLocationText(CartBackend cartBackend) {
        return formatPickupAddress(cartBackend.pickup_location_details);
    }

    /**
     * Builds the name, then each non-empty address part on its own line in the order street,
     * street2, zip, city, state, country. A null location gives an empty string. Example: name
     * "Depot", street "1 Main St", city "Lyon" gives "Depot\n1 Main St\nLyon".
     */
    public static String formatPickupAddress(PickupLocation pickupLocation) {
        StringBuilder pickupText = new StringBuilder("");

        if (pickupLocation != null) {
            pickupText.append(pickupLocation.name);
            if (pickupLocation.address != null) {
                if (!android.text.TextUtils.isEmpty(pickupLocation.address.getStreet())) {
                    pickupText.append("\n").append(pickupLocation.address.getStreet());
                }
                if (!android.text.TextUtils.isEmpty(pickupLocation.address.getStreet2())) {
                    pickupText.append("\n").append(pickupLocation.address.getStreet2());
                }
                if (!android.text.TextUtils.isEmpty(pickupLocation.address.getZip())) {
                    pickupText.append("\n").append(pickupLocation.address.getZip());
                }
                if (!android.text.TextUtils.isEmpty(pickupLocation.address.getCity())) {
                    pickupText.append("\n").append(pickupLocation.address.getCity());
                }
                if (!android.text.TextUtils.isEmpty(pickupLocation.address.getState())) {
                    pickupText.append("\n").append(pickupLocation.address.getState());
                }
                if (!android.text.TextUtils.isEmpty(pickupLocation.address.getCountry())) {
                        // The country code is lowercased before lookup, so "FR" is looked up as
                        // "fr".
                        pickupText.append("\n").append(
                            CountryRepository.getCountryName(
                                pickupLocation.address.getCountry().toLowerCase()));
                }
            }
        }

        return pickupText.toString();
    }

    /**
     * Utility method to find the user's selected service type.
     *
     * @param cart the current cart
     * @return the user's selected {@link ServiceType}, or null if none is found.
     */
    public static ServiceType findSelectedService(CartBackend cart) {
        // All three checks must pass before searching. The first service whose system id equals
        // the cart's selection is classified, and later duplicates are ignored.
        if (cart != null
                && !android.text.TextUtils.isEmpty(cart.carrier_service_system_id)
                && cart.carrier_service_details != null) {
            for (CarrierService carrierService : cart.carrier_service_details) {
                if (cart.carrier_service_system_id.equals(carrierService.carrierServiceSystemId)) {
                    return classifyService(carrierService);
                }
            }
        }
        return null;
    }

    /**
     * Matching ignores case, so "EXPRESS" and "express" both give EXPRESS. A null service, a null
     * type or any unknown string gives OTHER.
     */
    public static ServiceType classifyService(CarrierService service) {
        final String type = service != null ? service.service_type : null;
        if ("standard".equalsIgnoreCase(type)) {
            return ServiceType.STANDARD;
        } else if ("express".equalsIgnoreCase(type)) {
            return ServiceType.EXPRESS;
        } else if ("relay".equalsIgnoreCase(type)) {
            return ServiceType.RELAY;
        } else {
            return ServiceType.OTHER;
        }
    }

    public interface CarrierServiceListener {
        /**
         * A service is selected now.
         *
         * @param service - the selected service.
         */
        void onCarrierServiceSelected(CarrierService service);
    }

    /**
     * Carrier Service Types.
     */
    public enum ServiceType {
        STANDARD("Standard"),
        EXPRESS("Express"),
        /**
         * The two-argument constructor keeps only its second argument, so RELAY.label is "Other",
         * the same label OTHER has.
         */
        RELAY("Relay", "Other"),
        OTHER("Other");

        public final String label;

        ServiceType(String label) {
            this.label = label;
        }

        ServiceType(String type, String label) {
            this.label = label;
        }
    }

    /**
     * Edits the cached cart's service list in place. The cart for cartId must exist, because its
     * fields are read without a null check. Removal goes through the iterator so the loop does not
     * throw ConcurrentModificationException.
     */
    public static void removeUnavailableServices(long cartId) {
        CartBackend cartBackend = CartManager.getCartById(cartId);

        if (cartBackend.carrier_service_details != null) {
            for (Iterator<CarrierService> iterator = cartBackend.carrier_service_details.iterator(); iterator.hasNext(); ) {
                CarrierService carrierService = iterator.next();
                // Entries without a price are dropped before classification, so every service left
                // has a priceIncludingTax.
                if (carrierService == null || carrierService.priceIncludingTax == null) {
                    iterator.remove();
                    continue;
                }

                // Remove if we classify service as a relay service but the pickup locations feature flag is not 1.
                ServiceType serviceType = classifyService(carrierService);
                // The flag is read for each relay service, and any value other than 1, including
                // 0, removes it.
                if (ServiceType.RELAY.equals(serviceType)
                        && AppConfigManager.getInstance().getLong(FeatureFlag.pickup_locations) != 1L) {
                    iterator.remove();
                }
            }
        }
    }
}
