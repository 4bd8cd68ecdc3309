// Stand-in for the Twitter Kit SDK (twitter-core is not served): the REST client of the signed-in
// user. No Twitter account can sign in here, so every call it makes fails (TwitterException).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TwitterApiClient {

    public AccountService getAccountService() {
        return (includeEntities, skipStatus, includeEmail) -> new NotSignedInCall<>();
    }

    public MediaService getMediaService() {
        return (media, mediaData, additionalOwners) -> new NotSignedInCall<>();
    }

    public StatusesService getStatusesService() {
        return (status, inReplyToStatusId, possiblySensitive, latitude, longitude, placeId, displayCoordinates, trimUser, mediaIds) -> new NotSignedInCall<>();
    }

    /** A call that fails at once: there is no signed-in Twitter user. */
    static final class NotSignedInCall<T> implements Call<T> {
        private boolean executed;
        private boolean canceled;

        @Override
        public Response<T> execute() throws IOException {
            executed = true;
            throw new IOException("No Twitter account is signed in");
        }

        @Override
        public void enqueue(Callback<T> callback) {
            executed = true;
            callback.onFailure(this, new TwitterException("No Twitter account is signed in"));
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new NotSignedInCall<>();
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
