package converters;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

public class ObjectTypeIdConverter {
    public ObjectTypeId fromName(String value) {
        if (value != null) {
            return ObjectTypeId.valueOf(value);
        }
        return null;
    }
}
