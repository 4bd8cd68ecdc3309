package com.soltator.jsonModels;

/**
 * What the user did with a banner, as posted back to the server.
 */
public enum BannerAction {
    click
}
