package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * The session token the server gives on sign-in: the access token sent with each request, the
 * refresh token that gets a new one, and when the access token expires (epoch milliseconds).
 */
public class OAuth {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_at")
    private long expiresAt;

    public OAuth(String accessToken, String refreshToken, long expiresAt) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
