/*
 * Scrolls the settings fragment to a preference chosen by a section key. "social_networks" goes to
 * the autofollow friends entry, "notifications" to the rating reminder screen, and "legal" to the
 * content policy entry. Any other key, including null, does nothing.
 */
package app.settings.listeners;

import com.soltator.settings.SettingsBaseFragment2;

 public final class PreferenceFocusRunnable implements Runnable {

    public final SettingsBaseFragment2 fragment;
    public final String key;
    /**
     * When true, the social networks key scrolls nowhere.
     */
    public final boolean isAnonymous;

    public PreferenceFocusRunnable(SettingsBaseFragment2 fragment, String key, boolean isAnonymous) {
        this.fragment = fragment;
        this.key = key;
        this.isAnonymous = isAnonymous;
    }

    @Override
    public final void run() {
        if ("social_networks".equals(this.key)) {
            // Social networks scrolls only for a user who is not anonymous.
            if (!this.isAnonymous) {
                this.fragment.scrollToPreference("prefs_fb_autofollow_friends");
            }
        } else if ("notifications".equals(this.key)) {
            this.fragment.scrollToPreference("pref_key_rating_reminder_screen");
        } else if ("legal".equals(this.key)) {
            this.fragment.scrollToPreference("pref_legal_content_policy");
        }
    }
}
