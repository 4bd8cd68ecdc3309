package com.soltator.restmanager.jsonModels;

/**
 * Top lists an explore search can be limited to.
 */
public enum TopListFilter {
    VC, WSA
}
