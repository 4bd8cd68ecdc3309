package converters;

import com.soltator.databasemanager.othermodels.RequestStatusType;

/**
 * Converts RequestStatusType to and from its constant name. Null passes through both ways, and
 * unknown names throw from valueOf.
 */
public class RequestStatusTypeConverter {

  public String toName(RequestStatusType value) {
    if (value == null) {
      return null;
    }
    return value.name();
  }

  public RequestStatusType fromName(String value) {
    if (value != null) {
      return RequestStatusType.valueOf(value);
    }
    return null;
  }
}
