/*
 * Forwards the outcome of an upload request to the stored TweetUploadService. A failure passes the
 * RequestError to method a. A success passes the stored session and key, plus the id of the
 * ContentLogger carried in the result, to method b.
 */
package app.ui.listeners;

import com.twitter.sdk.android.tweetcomposer.TweetUploadService;

import settings.RequestError;

import core.ApiCallback;

import core.UserSession;

import app.state.ApiResult;

import models.ContentLogger;

/**
 * Call back to the tweet uploader
 */
public class TweetUploadCallback extends ApiCallback<ContentLogger> {

    public final TweetUploadService uploadService;
    public final UserSession session;
    public final String key;


    public TweetUploadCallback(TweetUploadService uploadService, UserSession session, String key) {
        this.uploadService = uploadService;
        this.session = session;
        this.key = key;
    }

    @Override
    public void failure(RequestError error) {
        this.uploadService.a(error);
    }

    @Override
    public void success(ApiResult result) {
        // The result's lock must be a ContentLogger. Its id is the only value taken from the
        // response.
        this.uploadService.b(session, key, ((ContentLogger) result.lock).id);
    }
}
