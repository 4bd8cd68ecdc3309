package com.soltator.activities;

import android.widget.Toast;

import app.listeners2.InjectableBaseActivity;

/**
 * The base of the account, sign-in and list screens, injected through InjectableBaseActivity. It
 * adds the short messages those screens show.
 */
public abstract class BaseFragmentActivity extends InjectableBaseActivity {

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showError(String message) {
        showMessage(message);
    }

    public void showErrorMessage(String message) {
        showMessage(message);
    }

    public void showToast(int resId) {
        showMessage(getString(resId));
    }

    public void showToast(String message) {
        showMessage(message);
    }
}
