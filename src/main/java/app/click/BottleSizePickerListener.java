/*
 * Switches the quantity sheet to the bottle size chosen on the number picker. It shows the
 * progress bar, asks the view model for a new subtotal at the default bottle count, and drops
 * cached subtotals. It also updates the size label and stores the chosen price and volume on the
 * fragment.
 */
package app.click;

import android.widget.NumberPicker;

import com.soltator.fragments.QuantityPickerBottomSheetFragment;
import com.soltator.jsonModels.Subtotal;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import soltator.database.DatabaseHelper;

public final class BottleSizePickerListener implements NumberPicker.OnValueChangeListener {

    public final QuantityPickerBottomSheetFragment fragment;
    public final CheckoutPriceBackend[] prices;
    public final String[] bottleTypeNames;
    public final Subtotal subtotal;

    public BottleSizePickerListener(QuantityPickerBottomSheetFragment fragment, CheckoutPriceBackend[] prices, String[] bottleTypeNames, Subtotal subtotal) {
        this.fragment = fragment;
        this.prices = prices;
        this.bottleTypeNames = bottleTypeNames;
        this.subtotal = subtotal;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        fragment.binding.progressBar.animate().alpha(1F);
        // The picker value is used directly as an index, so prices and bottleTypeNames need an
        // entry for every value the picker can produce.
        fragment.viewModel.requestSubtotal(prices[newVal].id, null, fragment.getDefaultBottleCount());
        fragment.subtotalCache.clear();
        fragment.binding.bottleType.setText(bottleTypeNames[newVal]);
        fragment.checkoutPrice = prices[newVal];
        // Index 0 means the subtotal's own bottle type, and index n of 1 or more means otherSizes
        // entry n-1; for example, value 2 loads the volume for otherSizes.get(1).
        fragment.volume = DatabaseHelper.getVolumeDao2().load(newVal == 0 ? subtotal.bottleTypeId : subtotal.otherSizes.get(newVal - 1).bottle_type_id);
    }
}
