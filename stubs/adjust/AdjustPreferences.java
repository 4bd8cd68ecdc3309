/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps what the app
 * sends in memory and sends nothing anywhere; only the members the app calls are here.
 */
package adjust;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences file, where a deep link opened before the SDK started waits. */
public class AdjustPreferences {
    public final SharedPreferences prefs;

    public AdjustPreferences(Context context) {
        this.prefs = context.getSharedPreferences("adjust_preferences", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
