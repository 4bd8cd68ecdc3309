package com.soltator.activities;

/**
 * The base of the screens that show the shopping cart icon in their toolbar (explore results,
 * top list details, comments, the wine adventure library).
 */
public abstract class BaseShoppingCartIconFragmentActivity extends BaseFragmentActivity {

    /** The source number the screen reports to analytics. */
    public abstract int getAnalyticsSource();
}
