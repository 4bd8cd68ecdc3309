/*
 * Opens the quantity picker bottom sheet when a buy button is tapped. onClick gathers the vintage
 * id, an analytics source name and an optional user label image from the owner adapter and its
 * callbacks. quantityIntent then packs these, with the owner's best checkout price and the
 * merchant id, into extras of an intent that the host activity starts. Optional values are left
 * out of the intent rather than put in as null.
 */
package app.solbenor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import app.feed.AnalyticsScreen;
import app.feed.UserVintageUris;

public class BuyButtonClickListener implements View.OnClickListener {
    public final VintageDetailsAdapter owner;
    public final PriceAvailabilityBackend priceBackend;
    public final Vintage vintage;
    public final UserVintage userVintage;
    public final MerchantBackend merchant;

    public BuyButtonClickListener(VintageDetailsAdapter owner, PriceAvailabilityBackend priceBackend, Vintage vintage, UserVintage userVintage, MerchantBackend merchant) {
        this.owner = owner;
        this.priceBackend = priceBackend;
        this.vintage = vintage;
        this.userVintage = userVintage;
        this.merchant = merchant;
    }

    @Override
    public void onClick(View view) {
        // Prefers the vintage carried by the price data and falls back to the displayed one. When
        // the price data names its own vintage, vintage_id can therefore differ from
        // requested_vintage_id, which is always the displayed vintage's id.
        long vintageId = priceBackend != null && priceBackend.vintage != null ? priceBackend.vintage.id : vintage.getId();
        String source = AnalyticsScreen.getScreenName(owner.callbacks.getFromScreen());
        String userImage = null;
        // The label image is looked up only when the user has their own entry for this vintage.
        // Otherwise it stays null and quantityIntent omits the user_label extra.
        if (userVintage != null) {
            Uri imageUri = UserVintageUris.getImageUri(userVintage);
            userImage = imageUri != null ? imageUri.toString() : null;
        }
        Activity activity = owner.callbacks.getHostActivity();
        // merchant and vintage are dereferenced without checks, so the listener must be built with
        // both non-null. show_change and hide_checkout are both passed as false from here.
        activity.startActivity(quantityIntent(activity, owner.bestPrice, source, userImage, vintageId, vintage.getId(), merchant.getId(), false, false, owner.callbacks.getFromScreen()));
    }

    private static Intent quantityIntent(Activity activity, CheckoutPriceBackend bestCheckoutPrice, String sourceString, String userImage, long vintageId, long requestedVintageId, Long merchantId, boolean showChange, boolean hideCheckout, AnalyticsScreen analyticsScreen) {
        // With no screen name available, a fixed buy-source label is used, so source_string is
        // never null in the intent.
        if (sourceString == null) {
            sourceString = "Wine Page - Buy";
        }
        Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
        intent.putExtra("source_string", sourceString);
        if (userImage != null) {
            intent.putExtra("user_label", userImage);
        }
        if (analyticsScreen != null) {
            intent.putExtra("from_screen", analyticsScreen);
        }
        intent.putExtra("vintage_id", vintageId);
        intent.putExtra("requested_vintage_id", requestedVintageId);
        // The best price is read from the owner at click time, not at construction, so it reflects
        // whatever the adapter holds when tapped.
        if (bestCheckoutPrice != null) {
            intent.putExtra("checkout_price", bestCheckoutPrice);
        }
        if (merchantId != null) {
            intent.putExtra("merchant", merchantId);
        }
        intent.putExtra("show_change", showChange);
        intent.putExtra("hide_checkout", hideCheckout);
        return intent;
    }
}
