package com.soltator.activities;

import android.widget.Toast;

/**
 * The user's Twitter friends; TwitterPostCallback reports a posted tweet on it.
 */
public class TwitterFriendsActivity extends BaseActivity {

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
