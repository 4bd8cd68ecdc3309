/*
 * Declares the injection method that the generated component exposes for
 * QuantityPickerBottomSheetDialogFragment.
 */
package app.click;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;

public interface QuantityPickerInjector {

    void injectQuantityPicker(QuantityPickerBottomSheetDialogFragment quantityPickerBottomSheetDialogFragment);
}
