/*
 * Quantity picker sheet; all of its behavior is inherited from the base class.
 */
package com.soltator.fragments;

import app.click.BaseHiltQuantityPickerFragment;

public class QuantityPickerBottomSheetDialogFragment extends BaseHiltQuantityPickerFragment {
}
