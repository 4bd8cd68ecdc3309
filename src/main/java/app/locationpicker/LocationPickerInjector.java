/*
 * Entry point that the fragment's generated component is cast to for injection.
 */
package app.locationpicker;

import com.soltator.checkout.fragments.LocationPickerFragment;

public interface LocationPickerInjector {
  void injectLocationPicker(LocationPickerFragment locationPickerFragment);
}
