package com.soltator.jsonModels;

/**
 * What the user entered on a banner, posted back with its action.
 */
public class BannerPayload {
    public String email;
}
