/*
 * Lists the choices for how long after a rating the reminder fires. Each choice has a label
 * string, an optional description string, a preference key and a delay in milliseconds.
 */
package app.settings.listeners;

import java.util.concurrent.TimeUnit;

import soltator.web.app.R;

/**
 * Saved preferences store these constants by ordinal, so reordering or inserting constants changes
 * what the saved values mean.
 */
public enum ReminderFrequency {
    /**
     * A delay of zero means reminders are off; this is the only constant with a description
     * string.
     */
    NEVER(
            R.string.never,
            R.string.dont_send_me_the_reminder,
            "pref_key_rating_reminder_never", 0
    ),
    ONE_HOUR(
            R.string.after_1_hour,
            null,
            "pref_key_rating_reminder_1_hour",
            TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)
    ),
    TWO_HOURS(
            R.string.after_2_hours,
            null,
            "pref_key_rating_reminder_2_hours",
            TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS)
    ),
    SIX_HOURS(
            R.string.after_6_hours,
            null,
            "pref_key_rating_reminder_6_hours",
            TimeUnit.MILLISECONDS.convert(6, TimeUnit.HOURS)
    ),
    TWELVE_HOURS(
            R.string.after_12_hours,
            null,
            "pref_key_rating_reminder_12_hours",
            TimeUnit.MILLISECONDS.convert(12, TimeUnit.HOURS)
    ),
    TWENTYFOUR_HOURS(
            R.string.after_24_hours,
            null,
            "pref_key_rating_reminder_24_hours",
            TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS)
    )
    ;

    public final int labelRes;
    /**
     * Boxed, so that constants with no description can hold null.
     */
    public final Integer descriptionRes;
    public final String prefKey;
    /**
     * Example: TWENTYFOUR_HOURS holds 24 × 3,600,000 = 86,400,000 ms.
     */
    public final long durationMillis;

    ReminderFrequency(int labelRes, Integer descriptionRes, String prefKey, long durationMillis) {
        this.labelRes = labelRes;
        this.descriptionRes = descriptionRes;
        this.prefKey = prefKey;
        this.durationMillis = durationMillis;
    }
}
