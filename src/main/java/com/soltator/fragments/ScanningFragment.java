/*
 * Scanning fragment built on HiltScanningFragment that subscribes to PositionHolder main-thread
 * events and ignores them.
 */
package com.soltator.fragments;

import app.click.HiltScanningFragment;

import org.greenrobot.eventbus.Subscribe;

import app.model2.PositionHolder;

import org.greenrobot.eventbus.ThreadMode;

public class ScanningFragment extends HiltScanningFragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionHolder holder) {
        // Do nothing.
    }
}
