package com.soltator.elbevik.activities;

import app.market.handlers.BaseIxdaTixSubscriptionManagementActivity;

/**
 * The wine club subscription management screen ("wine_club_id"): IxdaTixManagementActivity does
 * the work; this is the injected screen the club entry points start.
 */
public class IxdaTixSubscriptionManagementActivity extends BaseIxdaTixSubscriptionManagementActivity {
}
