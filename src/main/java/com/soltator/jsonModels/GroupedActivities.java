package com.soltator.jsonModels;

import java.util.List;

/**
 * The object of a grouped feed item: the activities shown together, and the story of the same
 * user closest in time to them, if any.
 */
public class GroupedActivities {
    public List<ActivityItem> activityItems;
    public ActivityItem story;
}
