package com.soltator.models;

/**
 * The kinds of banners the server sends.
 */
public enum BannerType {
    BAND_PROMO, DEAL_SUBSCRIBE, SURVEY, WINE_PROMO
}
