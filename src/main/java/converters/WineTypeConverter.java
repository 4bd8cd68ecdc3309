package converters;

import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.WineType;

/**
 * Converts WineType to the integer from its number() method, and back by giving the integer's text
 * to Gson. Null input becomes UNKNOWN.
 */
public class WineTypeConverter {
    public WineTypeConverter()
    {
    }

    public Integer toNumber(WineType value) {
        return value.number();
    }

    public WineType fromNumber(Integer value) {
        if (value != null) {
            WineType wineType = new Gson().fromJson(value.toString(), WineType.class);
            // A null Gson result is replaced by UNKNOWN, so this branch does not return null.
            if(wineType == null)
                return WineType.UNKNOWN;
            return wineType;
        } else {
            return WineType.UNKNOWN;
        }
    }
}
