package app.listeners2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.soltator.activities.NewProfileActivity;
import com.soltator.settings.SettingsFragment;

import locale.LocaleProvider;

/**
 * Dispatches on mode: 0 expects a NewProfileActivity target, any other value a SettingsFragment. A
 * wrong pairing fails with ClassCastException on the first preference change.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int mode;
    public final Object target;

    public PreferenceChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(
            SharedPreferences preferences,
            String key
    ) {
        switch (mode) {
            case 0 : {
                Activity activity = (NewProfileActivity) target;
                if ("localeCode".equals(key)) {
                    // a locale code holds the language and optionally the country, separated by "_"
                    String[] parts = preferences.getString("localeCode", "en").split("_");
                    // "en" or "de" yields one part and sets only the language; "pt_BR" yields two
                    // and sets language and country. A code with more than one "_" keeps only the
                    // language part.
                    if (parts.length == 2) {
                        LocaleProvider.getInstance().setLocale(activity, parts[0], parts[1]);
                    } else {
                        LocaleProvider.getInstance().setLanguage(activity, parts[0]);
                    }
                    // Recreating is what makes the new locale visible in the already inflated
                    // views.
                    activity.recreate();
                }
                break;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) target;
                // A NullPointerException from a refresh is logged and swallowed, so one bad
                // refresh does not end the preference callback.
                try {
                    if ("facebook_user_id".equals(key)) {
                        fragment.refreshFacebookUser();
                    } else if ("twitter_user_name".equals(key)) {
                        fragment.refreshTwitterUser();
                    } else if ("googleplus_user_id".equals(key)) {
                        fragment.refreshGooglePlusUser();
                    }
                } catch (NullPointerException e) {
                    Log.e("SettingsFragment", "Exception: " + e);
                }
                break;
            }
        }
    }
}
