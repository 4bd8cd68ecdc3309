package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;
import java.util.List;

/**
 * A merchant's ice pack offer: the price tiers by bottle count, and whether packs are free or paid.
 */
public class IcePacksBackend implements Serializable {
    public List<Price> prices;

    public enum Support {
        FREE,
        PAID
    }

    /** One price tier, for carts of up to bottles_ceiling bottles. */
    public static class Price implements Serializable {
        public int bottles_ceiling;
    }
}
