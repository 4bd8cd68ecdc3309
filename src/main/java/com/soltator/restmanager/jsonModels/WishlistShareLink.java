package com.soltator.restmanager.jsonModels;

/**
 * The API's answer to a wishlist share-link request: the link, or an error (empty code when none).
 */
public class WishlistShareLink {
    public String share_link;
    public Error error = new Error();

    public String getShareLink() {
        return share_link;
    }

    public Error getError() {
        return error;
    }
}
