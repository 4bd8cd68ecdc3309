/*
 * Handles the server's answer to saving a zip code for the owner's fragment. On success it hides
 * the progress overlay, posts a ZipCodeUpdatedEvent on the default event bus when the sheet came
 * from the pill, and then starts the cart request for the same code. On failure it hides the
 * overlay, tracks a user-level failure and shows the server message in a dialog, provided the
 * activity is still present and not finishing.
 */
package com.soltator.fragments;

import android.view.View;

import app.feed.CartManager;
import app.feed.MessageHelper;

import app.model2.ZipCodeUpdatedEvent;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

public class ZipCodeSubmitCallback implements CartManager.ResultCallback {

    public final InputZipCodeBottomSheetDialogFragment.ZipCodeOwner owner;
    public final String zipCode;

    public ZipCodeSubmitCallback(InputZipCodeBottomSheetDialogFragment.ZipCodeOwner owner, String zipCode) {
        this.owner = owner;
        this.zipCode = zipCode;
    }

    @Override
    public void onSuccess() {
        owner.fragment.progressContainer.setVisibility(View.GONE);

        if (owner.fragment.fromPill) {
            // Posted before the cart request starts, so subscribers hear of the new code even if
            // that request later fails.
            EventBus.getDefault().post(new ZipCodeUpdatedEvent());
        }

        InputZipCodeBottomSheetDialogFragment.requestZipCode(this.owner.fragment, zipCode);
    }

    @Override
    public void onFailure(String appMessage, String serverMessage) {
        owner.fragment.progressContainer.setVisibility(View.GONE);
        final Analytics instance = Analytics.getInstance();
        final Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.ZIP_CODE_REQUEST_ACTION;
        instance.trackEvent(event, "Source", owner.fragment.source, "Action", "Fail-user", "App Message: " + appMessage + " <--> Server message: " + serverMessage);
        // The activity check stops the dialog from being shown on a host that is gone or
        // finishing.
        if (owner.fragment.getActivity() != null && !owner.fragment.getActivity().isFinishing())
            MessageHelper.showErrorDialog(owner.fragment.getActivity(), serverMessage);
    }
}
