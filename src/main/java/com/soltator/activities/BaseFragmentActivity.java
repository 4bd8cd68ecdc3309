package com.soltator.activities;

import android.widget.Toast;

import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.retrofit.SoltatorGoRestInterface;

import org.json.JSONObject;

import app.listeners2.InjectableBaseActivity;

/**
 * The base of the account, sign-in and list screens, injected through InjectableBaseActivity. It
 * adds the short messages those screens show.
 */
public abstract class BaseFragmentActivity extends InjectableBaseActivity {
    /** The Facebook friend last picked in a friends list, kept across the screens it opens. */
    public static UsersFbFriends selectedFriend;

    /** Filled by the activity component. */
    public SoltatorGoRestInterface apiService;

    public static UsersFbFriends getSelectedFriend() {
        return selectedFriend;
    }

    /** The result of a JSON request the screen started; screens that start one override it. */
    public void onJsonResult(JSONObject object, boolean isError) {
    }

    /** The Facebook profile after a Facebook sign-in (null and false when it failed or was cancelled). */
    public void onFacebookProfile(JSONObject profile, boolean authorized) {
    }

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
