package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.othermodels.Context;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.io.Serializable;
import java.util.Date;

/**
 * The fields of an activity feed item as the server sends them; the "object" payload is read
 * separately, by type (see ActivityItemTypeAdapter).
 */
public class ActivityItemBase implements Serializable {
    public long id;
    public long subject_id;
    public UserBackend subject;
    public ActivityVerb verb;
    public long object_id;
    public ActivityObjectType object_type;
    public Date occurred_at;
    public Context context;
    public ActivityStatistics statistics;
    public UserContext user_context;
    protected transient Object object;

    public Object getObject() {
        return object;
    }
}
