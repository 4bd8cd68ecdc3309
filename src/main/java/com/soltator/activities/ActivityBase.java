package com.soltator.activities;

/**
 * The base that the injected activities start from: LaunchActivity's app-start event, deep links
 * and locale check, with the fields that the activity component fills in before onCreate.
 */
public abstract class ActivityBase extends LaunchActivity {
}
