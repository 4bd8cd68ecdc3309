/*
 * Converts PriceAvailabilityType to its name and back. toName needs a non-null value, while
 * fromName returns null for null and throws on unknown names.
 */
package converters;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;

public class PriceAvailabilityTypeConverter {

  public String toName(PriceAvailabilityType value) {
    return value.name();
  }

  public PriceAvailabilityType fromName(String value) {
    if (value != null) {
      return PriceAvailabilityType.valueOf(value);
    }
    return null;
  }
}
