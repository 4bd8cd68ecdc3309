/*
 * Persists feed activity items from the backend in the local greenDAO tables and reads them back
 * for display. saveActivities runs saveActivity for each item inside one transaction. saveActivity
 * writes the activity row, saves any story or user-vintage object it carries, keeps the statistics
 * and user-context rows under the activity's own id, and adds a link row tying the activity to a
 * view type. queryActivities later selects activities through those link rows, and toActivityItems
 * turns the rows back into lightweight ActivityItem objects.
 */
package app.feed;

import app.injection.ApiConfig;
import app.repository.UserRepository;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Story;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.databasemanager.vivinomodels.ViewToActivityDao;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.jsonModels.WebContent;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.Join;

public class ActivityUtils {
    public static final int DEFAULT_VALUE;
    
    static {
        DEFAULT_VALUE = 0;
    }
    
    /**
     * Inner-joins each activity to its link rows on activity id and keeps those whose view column
     * equals type.number(). At most count rows are returned, so a count of 5 with 12 matches gives
     * the 5 highest ids.
     */
    public static List<Activity> queryActivities(ViewToActivity.ViewType type, int count) {
        // activities linked to the given view, newest first
        QueryBuilder builder = DatabaseHelper.getActivityDao2().queryBuilder();
        Join join = builder.join(ActivityDao.Properties.Id, ViewToActivity.class, ViewToActivityDao.Properties.ActivityId);
        join.where(ViewToActivityDao.Properties.View.eq(type.number()));
        String orderQuery = " DESC";
        // Ordering is by id, not by created_at, so newest here means highest id.
        builder.orderDesc(ActivityDao.Properties.Id);
        builder.limit(count);
        List<Activity> activities = builder.list();
        return activities;
    }
    
    /** Keeps the story row that the feed's story items load by the activity's object id. */
    public static void saveStory(StoryBackend story) {
        // The story's owner comes from its nested activity subject; a story without one is stored
        // with a null user id.
        Long userId = story.activity != null ? story.activity.subject_id : null;
        // insertOrReplace rewrites the whole row keyed by story id, so the two columns passed as
        // null are cleared even if an earlier save filled them.
        DatabaseHelper.getStoryDao2().insertOrReplace(new Story(story.id, userId, null, null));
    }

    public static void saveActivity(ActivityItem item, ViewToActivity.ViewType type) {
        Activity activity;
        Objects.toString(item.object_type);
        Activity newActivity = new Activity(item.id);
        newActivity.setCreated_at(item.occurred_at);
        newActivity.setObject_type(item.object_type);
        newActivity.setVerb(item.verb);
        newActivity.setObject_id(item.object_id);
        newActivity.setSubject_id(item.subject_id);
        newActivity.setContext(item.context);
        // With a known type the stored row is always replaced. Story and web content objects are
        // also kept as JSON in object_json, while user vintages get no JSON and are saved
        // separately below.
        if (item.object_type != null) {
            switch (item.object_type) {
                case user_vintage: {
                    break;
                }
                case story: {
                    newActivity.setObject_json(ApiConfig.gson.toJson(item.getObject(), StoryBackend.class));
                    if (item.getObject() != null) {
                        saveStory((StoryBackend)item.getObject());
                        break;
                    }
                    break;
                }
                case web_content: {
                    newActivity.setObject_json(ApiConfig.gson.toJson(item.getObject(), WebContent.class));
                    break;
                }
            }
            DatabaseHelper.getActivityDao2().insertOrReplace(newActivity);
            activity = newActivity;
        } else {
            // Without a type the item only fills a gap: an existing row, with its earlier object
            // data, is kept and reused, and the new row is inserted only when none exists.
            activity = DatabaseHelper.getActivityDao2().load(item.id);
            if (activity == null) {
                DatabaseHelper.getActivityDao2().insertOrReplace(newActivity);
                activity = newActivity;
            }
        }
        // Subjects other than the current user are handed to UserRepository.UserLiveData; any
        // exception there is swallowed so the activity save still completes.
        try {
            if (item.subject != null) {
                if (item.subject_id != CoreApplication.getUserId()) {
                    UserBackend userBackend = item.subject;
                    new UserRepository.UserLiveData(userBackend);
                }
            }
        } catch (Exception exception) {
        }
        // The object is cast to UserVintageBackend and saved by owner. Another user's vintage goes
        // through UserVintageUris with the subject id; for the current user only the vintage
        // images are stored.
        if (ActivityObjectType.user_vintage.equals(item.object_type)) {
            UserVintageBackend userVintageBackend = (UserVintageBackend)item.getObject();
            if (userVintageBackend != null) {
                if (item.subject_id != CoreApplication.getUserId()) {
                    UserVintageUris.saveBackend(userVintageBackend, item.subject_id, false, false);
                } else {
                    ImageUriResolver.saveVintageBackend(userVintageBackend.vintage, true);
                }
            }
        }
        // Statistics are stored one-to-one under the activity's id. When the item has none, a row
        // left from an earlier save is deleted so stale counts do not remain.
        if (item.statistics != null) {
            long activityId = activity.getId();
            ActivityStatistics itemStatistics = item.statistics;
            ActivityStatistics activityStatistics = new ActivityStatistics();
            activityStatistics.setId(activityId);
            activityStatistics.setComments_count(itemStatistics.getComments_count());
            activityStatistics.setLikes_count(itemStatistics.getLikes_count());
            DatabaseHelper.getActivityStatisticsDao2().insertOrReplace(activityStatistics);
            activityStatistics.getId();
            activity.setActivityStatistics(activityStatistics);
        } else {
            DatabaseHelper.getActivityStatisticsDao2().deleteByKey(activity.getId().longValue());
        }
        // The item's own UserContext object is re-keyed to the activity id and stored; a missing
        // context deletes the old row, as with statistics.
        if (item.user_context != null) {
            long activityId = activity.getId();
            UserContext userContext = item.user_context;
            userContext.setId(activityId);
            userContext.setLike_id(userContext.getLike_id());
            DatabaseHelper.getUserContextDao2().insertOrReplace(userContext);
            userContext.getId();
            activity.setUserContext(userContext);
        } else {
            DatabaseHelper.getUserContextDao2().deleteByKey(activity.getId().longValue());
        }
        // update() writes the relations back through the activity's DAO session, which it got from
        // the insertOrReplace or load above.
        activity.update();
        if (type != null) {
            String viewName = type.name();
            Object viewSuffix;
            // The link key is the view name plus a suffix. FEED uses the activity id, so activity
            // 42 gives FEED42; any other view uses the subject id, so subject 7 appends 7 to that
            // view's name. A null subject id appends the text null.
            if (type.equals(ViewToActivity.ViewType.FEED)) {
                viewSuffix = String.valueOf(activity.getId());
            } else {
                viewSuffix = activity.getSubject_id();
            }
            String viewKey = new StringBuilder().append(viewName).append(viewSuffix).toString();
            ViewToActivity viewToActivity = new ViewToActivity(null, activity.getId(), type, viewKey, new Date());
            DatabaseHelper.getViewToActivityDao2().insertOrReplace(viewToActivity);
        }
    }
    
    /**
     * Saves the items in list order within one non-exclusive transaction, so all their writes are
     * committed together.
     */
    public static void saveActivities(List<ActivityItem> items, ViewToActivity.ViewType type) {
        DatabaseHelper.beginNonExclusiveTransaction();
        try {
            for (ActivityItem item : items) {
                saveActivity(item, type);
            }
        } finally {
            DatabaseHelper.setTransactionSuccessful();
            DatabaseHelper.endTransaction();
        }
    }
    
    /**
     * Only the fields the activity row holds are rebuilt, plus a thin subject; the embedded
     * object, statistics and user context are not restored.
     */
    public static List<ActivityItem> toActivityItems(List<Activity> activities) {
        List<ActivityItem> activityItems = new ArrayList<>(50);
        for (Activity activity : activities) {
            // Rows with no object type are dropped, including those saveActivity inserted for an
            // untyped item.
            if (activity.getObject_type() == null) {
                continue;
            }
            ActivityItemBase activityItemBase = new ActivityItem();
            activityItemBase.id = activity.getId();
            activityItemBase.object_type = activity.getObject_type();
            activityItemBase.subject_id = activity.getSubject_id();
            activityItemBase.object_id = activity.getObject_id();
            activityItemBase.occurred_at = activity.getCreated_at();
            activityItemBase.verb = activity.getVerb();
            User subject = activity.getUser();
            UserBackend subjectBackend;
            if (subject != null) {
                // The subject keeps only its id, featured flag and large image variation. image
                // and variations are always created, so they are never null here; large stays null
                // when the user has no wine image.
                subjectBackend = new UserBackend();
                subjectBackend.setId(subject.getId());
                subjectBackend.image = new WineImageBackend();
                subjectBackend.image.variations = new ImageVariations();
                if (subject.getWineImage() != null) {
                    subjectBackend.image.variations.large = subject.getWineImage().getVariation_large();
                }
                subjectBackend.setIs_featured(subject.getIs_featured());
            } else {
                subjectBackend = null;
            }
            activityItemBase.subject = subjectBackend;
            activityItems.add((ActivityItem) activityItemBase);
        }
        return activityItems;
    }
}
