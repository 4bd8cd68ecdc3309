/*
 * Facebook share callback that passes only a successful share on to the given ShareListener;
 * cancel and error do nothing, and the activity argument is not stored.
 */
package com.soltator.activities;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class ShareCallback implements FacebookCallback<Sharer.Result> {
    public final FacebookLoginActivity.ShareListener callback;

    public ShareCallback(FacebookLoginActivity facebookLoginActivity, FacebookLoginActivity.ShareListener listener) {
        this.callback = listener;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        this.callback.onShared();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException facebookException) {
    }
}
