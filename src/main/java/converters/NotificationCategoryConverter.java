/*
 * Converts NotificationCategory to its name and back, matching names case-insensitively and
 * returning NONE for null or unrecognized input.
 */
package converters;

import com.soltator.databasemanager.othermodels.NotificationCategory;

import java.util.Locale;

public class NotificationCategoryConverter {

    public String toName(NotificationCategory value) {
        // Requires a non-null category, since name() is called on it directly.
        return value.name();
    }

    public NotificationCategory fromName(String value) {
        if (value != null) {

            try {
                // Upper-casing with Locale.ROOT makes "abc" and "ABC" resolve alike on every
                // device locale.
                return NotificationCategory.valueOf(value.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException iae) {
                // unknown names fall back to NONE
            }
        }
        return NotificationCategory.NONE;
    }
}
