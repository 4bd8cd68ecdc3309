package com.soltator.settings;

import app.settings.listeners.HiltSettingsActivity;

/**
 * The app's settings, opened from the profile and by "settings" deep links; its list is the
 * SettingsBaseFragment that activity_settings declares.
 */
public class SettingsActivity extends HiltSettingsActivity {
}
