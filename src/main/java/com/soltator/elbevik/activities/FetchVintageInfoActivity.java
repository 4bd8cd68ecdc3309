package com.soltator.elbevik.activities;

import app.market.handlers.FetchVintageInfoActivityBase;

/**
 * The screen RedirectActivity and the super cards start to open a vintage that is not stored yet
 * (app.market.handlers.DeepLinkVintageActivity does the work; its Hilt base injects it).
 */
public class FetchVintageInfoActivity extends FetchVintageInfoActivityBase {
}
