/*
 * Maps an ActivityVerb to its constant name and back, passing null through unchanged in both
 * directions; fromName throws from valueOf on unknown names.
 */
package converters;

import com.soltator.databasemanager.othermodels.ActivityVerb;

public class ActivityVerbConverter {

  public String toName(ActivityVerb value) {
    if (value == null) {
      return null;
    }
    return value.name();
  }

  public ActivityVerb fromName(String value) {
    if (value != null) {
      return ActivityVerb.valueOf(value);
    }
    return null;
  }
}
