/*
 * Picasso callback that calls the retake host's onCancel whether the image loaded or failed, so
 * both outcomes end alike.
 */
package com.soltator.fragments;

import com.squareup.picasso.Callback;

public class RetakeLoadCallback implements Callback {
    public final ScanningFragmentForRetake.RetakeHost listener;

    public RetakeLoadCallback(ScanningFragmentForRetake fragment, ScanningFragmentForRetake.RetakeHost listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.onCancel();
    }

    @Override
    public void onError(Exception e) {
        listener.onCancel();
    }
}
