package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.settings.listeners.ReminderFrequency;
import soltator.web.app.R;

/**
 * The rating reminder page of settings: choosing how soon to be reminded stores that choice and
 * leaves only its box checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RateReminderSettingsFragmentTest {

    /** The settings screen's host, with the settings theme (SettingsActivity's, in the manifest). */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.SettingsTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void choosingRatingReminderFrequencyStoresIt() {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        RateReminderSettingsFragment fragment = new RateReminderSettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        CheckBoxPreference oneHour = fragment.findPreference(ReminderFrequency.ONE_HOUR.prefKey);
        CheckBoxPreference day = fragment.findPreference(ReminderFrequency.TWENTYFOUR_HOURS.prefKey);
        assertTrue("a day is the default", day.isChecked());

        oneHour.performClick();

        assertEquals(ReminderFrequency.ONE_HOUR.ordinal(), activity.getSharedPreferences("wine_list", Context.MODE_PRIVATE)
                .getInt("pref_key_rating_reminder", -1));
        assertTrue(oneHour.isChecked());
        assertFalse(day.isChecked());
    }
}
