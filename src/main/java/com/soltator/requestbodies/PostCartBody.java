/*
 * Holds the data sent to add an item to a cart: price id, bottle count, and the vintage id and
 * image the user saw.
 */
package com.soltator.requestbodies;

import app.feed.ImageUrlHelper;

public class PostCartBody {
    public final int bottle_count;
    public final long price_id;
    public final String seen_image;
    public final Long seen_vintage_id;
    /**
     * Boxed, so it stays null unless setCartType is called; CartType.value supplies the numbers,
     * e.g. QUICK is 3.
     */
    private Integer cart_type;

    public void setCartType(int type){
        cart_type = type;
    }

    public PostCartBody(long priceId, String seenImage, Long seenVintageId, int bottleCount) {
        this.price_id = priceId;
        this.seen_image = ImageUrlHelper.stripToPath(seenImage);
        this.seen_vintage_id = seenVintageId;
        this.bottle_count = bottleCount;
    }

    public enum CartType {
        STANDARD(0), MANUAL(1), RESHIPMENT(2), QUICK(3);
        public final int value;

        CartType(int value) {
            this.value = value;
        }
    }
}
