package com.soltator.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import analytics.Analytics;

import app.feed.FacebookLoginHelper;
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
    /** The screen's Facebook sign-in, made on the first loginWithFacebook. */
    public FacebookLoginHelper facebookLoginHelper;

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

    /**
     * Signs in with Facebook; the profile comes back through onFacebookProfile on the screens that
     * are BaseFragmentActivity.
     */
    public void loginWithFacebook(boolean readPermissions, boolean reauth) {
        if (facebookLoginHelper == null) {
            facebookLoginHelper = new FacebookLoginHelper();
            facebookLoginHelper.initLogin(this);
        }
        facebookLoginHelper.login(this, readPermissions, reauth);
    }

    /** Starts the screen with the extras for a result. */
    public void launchForResult(Class<?> activityClass, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login dialog answers through the helper's callback manager.
        if (facebookLoginHelper != null && facebookLoginHelper.callbackManager != null) {
            facebookLoginHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
