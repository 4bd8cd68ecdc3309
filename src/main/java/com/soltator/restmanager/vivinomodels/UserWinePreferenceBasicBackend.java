package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

/**
 * One entry of a wine preference form: an object the user likes or dislikes, or a wine type with
 * the share the user gave it.
 */
public class UserWinePreferenceBasicBackend {
    public ObjectTypeId objectTypeId;
    public long objectId;
    public Integer wineTypeId;
    public Float ratio;

    public UserWinePreferenceBasicBackend(ObjectTypeId objectTypeId, long objectId) {
        this.objectTypeId = objectTypeId;
        this.objectId = objectId;
    }

    public UserWinePreferenceBasicBackend(int wineTypeId, float ratio) {
        this.wineTypeId = wineTypeId;
        this.ratio = ratio;
    }
}
