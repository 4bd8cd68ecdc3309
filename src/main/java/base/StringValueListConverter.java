package base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list in one database column as its values joined by commas; the subclasses parse it
 * back to their element type.
 */
public class StringValueListConverter {

    public String toDatabaseValue(List<?> values) {
        return values == null ? null : listToString(new ArrayList<>(values));
    }

    /** Null for no list; an empty list gives an empty string. */
    public String listToString(ArrayList values) {
        return values == null ? null : TextUtils.join(",", values);
    }
}
