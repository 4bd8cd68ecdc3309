package com.soltator.requestbodies;

public class WishlistUserVintageBody {
    public final boolean wishlisted;

    public WishlistUserVintageBody(boolean wishlisted) {
        this.wishlisted = wishlisted;
    }
}
