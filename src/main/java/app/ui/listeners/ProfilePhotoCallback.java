/*
 * Receives the result of a profile-photo request for a tweet composer. It reaches a ComposerView
 * through field a of the wrapped a_2 object. On success it sets the result's lock object as the
 * profile photo. On failure it sets the photo to null.
 */
package app.ui.listeners;

import com.twitter.sdk.android.tweetcomposer.ComposerView;

import settings.RequestError;

import app.state.ApiResult;

import models.ProgressHideRunnable;

import core.ApiCallback;

/**
 * Call back to get twitter profile photo
 */
public class ProfilePhotoCallback extends ApiCallback<ProgressHideRunnable> {

    public final com.twitter.sdk.android.tweetcomposer.a_2 composer;

    public ProfilePhotoCallback(com.twitter.sdk.android.tweetcomposer.a_2 composer) {
        this.composer = composer;
    }

    @Override
    public void failure(RequestError error) {
        composer.a.setProfilePhotoView(null);
    }

    @Override
    public void success(ApiResult result) {
        final ComposerView composer = this.composer.a;
        // The lock object must be a ProgressHideRunnable, or this cast throws ClassCastException.
        final ProgressHideRunnable user = (ProgressHideRunnable) result.lock;
        composer.setProfilePhotoView(user);
    }
}
