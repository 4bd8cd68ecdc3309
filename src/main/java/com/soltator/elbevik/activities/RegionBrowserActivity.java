/*
 * Region browser screen that takes all its behavior from RegionBrowserActivityBase, adding
 * nothing.
 */
package com.soltator.elbevik.activities;

import app.market.handlers.RegionBrowserActivityBase;

public class RegionBrowserActivity extends RegionBrowserActivityBase {

}
