/*
 * Handles clicks in the quantity picker sheet, with the behaviour chosen by the type given at
 * construction. Type 0 tracks a cancel event and dismisses the sheet. Any other type shows or
 * hides the bottle type list and recolours the bottle type label to match.
 */
package app.click;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.soltator.fragments.QuantityPickerBottomSheetFragment;
import com.soltator.views.R;

import analytics.Analytics;

public final class BottleTypeToggleListener implements View.OnClickListener {

    // 0 cancels the picker, any other value toggles the bottle type list
    public final int type;
    public final QuantityPickerBottomSheetFragment fragment;

    public BottleTypeToggleListener(QuantityPickerBottomSheetFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                // The cancel event is tracked before dismiss, while the fragment is still
                // attached.
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.QUANTITY_PICKER_BUTTON_CANCEL);
                fragment.dismiss();
                return;
            default:
                // The list's current visibility is the only state read, so repeated clicks
                // alternate between hidden with a smoke label and visible with a ruby_bold label.
                if (fragment.binding.bottleTypes.getVisibility() == View.VISIBLE) {
                    fragment.binding.bottleType.setTextColor(ContextCompat.getColor(fragment.binding.bottleType.getContext(), R.color.smoke));
                    fragment.binding.bottleTypes.setVisibility(View.GONE);
                } else {
                    fragment.binding.bottleType.setTextColor(ContextCompat.getColor(fragment.binding.bottleType.getContext(), R.color.ruby_bold));
                    fragment.binding.bottleTypes.setVisibility(View.VISIBLE);
                }
                return;
        }
    }
}
