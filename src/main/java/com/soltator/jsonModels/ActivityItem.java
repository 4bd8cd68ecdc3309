package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.ActivityVerb;

/**
 * An activity feed item with its "object" payload set to the parsed type.
 */
public class ActivityItem extends ActivityItemBase {

    public enum Type {
        USER_RATED_WINE
    }

    public ActivityItem() {
    }

    public ActivityItem(ActivityItemBase base) {
        id = base.id;
        subject_id = base.subject_id;
        subject = base.subject;
        verb = base.verb;
        object_id = base.object_id;
        object_type = base.object_type;
        occurred_at = base.occurred_at;
        context = base.context;
        statistics = base.statistics;
        user_context = base.user_context;
        object = base.object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** A rating activity is a reviewed user vintage. */
    public Type getType() {
        if (object_type == ActivityObjectType.user_vintage
                && verb == ActivityVerb.reviewed) {
            return Type.USER_RATED_WINE;
        }
        return null;
    }
}
