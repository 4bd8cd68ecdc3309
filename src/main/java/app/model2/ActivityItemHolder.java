/*
 * Wraps a single activity item in a public, reassignable field.
 */
package app.model2;

import com.soltator.jsonModels.ActivityItem;

public class ActivityItemHolder {

    public ActivityItem activity;

    public ActivityItemHolder(ActivityItem activity) {
        this.activity = activity;
    }

}
