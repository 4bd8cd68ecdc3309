/*
 * Converts NotificationActivityType to and from its constant name, mapping null to NONE in both
 * directions, so a stored null reads back as NONE. Unknown names still throw from valueOf.
 */
package converters;

import com.soltator.databasemanager.othermodels.NotificationActivityType;

public class NotificationActivityTypeConverter {
    public String toName(NotificationActivityType value) {
        if (value == null) {
            return NotificationActivityType.NONE.name();
        }
        return value.name();
    }

    public NotificationActivityType fromName(String value) {
        if (value != null) {
            return NotificationActivityType.valueOf(value);
        }
        return NotificationActivityType.NONE;
    }
}
