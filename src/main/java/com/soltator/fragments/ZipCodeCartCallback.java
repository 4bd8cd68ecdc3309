/*
 * Handles the result of a cart update made for a zip code entered in the input sheet. On success
 * it tracks a success event, hides the progress overlay, and then either stores the code on the
 * fragment's model and hands that model to the pay helper or, when there is no model, dismisses
 * the sheet. On error it hides the overlay. If the sheet did not come from the pill and the items
 * map holds false for the fragment's cart id, it closes quietly; otherwise it tracks a cart
 * failure and shows the server message in a snackbar.
 */
package com.soltator.fragments;

import android.view.View;

import androidx.annotation.NonNull;

import app.feed.CartManager;
import app.feed.MessageHelper;

import analytics.Analytics;

import java.util.Map;

public class ZipCodeCartCallback implements CartManager.ItemsCallback {

    public final String zipCode;
    public final InputZipCodeBottomSheetDialogFragment fragment;

    public ZipCodeCartCallback(@NonNull InputZipCodeBottomSheetDialogFragment fragment, String zipCode) {
        this.fragment = fragment;
        this.zipCode = zipCode;
    }

    @Override
    public void onItemsUpdated(Map<Long, Boolean> items) {
        final Analytics instance = Analytics.getInstance();
        final Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.ZIP_CODE_REQUEST_ACTION;

        instance.trackEvent(event, "Source", fragment.source, "Action", "Success");

        this.fragment.progressContainer.setVisibility(View.GONE);
        if (this.fragment.model != null) {
            this.fragment.model.userCode = zipCode;
            this.fragment.payHelper.setFragmentCallback(this.fragment.model);
        } else if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            this.fragment.dismiss();
    }

    @Override
    public void onItemsError(Map<Long, Boolean> items, String appMessage, String serverMessage) {
        this.fragment.progressContainer.setVisibility(View.GONE);
        if (!this.fragment.fromPill) {
            Long shoppingCartId = this.fragment.shoppingCartId;
            // The cart item is known to be unavailable: close the sheet without reporting an error
            if (shoppingCartId != null && items.containsKey(shoppingCartId) && !items.get(this.fragment.shoppingCartId)) {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
                    this.fragment.dismiss();
                return;
            }
        }
        // Reached when the sheet came from the pill, when there is no cart id, or when the cart id
        // is absent from the map or maps to true.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.ZIP_CODE_REQUEST_ACTION, "Source", fragment.source, "Action", "Fail-cart", "App Message: " + appMessage + " <--> Server message: " + serverMessage);
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            MessageHelper.showSnackbarText(fragment.getActivity(), serverMessage);
    }
}
