/*
 * Turns an Integer into a VintageType by giving its decimal text to Gson as a JSON number; null
 * returns null.
 */
package converters;

import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.VintageType;

public class VintageTypeConverter {
    public VintageType fromNumber(Integer id) {
        if (id != null) {
            return new Gson().fromJson(id.toString(), VintageType.class);
        }
        return null;
    }
}
