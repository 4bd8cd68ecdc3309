/*
 * Runs a one-time preferences migration in the "wine_list" file, guarded by the upgrade_done flag.
 * On its first run it removes every *_next_update key, copies two per-user settings into shared
 * keys and sets the flag. All of this goes through a single edit.
 */
package com.soltator.startup

import android.content.Context
import androidx.startup.Initializer

class UpgradeSettingsManagerInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val sharedPreferences =
            context.getSharedPreferences("wine_list", android.content.Context.MODE_PRIVATE)
        if (!sharedPreferences.getBoolean(
                "upgrade_done", false
            )
        ) { // Make sure next update isn't set

            val editor = sharedPreferences.edit()
            editor.remove("winestyles_next_update")
            editor.remove("wineexperience_next_update")
            editor.remove("foods_next_update")
            editor.remove("next_update")
            editor.remove("grapes_next_update")
            editor.remove("volumes_next_update")
            editor.remove("currencies_next_update")
            editor.remove("countries_next_update")
            editor.remove("userstyles_next_update")

            // Move the per-user settings to the shared keys
            val userId = sharedPreferences.getLong("userId", 0)
            // Only a positive stored id is migrated; with no id (0) the shared keys are left
            // untouched.
            if (userId > 0L) {
                editor.putBoolean(
                    "save_photo",
                    sharedPreferences.getBoolean("save_photo$userId", false)
                )
                // The old value was an int where 1 means on. For example, a missing
                // prefs_fb_autofollow_friends42 key reads as the default 1, so true is stored.
                editor.putBoolean(
                    "prefs_fb_autofollow_friends",
                    sharedPreferences.getInt("prefs_fb_autofollow_friends$userId", 1) == 1
                )
            }


            // Written in the same edit as the removals, so the flag is saved together with the
            // migrated values and never on its own.
            editor.putBoolean("upgrade_done", true)

            editor.apply()
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
