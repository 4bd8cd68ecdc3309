/*
 * Lazily creates one shared holder and checks whether a user id is in the "blocked_users" string
 * set by its decimal text.
 */
package app.feed;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class DbHolder {

    public static DbHolder instance;

    public static DbHolder getInstance() {
        if (instance == null) {
            instance = new DbHolder();
        }
        return instance;
    }

    public boolean isBlocked(SharedPreferences prefs, Long userId) {
        Set<String> blockedUsers = prefs.getStringSet("blocked_users", new HashSet<>());
        // A null userId is looked up as the text "null".
        return blockedUsers.contains(String.valueOf(userId));
    }
}
