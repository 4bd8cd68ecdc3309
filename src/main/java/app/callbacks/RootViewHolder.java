/*
 * Contract exposing a root View through getRootView2 and accepting
 * QuantityPickerBottomSheetFragment.QuantityPickerArgs through setFragmentCallback.
 */
package app.callbacks;

import android.view.View;

import com.soltator.fragments.QuantityPickerBottomSheetFragment;

public interface RootViewHolder {
	public View getRootView2();
	public void setFragmentCallback(QuantityPickerBottomSheetFragment.QuantityPickerArgs quantityPickerArgs);
}
