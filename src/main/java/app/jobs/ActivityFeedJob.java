/*
 * Pages through the activity feed with up to four requests of 25 items each, starting from cursor
 * 0 and then using the id of each page's last item as the next cursor. Each page is saved as feed
 * activities and collected. Top stories are then built from everything collected and posted with
 * the items on the event bus.
 */
package app.jobs;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.TopStory;

import app.feed.ActivityUtils;
import app.feed.TopStoryBuilder;

import java.util.ArrayList;
import java.util.List;

import app.model2.TopStoriesActivities;
import app.network2.SessionManager;

public class ActivityFeedJob extends BaseApiJob
{
    public ActivityFeedJob()
    {
        super(2, ActivityFeedJob.class.getSimpleName());
    }

    @Override
    public void onRun() throws Throwable
    {
        System.currentTimeMillis();
        // Capacity 100 covers the most four pages of 25 can return.
        ArrayList<ActivityItem> activityItems = new ArrayList<ActivityItem>(100);

        long lastItemId = 0;
        // load up to four pages of activities
        for (int i = 0; i < 4; i++)
        {
            Response activitiesResponse = SessionManager.getInstance().getApi().getActivities(lastItemId, 25L).execute();
            if (activitiesResponse.isSuccessful())
            {
                List<ActivityItem> result = (List<ActivityItem>) activitiesResponse.body();

                // An empty page means the feed is exhausted, so paging stops early.
                if (result.isEmpty())
                    break;

                ActivityUtils.saveActivities(result, ViewToActivity.ViewType.FEED);
                activityItems.addAll(result);

                lastItemId = result.get(result.size()-1).id;
            }
        }

        TopStoryBuilder topStoryBuilder = new TopStoryBuilder();
        List<TopStory> stories = topStoryBuilder.buildStories(activityItems);
        // Stories are posted only when there are at least three. With fewer, nothing is posted,
        // although the fetched activities have already been saved.
        if (stories.size() > 2)
        {
            EventBus.getDefault().post(new TopStoriesActivities(stories, activityItems));
        }

        System.currentTimeMillis();
    }
}
