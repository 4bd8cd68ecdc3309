package converters;

import app.explore.SuperCardType;

/**
 * Converts SuperCardType to and from its constant name, with null passing through both ways.
 */
public class MatchStatusTypeConverter {

    public String toName(SuperCardType value) {
        if (value == null) {
            return null;
        }
        return value.name();
    }

    public SuperCardType fromName(String value) {
        if (value != null) {
            try {
                return SuperCardType.valueOf(value);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
