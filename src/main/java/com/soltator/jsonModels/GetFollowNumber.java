/*
 * Holds following, follower and invite counts plus a server time string, filled by Gson from the
 * JSON keys in the annotations. Fields are private with getters only, so values come only from
 * deserialization.
 */
package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Follow and invite counts model.
 */
public class GetFollowNumber implements Serializable {

    private static final long serialVersionUID = -6979440081383870985L;
    /**
     * Boxed Integer fields stay null when their key is absent from the JSON, instead of becoming
     * 0.
     */
    @SerializedName("servertime")
    private String serverTime;
    @SerializedName("following")
    private Integer following;
    @SerializedName("followers")
    private Integer followers;
    @SerializedName("invites")
    private Integer invites;

    public String getServerTime() {
        return serverTime;
    }

    public Integer getFollowing() {
        return following;
    }

    public Integer getFollowers() {
        return followers;
    }

    public Integer getInvites() {
        return invites;
    }

    /**
     * Prints null for any count or time that was missing from the input.
     */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("GetFollowNumber ");
        s.append("[servertime=").append(serverTime).append(", ");
        s.append("following=").append(following).append(", ");
        s.append("followers=").append(followers).append(", ");
        s.append("invites=").append(invites).append("]");
        return s.toString();
    }
}
