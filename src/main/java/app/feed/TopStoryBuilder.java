/*
 * Builds highlight stories from feed items. buildStories loads each item's Activity from the local
 * database. It drops activities whose subject id is the current user id, and those whose user
 * lacks a large wine image or is featured. While looping, it adds AMAZING_WINE, POPULAR_REVIEW and
 * CELEBRATE_USER stories and buckets user_vintage activities by wine, and by review day plus
 * subject. After the loop it adds RATED_SAME_WINE and CRAZY stories from those buckets. Every
 * story goes through addStory, which admits at most one story per subject id, so the first
 * qualifying type wins and the builder's fields carry that state across calls.
 */
package app.feed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityContextType;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.TopStory;

import java.text.SimpleDateFormat;
import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;

public class TopStoryBuilder {
    /**
     * Keys already used, each a type name followed by a subject id; the Void values make this map
     * act as a set.
     */
    public final Map<String, Void> seenKeys = new HashMap<>(TopStory.Type.values().length - 1);
    public final List<TopStory> stories = new ArrayList<>(10);
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public final LongSparseArray<Void> recentSubjects = new LongSparseArray<>(5);

    /**
     * Dedupes by the subject id of the story's first activity and by key. A null key is never
     * stored, so only the subject check applies to it. Requires a non-empty activityItems.
     */
    public final void addStory(final @Nullable String key, @NonNull final TopStory story) {
        long subjectId = story.activityItems.get(0).getSubject_id();
        if (recentSubjects.containsKey(subjectId) || seenKeys.containsKey(key)) {
            // A story for this subject or key was already added
            return;
        }
        recentSubjects.put(subjectId, null);
        stories.add(story);
        if (key != null) {
            seenKeys.put(key, null);
        }
    }

    // Creates the list that collects the activities of one key.
    private static List<Activity> createActivityList() {
        return new ArrayList<>();
    }

    @NonNull
    public List<TopStory> buildStories(@NonNull List<ActivityItem> items) {
        System.currentTimeMillis();

        Map<Long, List<Activity>> wineToActivitiesMap = new HashMap<>();
        Map<String, List<Activity>> dateWineActivityMap = new HashMap<>();

        for (ActivityItem item : items) {
            final Activity activity = DatabaseHelper.getActivityDao2().load(item.id);
            if (activity == null) {
                continue;
            }

            // Activities whose subject is CoreApplication.getUserId() are left out.
            if (activity.getSubject_id() == CoreApplication.getUserId()) {
                continue;
            }

            // Skips activities whose user has no large wine image variation, and activities of
            // featured users.
            if (activity.getUser() == null || activity.getUser().getWineImage() == null || activity.getUser().getWineImage().getVariation_large() == null || activity.getUser().getIs_featured()) {
                continue;
            }

            activity.getId();

            // Only user_vintage activities with a stored UserVintage and local vintage feed the
            // wine and day buckets. Any that lack these skip the rest of the loop, including the
            // milestone check.
            if (ActivityObjectType.user_vintage.equals(activity.getObject_type())) {
                QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                queryBuilder.where(UserVintageDao.Properties.Id.eq(activity.getObject_id()));
                UserVintage userVintage = (UserVintage) queryBuilder.unique();
                if (userVintage == null) {
                    continue;
                }
                if (userVintage.getLocal_vintage() == null) {
                    continue;
                }
                // wineId may be null; HashMap accepts null as a key, so all such activities share
                // one bucket.
                Long wineId = userVintage.getLocal_vintage().getWine_id();

                List<Activity> activitiesList;
                if ((activitiesList = wineToActivitiesMap.get(wineId)) == null) {
                    activitiesList = createActivityList();
                    wineToActivitiesMap.put(wineId, activitiesList);
                }
                activitiesList.add(activity);
                activitiesList.size();

                Review review = userVintage.getLocal_review();

                if (review != null) {

                    // The key is the review's creation day formatted as yyyy-MM-dd in the default
                    // time zone, followed directly by the subject id digits. Each bucket therefore
                    // holds one subject's activities reviewed on one calendar day.
                    String key = dateFormat.format(review.getCreated_at()) + activity.getSubject_id();
                    if ((activitiesList = dateWineActivityMap.get(key)) == null) {
                        activitiesList = createActivityList();
                        dateWineActivityMap.put(key, activitiesList);
                    }
                    activitiesList.add(activity);
                    activitiesList.size();

                    // A rating of exactly 4.5 qualifies; 4.4 does not.
                    if (review.getRating() >= 4.5) {
                        TopStory.Type type = TopStory.Type.AMAZING_WINE;
                        String type_key = type.name() + activity.getSubject_id();
                        addStory(type_key, new TopStory(type, activity));
                    }

                    TopStory.Type type = TopStory.Type.POPULAR_REVIEW;
                    String type_key = type.name() + activity.getSubject_id();
                    // Needs a non-empty note plus at least 6 comments or at least 11 likes; 5
                    // comments or 10 likes do not qualify.
                    if (!TextUtils.isEmpty(review.getNote()) &&
                            activity.getActivityStatistics() != null &&
                            (activity.getActivityStatistics().getComments_count() > 5 || activity.getActivityStatistics().getLikes_count() > 10))
                        addStory(type_key, new TopStory(type, activity));
                }
            }

            TopStory.Type type = TopStory.Type.CELEBRATE_USER;
            String type_key = type.name() + activity.getSubject_id();
            // Applies to every activity that reached this point, not only user_vintage ones, when
            // its context type is milestone.
            if (activity.getContext() != null && ActivityContextType.milestone.equals(activity.getContext().type)) {
                addStory(type_key, new TopStory(type, activity));
            }

        }
        // Check for different users who rated the same wine.
        Set<Map.Entry<Long, List<Activity>>> wineEntrySet = wineToActivitiesMap.entrySet();
        //noinspection Java8MapForEach
        for (Map.Entry<Long, List<Activity>> entry : wineEntrySet) {
            // Keeps one activity per subject id, the last one seen, so a story needs at least two
            // distinct subjects rating the same wine.
            Map<Long, Activity> activityMap = new HashMap<>();
            for (Activity activity : entry.getValue()) {
                activityMap.put(activity.getSubject_id(), activity);
            }
            List<Activity> sameWineActivities = new ArrayList<>();
            for (Map.Entry<Long, Activity> entry2 : activityMap.entrySet()) {
                sameWineActivities.add(entry2.getValue());
            }
            if (sameWineActivities.size() > 1) {
                final TopStory story = new TopStory(TopStory.Type.RATED_SAME_WINE, sameWineActivities);
                // With a null key only the subject check applies, using the subject of whichever
                // activity HashMap iteration yields first.
                addStory(null, story);
            }
        }

        // Check for lots of activity by the same user on the same day.
        Set<Map.Entry<String, List<Activity>>> entrySet = dateWineActivityMap.entrySet();
        //noinspection Java8MapForEach
        for (Map.Entry<String, List<Activity>> entry : entrySet) {
            TopStory.Type type = TopStory.Type.CRAZY;
            String type_key = type.name() + entry.getValue().get(0).getSubject_id();
            // Needs four or more activities for one subject on one day; three do not qualify.
            if (entry.getValue().size() > 3) {
                final TopStory story = new TopStory(type, entry.getValue());
                addStory(type_key, story);
            }
        }

        System.currentTimeMillis();

        // Returns the shared list, which also holds stories added by earlier calls on this
        // builder.
        return stories;
    }
}
