// Stand-in for the Twitter Kit SDK (twitter-core is not served): an uploaded image.
package com.twitter.sdk.android.core.models;

public class Media {
    public final String mediaIdString;

    public Media(String mediaIdString) {
        this.mediaIdString = mediaIdString;
    }
}
