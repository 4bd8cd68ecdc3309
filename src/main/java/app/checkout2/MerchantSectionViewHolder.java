/*
 * Fills the merchant block of a cart screen from the cart held at construction. bindMerchant first
 * resets the logo, name and link views. It then hides the whole block for a missing or hidden
 * merchant. Otherwise it shows the logo, name and country with flag, plus links to the imprint,
 * the terms and the cart's producer and importer addresses wherever data for each exists.
 */
package app.checkout2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.checkout.AddressesActivity;
import com.soltator.checkout.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import app.callbacks.ObservableProvider;
import app.feed.CountryRepository;

import java.util.Iterator;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class MerchantSectionViewHolder {
    public CartBackend cart;
    public Context context;
    public ImageView logoView;
    public TextView nameView;
    public View rootView;
    public TextView impressumView;
    public TextView countryView;
    public TextView termsView;
    public TextView addressesView;

    /**
     * Only looks up views; nothing is shown until bindMerchant runs.
     */
    public MerchantSectionViewHolder(final Context context, final CartBackend cart, final View rootView) {
        this.context = context;
        this.cart = cart;
        this.rootView = rootView;
        this.logoView = (ImageView) rootView.findViewById(R.id.merchant_logo);
        this.nameView = (TextView) rootView.findViewById(R.id.merchant_name);
        this.countryView = (TextView) rootView.findViewById(R.id.merchant_country);
        final TextView textView = (TextView) rootView.findViewById(R.id.licensed_seller_of_alcohol);
        this.impressumView = (TextView) rootView.findViewById(R.id.merchant_impressum);
        this.termsView = (TextView) rootView.findViewById(R.id.merchant_terms_and_conditions);
        this.addressesView = (TextView) rootView.findViewById(R.id.producer_and_importer_addresses);
    }

    public void bindMerchant() {
        // Resetting first stops a repeat call from leaving an earlier logo, name or links visible
        // when the merchant lacks them.
        this.logoView.setImageResource(R.drawable.thumbnail_placeholder_square);
        this.nameView.setText(null);
        this.impressumView.setVisibility(View.GONE);
        this.termsView.setVisibility(View.GONE);
        this.addressesView.setVisibility(View.GONE);
        if (this.cart.merchant != null && !this.cart.merchant.hidden) {
            this.rootView.setVisibility(View.VISIBLE);
            if (this.cart.merchant.image != null && this.cart.merchant.image.variations != null && this.cart.merchant.image.variations.medium_square != null) {
                // The logo loads only when a medium square variation exists; the placeholder
                // doubles as the error image, and fit with centerCrop plus the profile
                // transformation shape it to the view.
                final RequestCreator request = Picasso.get().load(this.cart.merchant.image.variations.medium_square);
                request.placeholder(R.drawable.thumbnail_placeholder_square);
                request.error(R.drawable.thumbnail_placeholder_square);
                request.fit();
                request.noFade();
                request.centerCrop();
                request.transform(PicassoHelper.profileTransformation);
                request.into(this.logoView, null);
            }
            if (!TextUtils.isEmpty(this.cart.merchant.getName())) {
                this.nameView.setText(this.cart.merchant.getName());
            }
            if (this.cart.merchant.impressum_url != null) {
                // Both legal-link handlers cast the context to ObservableProvider, so the hosting
                // context has to implement it or the tap throws ClassCastException.
                this.impressumView.setVisibility(View.VISIBLE);
                // The imprint opens in the host screen's browser tab, as the terms do.
                this.impressumView.setOnClickListener(v -> LegalTermsUtils.openTermsUrl((ObservableProvider) context, cart.merchant.impressum_url));
            }
            if (this.cart.merchant.tos_url != null) {
                this.termsView.setVisibility(View.VISIBLE);
                this.termsView.setOnClickListener(v -> LegalTermsUtils.openTermsUrl((ObservableProvider) context, cart.merchant.tos_url));
            }
            if (this.cart.merchant.getCountry() != null) {
                this.countryView.setText(CountryRepository.getCountryName(this.cart.merchant.getCountry()));
                this.countryView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(this.context, this.cart.merchant.getCountry()), null, null, null);
            }
            // Scans items until the first one whose price has a non-empty importer or producer
            // address. That single hit shows the addresses link, which opens the list for the
            // whole cart by its id. Items without a price are passed over.
            if (this.cart.items != null) {
                final Iterator<CartItemBackend> iterator = this.cart.items.iterator();
                while (iterator.hasNext()) {
                    final CartItemBackend cartItemBackend = iterator.next();
                    if (cartItemBackend.price != null) {
                        if (TextUtils.isEmpty(cartItemBackend.price.importer_address) && TextUtils.isEmpty(cartItemBackend.price.producer_address)) {
                            continue;
                        }
                        this.addressesView.setVisibility(View.VISIBLE);
                        // Lists the cart's producer and importer addresses.
                        this.addressesView.setOnClickListener(v -> context.startActivity(new Intent(context, AddressesActivity.class).putExtra("ARG_SHOPPING_CART_ID", cart.id)));
                        break;
                    }
                }
            }
        } else {
            // A null or hidden merchant hides the entire section instead of showing empty fields.
            this.rootView.setVisibility(View.GONE);
        }
    }
}
