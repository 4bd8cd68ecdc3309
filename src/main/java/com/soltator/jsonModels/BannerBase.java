package com.soltator.jsonModels;

import com.soltator.models.BannerType;

/**
 * The fields of a banner as the server sends and receives them; the payload's cards are read by
 * BannerAdapter.
 */
public class BannerBase implements java.io.Serializable {
    public long id;
    public BannerType type;
    public BannerAction action;
    public BannerPayload payload;
}
