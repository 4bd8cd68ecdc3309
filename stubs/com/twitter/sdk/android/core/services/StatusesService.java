// Stand-in for the Twitter Kit SDK (twitter-core is not served): the tweet (status update) endpoint.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Tweet;

import retrofit2.Call;

public interface StatusesService {
    Call<Tweet> update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude, Double longitude, String placeId, Boolean displayCoordinates, Boolean trimUser, String mediaIds);
}
