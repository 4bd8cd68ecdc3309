package com.soltator.activities;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import analytics.Analytics;

import app.listeners2.InjectableActivity;

import jobqueue.EventPoster;

/**
 * The base of most screens. It is injected through InjectableActivity, which hands it to the
 * activity component once a context is available.
 */
public abstract class BaseActivity extends InjectableActivity {
    /** Filled by the activity component, with LaunchActivity's fields. */
    public EventPoster jobManager;
    public Analytics analytics;
    public Analytics tracker;

    /** Hides the soft keyboard from whichever view has the focus, if any. */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
