package com.soltator.restmanager.jsonModels;

/**
 * What the user did with the net promoter prompt.
 */
public enum NetPromoterType {
    rated, refused
}
