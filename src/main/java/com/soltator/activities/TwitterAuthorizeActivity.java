/*
 * Makes sure a Twitter session exists and reports success to the caller. With no session it starts
 * TwitterAuthClient's authorization flow. On success it stores the account's user name in the app
 * preferences under "twitter_user_name" and finishes with RESULT_OK. With an existing session it
 * finishes with RESULT_OK at once.
 */
package com.soltator.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.soltator.CoreApplication;

import com.twitter.sdk.android.core.TwitterException;

import app.feed.TwitterSessionChecker;

import com.twitter.sdk.android.core.Result;

import com.twitter.sdk.android.identity.TwitterAuthClient;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthorizeActivity extends BaseActivity {

    /**
     * Created only when no session exists, and null otherwise. It is kept so the authorization
     * screen's result can be handed back to it.
     */
    public TwitterAuthClient twitterAuthHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 140 go to the auth client; every other result goes to the base
        // class.
        if (requestCode == 140) {
            if (twitterAuthHelper != null) {
                twitterAuthHelper.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!TwitterSessionChecker.hasTwitterSession()) {
            twitterAuthHelper = new TwitterAuthClient();
            twitterAuthHelper.authorize(this, new Callback<TwitterSession>() {

                @Override
                public void failure(TwitterException error) {
                    // Finishing without setResult gives the caller RESULT_CANCELED.
                    finish();
                }

                @Override
                public void success(Result<TwitterSession> result) {
                    TwitterSession twitterSession = result.data;
                    SharedPreferences sharedPreferences = CoreApplication.instance.getPreferences();
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // apply() stores the name without blocking, before the activity finishes.
                    edit.putString("twitter_user_name", twitterSession.getUserName()).apply();

                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
