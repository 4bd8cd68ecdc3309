/*
 * Maps a name to TypeOf via valueOf; null gives null, and unknown names throw.
 */
package converters;

import com.soltator.databasemanager.vivinomodels.TypeOf;

public class TypeOfConverter {
    public TypeOf fromName(String value) {
        if (value != null) {
            return TypeOf.valueOf(value);
        }
        return null;
    }
}
