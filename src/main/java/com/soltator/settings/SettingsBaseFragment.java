package com.soltator.settings;

import app.settings.listeners.HiltSettingsFragment;

/**
 * The settings list that SettingsActivity shows (its behaviour is in SettingsBaseFragment2).
 */
public class SettingsBaseFragment extends HiltSettingsFragment {
}
