package com.soltator.jsonModels;

/**
 * What the user entered on a banner, posted back with its action.
 */
public class BannerPayload implements java.io.Serializable {
    public String email;
}
