/*
 * Fills a checkout preview layout from a mixed case and its costs. It shows the layout, loads each
 * content line into a new MixedCaseAdapter, and then sets the welcome offer, shipping, tax and
 * total rows before attaching the adapter to the items list. Amounts come from the
 * MixedCaseWithCosts, while the discount percentage and bottle count used in labels come from the
 * IxdaTixOptions. Each cost row shows either a formatted price in a light colour or a text label
 * in a bold colour, depending on whether the amount is positive or tax is included. All views are
 * looked up by id inside previewLayout, so that layout must contain every id used here.
 */
package app.checkout2;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.FancyPriceView;
import com.soltator.views.TextUtils;

import app.ixdatix.MixedCaseAdapter;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class IxdaTixPreviewBinder {

    /**
     * The arguments are dereferenced without checks; only contents may be null, in which case the
     * item list stays empty but every cost row is still filled.
     */
    public static void bindPreview(MixedCaseWithCosts mixedCaseWithCosts, View previewLayout, IxdaTixOptions options){
        previewLayout.setVisibility(View.VISIBLE);

        // First add the items
        MixedCaseAdapter adapter = new MixedCaseAdapter();
        if(mixedCaseWithCosts.contents != null) {
            for (MixedContent mixedContent : mixedCaseWithCosts.contents) {
                MixedCaseItem item = mixedContent.item;
                // Each content line becomes one adapter entry carrying its quantity, and its item,
                // vintage and price must all be non-null.
                adapter.addItem(item.vintage.getName(), mixedContent.quantity, item.price.amount, item.price.currency);
            }
        }

        // Next the different cost rows:
        Group welcomeOfferGroup = previewLayout.findViewById(R.id.welcome_offer_group);
        TextView welcomeOffer = previewLayout.findViewById(R.id.welcome_offer);
        FancyPriceView welcomeOfferAmount = previewLayout.findViewById(R.id.welcome_offer_amount);
        FancyPriceView shipping = previewLayout.findViewById(R.id.shipping_price);
        FancyPriceView tax = previewLayout.findViewById(R.id.tax_price);
        FancyPriceView total = previewLayout.findViewById(R.id.total_price);
        TextView totalText = previewLayout.findViewById(R.id.total);
        // The context is taken from a view inside the layout, so string and colour lookups use
        // that view's resources.
        Context context = totalText.getContext();

        // RETRIEVE PROMO INFORMATION FROM MEMBERSHIP TERMS
        BigDecimal zero = BigDecimal.ZERO;
        BigDecimal membershipTermsDiscountValue = options.discountAmount;
        if (membershipTermsDiscountValue != null) {
            membershipTermsDiscountValue.compareTo(zero);
        }
        // Null, zero and negative percentages all become 0, which later selects the plain
        // welcome-offer label; for example null or -5 gives 0, while 15 stays 15.
        int membershipTermsDiscountPercentage = options.discountPercentage == null || options.discountPercentage <= 0 ? 0 : options.discountPercentage;
        BigDecimal membershipTermsShippingCost = options.shippingCost;
        if (membershipTermsShippingCost != null) {
            membershipTermsShippingCost.compareTo(BigDecimal.ZERO);
        }
        Currency currency = options.currencyCode == null ? null : options.currencyCode;

        // WELCOME OFFER
        BigDecimal mixedCaseDiscount = mixedCaseWithCosts.discount;
        // The welcome offer group is shown only for a strictly positive discount, and a null or
        // zero discount hides the whole group.
        if(mixedCaseDiscount != null && mixedCaseDiscount.compareTo(BigDecimal.ZERO) > 0) {
            // The discount goes through floatValue before formatting and uses the options'
            // currency, not the case's currencyCode that the other rows use.
            String formattedDiscountAmount = TextUtils.avgPriceFormatter(mixedCaseWithCosts.discount.floatValue(), currency, CoreApplication.locale);

            // The formatted amount is inserted into the negative-amount template so that it reads
            // as a deduction.
            welcomeOfferAmount.setText(context.getString(R.string.negative_discount_amount, formattedDiscountAmount));
            if (membershipTermsDiscountPercentage > 0) {
                welcomeOffer.setText(context.getString(R.string.welcome_offer_percent, membershipTermsDiscountPercentage));
            } else {
                welcomeOffer.setText(R.string.welcome_offer);
            }
            welcomeOfferGroup.setVisibility(View.VISIBLE);
        } else {
            welcomeOfferGroup.setVisibility(View.GONE);
        }

        // SHIPPING
        BigDecimal mixedCaseShipping = mixedCaseWithCosts.shippingCost;
        // A positive shipping cost is shown as a price in the light colour, while a null or zero
        // cost falls through to a text label.
        if(mixedCaseShipping != null && mixedCaseShipping.compareTo(BigDecimal.ZERO) > 0) {
            shipping.setPrice(mixedCaseWithCosts.shippingCost, mixedCaseWithCosts.currencyCode);
            shipping.setTextColor(ContextCompat.getColor(context, R.color.smoke_light));
        }
        else {
            // No shipping cost: shown as included for USD, otherwise as free
            int shippingString = (mixedCaseWithCosts.currencyCode != null
                    && Currency.getInstance(Locale.US).getCurrencyCode().equals(mixedCaseWithCosts.currencyCode.getCurrencyCode())) ? R.string.included : R.string.free;
            // For example, currencyCode USD gives the included label, while EUR or a null currency
            // gives the free label.
            shipping.setText(shippingString);
            shipping.setTextColor(ContextCompat.getColor(context, R.color.cash_bold));
        }

        // TAX
        if(!mixedCaseWithCosts.includesTax) {
            // When tax is not included, a null taxTotal is shown as a zero price rather than
            // hidden, using the three-argument setPrice overload.
            tax.setPrice(mixedCaseWithCosts.taxTotal == null ? BigDecimal.ZERO : mixedCaseWithCosts.taxTotal, mixedCaseWithCosts.currencyCode, true);
            tax.setTextColor(ContextCompat.getColor(context, R.color.smoke_light));
        } else {
            tax.setText(R.string.included);
            tax.setTextColor(ContextCompat.getColor(context, R.color.cash_bold));
        }

        // totalPrice is shown as received, and no sum of the rows above is computed here.
        total.setPrice(mixedCaseWithCosts.totalPrice, mixedCaseWithCosts.currencyCode);

        // The count in the label comes from options.bottleCount, not from the number of content
        // lines.
        totalText.setText(context.getResources().getString(R.string.wine_club_preview_total, options.bottleCount));

        // Finally add the adapter to the items recycler view.
        RecyclerView items = previewLayout.findViewById(R.id.mixed_case_content);
        // The adapter is attached only after every item has been added to it.
        items.setAdapter(adapter);
    }
}
