/*
 * At startup, any OAuth session saved in the "supervolley" preferences is rebuilt into an OAuth
 * object and passed to SessionManager.
 */
package com.soltator;

import android.content.Context;
import android.content.SharedPreferences;

import app.network2.SessionManager;

import com.soltator.restmanager.jsonModels.OAuth;

public class BaseApplication extends CoreApplication {

    public static SharedPreferences getPrefs() {
        // instance is assigned in CoreApplication.onCreate, so this works only after that has run.
        return instance.getSharedPreferences("supervolley", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        // super.onCreate must run first because getPrefs depends on the instance it sets.
        super.onCreate();
        // Only the oauth_token key gates the restore. A missing refresh token becomes null and a
        // missing expiry becomes 0.
        if (getPrefs().contains("oauth_token")) {
            String oauthToken = getPrefs().getString("oauth_token",null);
            String refreshToken = getPrefs().getString("refresh_token",null);
            long tokenExpires = getPrefs().getLong("token_expires",0);
            OAuth myAuthToken = new OAuth(oauthToken, refreshToken, tokenExpires);
            SessionManager.saveOAuthToken(myAuthToken);
        }
    }
}
