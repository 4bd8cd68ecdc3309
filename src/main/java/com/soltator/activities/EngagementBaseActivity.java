package com.soltator.activities;

import app.listeners2.BaseInjectingActivity;

/**
 * Base of the engagement card screens (EngagementSocialBaseActivity): a popup card with its card
 * id, adventure id and API, injected once by its Hilt base.
 */
public abstract class EngagementBaseActivity extends BaseInjectingActivity {
}
