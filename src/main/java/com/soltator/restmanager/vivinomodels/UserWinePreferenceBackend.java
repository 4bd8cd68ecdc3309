package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;

public class UserWinePreferenceBackend {
    public ObjectTypeId objectTypeId;
    public long objectId;
    public Source source;
    public TypeOf typeOf;
    public Long id;
    public Details details;

    /** Extra values of a preference: for a wine type, its share of the user's ratings. */
    public static class Details {
        public float ratio;
    }
}
