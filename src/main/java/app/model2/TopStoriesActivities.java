/*
 * Both lists sit in public, reassignable fields and are stored exactly as passed, without copying
 * or null checks, so changes by the caller show through.
 */
package app.model2;

import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.TopStory;

import java.util.List;

/**
 * A wrapper for top stories and activities
 */
public class TopStoriesActivities {

    public List<TopStory> topStories;
    public List<ActivityItem> activities;

    public TopStoriesActivities(List<TopStory> topStories, List<ActivityItem> activities) {
        this.topStories = topStories;
        this.activities = activities;
    }
}
