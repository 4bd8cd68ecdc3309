package converters;

import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;

public class WinePreferenceGroupConverter {
    public WinePreferenceGroup fromName(String value) {
        if (value != null) {
            return WinePreferenceGroup.valueOf(value);
        }
        return null;
    }
}
