/*
 * Converts UserVisibility to and from its constant name, passing null through both ways; unknown
 * names throw from valueOf.
 */
package converters;

import com.soltator.databasemanager.othermodels.UserVisibility;

public class UserVisibilityConverter {

  public String toName(UserVisibility value) {
    if (value == null) {
      return null;
    }
    return value.name();
  }

  public UserVisibility fromName(String value) {
    if (value != null) {
      return UserVisibility.valueOf(value);
    }
    return null;
  }
}
