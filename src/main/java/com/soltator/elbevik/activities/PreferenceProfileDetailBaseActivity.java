/*
 * Abstract alias of PreferenceProfileDetailActivityBase that adds no members of its own.
 */
package com.soltator.elbevik.activities;

import app.market.handlers.PreferenceProfileDetailActivityBase;

public abstract class PreferenceProfileDetailBaseActivity extends PreferenceProfileDetailActivityBase {
}
