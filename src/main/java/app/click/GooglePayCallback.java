/*
 * Handles the result of the Google Pay readiness check for a quantity picker sheet. On success it
 * swaps the cancel button for the Google Pay button. It then gives that button a debounced click
 * that asks for legal-age confirmation for the picker's country before running a ClickRunnable. On
 * failure nothing changes, so the cancel button stays in place.
 */
package app.click;

import android.view.View;

import app.checkout2.GooglePayHelper;
import app.dispatch.ClickRunnable;

import com.soltator.DebouncedClickListener;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;

public class GooglePayCallback implements GooglePayHelper.ReadyToPayCallback {
    public final QuantityPickerBottomSheetFragment fragment;
    public final Boolean showNotice;

    public GooglePayCallback(QuantityPickerBottomSheetFragment fragment, Boolean showNotice) {
        this.fragment = fragment;
        this.showNotice = showNotice;
    }

    @Override
    public void onSuccess() {
        this.fragment.binding.googlePay.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the cancel button's space in the layout, so the Google
        // Pay button does not shift other views.
        this.fragment.binding.cancel.setVisibility(View.INVISIBLE);
        this.fragment.binding.googlePay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The ClickRunnable receives this callback together with showNotice. Reaching the
                // fragment through GooglePayCallback.this ties each click to the sheet this
                // callback was built for.
                GooglePayHelper.confirmLegalAge(GooglePayCallback.this.fragment.getActivity(), GooglePayCallback.this.fragment.country, new ClickRunnable(GooglePayCallback.this, GooglePayCallback.this.showNotice, 10));
            }
        });
    }

    @Override
    public void onFailure() {
    }
}
