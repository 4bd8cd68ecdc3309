/*
 * Connects rating events and the reminder frequency setting to alarm scheduling. On construction
 * it subscribes to the event bus and listens to the app preferences. Each ReviewIdHolder event
 * adds the reviewed vintage id to a stored set and starts an alarm thread for that id. Each change
 * of the reminder setting starts an alarm thread without an id. It also supplies the reminder
 * interval, preferring a server feature-flag value.
 */
package app.settings.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.model2.ReviewIdHolder;

import com.soltator.CoreApplication;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RatingReminderManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * This is the same key as PREF_KEY_INTERVAL, so it is a change of frequency that triggers
     * rescheduling.
     */
    private static final String PREFERENCE_REMINDER_ENABLED = "pref_key_rating_reminder";
    static final String PREF_KEY_INTERVAL = "pref_key_rating_reminder";
    static final String LOCAL_USER_VINTAGE_ID = "LOCAL_USER_VINTAGE_ID";
    public static final String PREF_KEY_SET_USER_VINTAGE_ID = "PREF_KEY_SET_USER_VINTAGE_ID";
    static final String ARG_IS_ONE_WINE = "ARG_IS_ONE_WINE";
    static final String ARG_ARE_SEVERAL_WINES = "ARG_ARE_SEVERAL_WINES";

    public static RatingReminderManager instance;
    public final Context context;

    public RatingReminderManager(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        CoreApplication.instance.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * The event bus delivers this on a background thread, not the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ReviewIdHolder event) {
        // The stored set is copied rather than edited in place, because the set returned by
        // getStringSet must not be modified; writing back a new instance stores the change.
        Set<String> localSet =
            new HashSet<>(CoreApplication.instance.getPreferences().getStringSet(PREF_KEY_SET_USER_VINTAGE_ID, new HashSet<>()));

        // Ids are stored as decimal strings, and adding an id already present leaves the set
        // unchanged.
        localSet.add(Long.toString(event.id));

        CoreApplication.instance.getPreferences().edit().putStringSet(PREF_KEY_SET_USER_VINTAGE_ID, localSet).apply();

        new RatingReminderAlarmThread(this, event.id).start();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (PREFERENCE_REMINDER_ENABLED.equals(key)) {
            int localValue = sharedPreferences.getInt(key, ReminderFrequency.TWENTYFOUR_HOURS.ordinal());

            ReminderFrequency selectedFrequency = ReminderFrequency.values()[localValue];
            new RatingReminderAlarmThread(this, null).start();
        }
    }

    /**
     * Example: a flag value of 3600 seconds gives 3,600,000 ms and overrides whatever frequency
     * was chosen, even NEVER. A value of zero or below falls back to the given default.
     */
    long getIntervalInMillis(final long defaultDuration) {
        long configTime = AppConfigManager.getInstance().getLong(FeatureFlag.rating_reminder_frequency);
        if (configTime > 0) {
            return TimeUnit.MILLISECONDS.convert(configTime, TimeUnit.SECONDS);
        }
        return defaultDuration;
    }
}
