package com.soltator.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.settings.listeners.ReminderFrequency;

/**
 * The rating reminder choices of settings: one box per ReminderFrequency, of which the checked one
 * is stored as its ordinal under "pref_key_rating_reminder" in the "wine_list" preferences.
 */
public class RateReminderSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setSharedPreferencesName("wine_list");
        final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        int selected = preferences.getInt("pref_key_rating_reminder", ReminderFrequency.TWENTYFOUR_HOURS.ordinal());
        for (final ReminderFrequency frequency : ReminderFrequency.values()) {
            CheckBoxPreference box = new CheckBoxPreference(requireContext());
            box.setKey(frequency.prefKey);
            box.setPersistent(false);
            box.setTitle(frequency.labelRes);
            if (frequency.descriptionRes != null) {
                box.setSummary(frequency.descriptionRes);
            }
            box.setChecked(frequency.ordinal() == selected);
            box.setOnPreferenceClickListener(preference -> {
                preferences.edit().putInt("pref_key_rating_reminder", frequency.ordinal()).apply();
                for (ReminderFrequency other : ReminderFrequency.values()) {
                    CheckBoxPreference otherBox = findPreference(other.prefKey);
                    if (otherBox != null) {
                        otherBox.setChecked(other == frequency);
                    }
                }
                return true;
            });
            screen.addPreference(box);
        }
        setPreferenceScreen(screen);
    }
}
