package com.soltator.requestbodies;

import app.feed.ImageUrlHelper;

/**
 * A changed cart item: its bottle size and count, and the image and vintage the user saw.
 */
public class PutCartItem {
    public final long bottle_type_id;
    public final int bottle_count;
    public final String seen_image;
    public final Long seen_vintage_id;

    public PutCartItem(long bottleTypeId, int bottleCount, String seenImage, Long seenVintageId) {
        this.bottle_type_id = bottleTypeId;
        this.bottle_count = bottleCount;
        // Only the stripped path of the seen image is sent, as in PostCartBody.
        this.seen_image = ImageUrlHelper.stripToPath(seenImage);
        this.seen_vintage_id = seenVintageId;
    }
}
