/*
 * Collapses a feed list by merging bursts of USER_RATED_WINE activities on one subject into a
 * single grouped ActivityItem. groupActivities makes three passes. It first buckets rated-wine
 * items by subject_id. It then keeps, for each bucket, the largest set of items lying within six
 * hours of one member, provided that set has at least three items. Finally it rebuilds the list in
 * input order, putting a grouped item where the first member was met and skipping the other
 * members. A story item of the same subject that lies near the group is attached to it and dropped
 * from the output. indexOfSubject is a separate lookup over such a list.
 */
package app.feed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.GroupedActivities;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import app.listeners2.IdMatchPredicate;

public class ActivityGrouper {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Returns the index of the first item that IdMatchPredicate accepts for subjectId, or -1 when
     * no item is accepted, for example when the list is empty.
     */
    public static int indexOfSubject(final long subjectId, final @NonNull List<ActivityItem> activityItems) {

        List<ActivityItem> selection = activityItems;

        return IntStream.range(0, selection.size())
                .filter(new IdMatchPredicate(activityItems, subjectId, 1))
                .findFirst()
                .orElse(-1);
    }

    public static List<ActivityItem> groupActivities(final List<ActivityItem> activityItems) {
        // Holds every USER_RATED_WINE item that has a non-zero subject_id and a non-null
        // occurred_at, keyed by subject_id; no other item can ever join a group.
        Map<Long, List<ActivityItem>> groupedByVintage = new HashMap<>();

        // Group all those activities that is USER_RATED_WINE, has subjectId and timestamp together.
        Map<Long, List<ActivityItem>> orderedGroupsByVintage = new HashMap<>();
        // Collects the story items attached to groups; they are removed only after every group is
        // built, because the story may have been added to the output before or after its group.
        HashSet<ActivityItem> removeFromOutputSet = new HashSet<>(10);
        for (ActivityItem item : activityItems) {
            if (item.getType() != null && ActivityItem.Type.USER_RATED_WINE == item.getType()) {
                if (item.subject_id != 0 && item.occurred_at != null) {
                    if (!groupedByVintage.containsKey(item.subject_id)) {
                        groupedByVintage.put(item.subject_id, new ArrayList<>());
                    }
                    groupedByVintage.get(item.subject_id).add(item);
                }
            }
        }

        // Order the groups and calculate the activity items for each ordered group. Select only the items where more that two activities was performed within 6 hours 21600000L
        for (Long vintage : groupedByVintage.keySet()) {
            List<ActivityItem> activityItemsList = groupedByVintage.get(vintage);
            // A bucket with fewer than three ratings can never reach the three-item minimum that a
            // group needs.
            if (activityItemsList.size() < 3) continue;
            Collections.sort(activityItemsList, new ActivityTimeComparator());

            List<ActivityItem> maxList = null;
            // Centres a window on each item in turn. With ratings at 0h, 5h, 10h and 20h, the
            // window around 5h spans -1h to 11h and holds three items, more than any other centre,
            // so those three become maxList. On a tie the window found first is kept, because the
            // size test is strict.
            for (ActivityItem activityItem : activityItemsList) {
                List<ActivityItem> list = new ArrayList<>();
                final long TIME_WINDOW = 21600000L; // 6 hour
                final long min = activityItem.occurred_at.getTime() - TIME_WINDOW;
                final long max = activityItem.occurred_at.getTime() + TIME_WINDOW;
                for (ActivityItem item : activityItemsList) {
                    if (item.occurred_at.getTime() >= min && item.occurred_at.getTime() <= max) {
                        list.add(item);
                    }
                }

                if (maxList == null || maxList.size() < list.size()) {
                    maxList = list;
                }

            }
            if (maxList != null && maxList.size() >= 3) {
                if (!orderedGroupsByVintage.containsKey(vintage)) {
                    orderedGroupsByVintage.put(vintage, new ArrayList<>());
                }
                orderedGroupsByVintage.get(vintage).addAll(maxList);
            }
        }

        // Create output items and group the items calculated earlier.

        List<ActivityItem> activityItemsOutput = new ArrayList<>(activityItems.size());
        List<ActivityItem> usedItems = new ArrayList<>();
        // Walks the input order so each group appears where its first member would have been.
        // Items with a null object_type are dropped, and members of a group already emitted are
        // skipped through usedItems.
        for (ActivityItem item : activityItems) {
            if (item.object_type == null || usedItems.contains(item)) {
                continue;
            }
            List<ActivityItem> orderedList = null;
            for (Long key : orderedGroupsByVintage.keySet()) {
                if (orderedGroupsByVintage.get(key).contains(item)) {
                    List<ActivityItem> list = orderedGroupsByVintage.get(key);
                    // Sorts the stored group in place, then reorders it so UserVintageBackend
                    // items whose review has a non-empty note come first; each part keeps the
                    // sorted order.
                    Collections.sort(list, new ActivityTimeComparator());

                    // Put reviews with notes first.
                    List<ActivityItem> reviewsWithNotes = new ArrayList<>();
                    List<ActivityItem> reviewsWithoutNotes = new ArrayList<>();
                    for (ActivityItem itemToSplit : list) {
                        if (itemToSplit.getObject() instanceof UserVintageBackend && ((UserVintageBackend) itemToSplit.getObject()).review != null &&
                                !TextUtils.isEmpty(((UserVintageBackend) itemToSplit.getObject()).review.getNote())) {
                            reviewsWithNotes.add(itemToSplit);
                        } else {
                            reviewsWithoutNotes.add(itemToSplit);
                        }
                    }
                    orderedList = new ArrayList<>();
                    orderedList.addAll(reviewsWithNotes);
                    orderedList.addAll(reviewsWithoutNotes);
                    break;
                }
            }
            if (orderedList != null && !orderedList.isEmpty()) {
                usedItems.addAll(orderedList);

                ActivityItem listItem = new ActivityItem();
                // The grouped item takes its id and subject_id from the first entry after that
                // reordering, so a review with a note wins over an earlier review without one.
                listItem.id = orderedList.get(DEFAULT_INDEX).id;
                listItem.object_type = ActivityObjectType.grouped;
                listItem.subject_id = orderedList.get(DEFAULT_INDEX).subject_id;
                GroupedActivities groupedActivities = new GroupedActivities();
                groupedActivities.activityItems = orderedList;

                // Find the story item of the same subject closest in time to the group.
                final long filterStoryHours = 3;
                ActivityItem closestStory = null;
                final long subjectId = listItem.subject_id;
                Date anchor = orderedList.get(DEFAULT_INDEX).occurred_at;
                for (ActivityItem original : activityItems) {
                    if (original.occurred_at != null
                            && original.occurred_at.getTime() >= anchor.getTime() - TimeUnit.HOURS.toMillis(filterStoryHours)
                            && original.occurred_at.getTime() <= anchor.getTime() + TimeUnit.HOURS.toMillis(filterStoryHours)
                            && ActivityObjectType.story.equals(original.object_type)
                            && subjectId == original.subject_id)
                    {
                        if (closestStory == null
                                || Math.abs(original.occurred_at.getTime() - anchor.getTime()) < Math.abs(closestStory.occurred_at.getTime() - anchor.getTime())) {
                            closestStory = original;
                        }
                    }
                }
                groupedActivities.story = closestStory;

                listItem.setObject(groupedActivities);

                // If there is a story, keep it for later removal.
                if (groupedActivities.story != null) {
                    removeFromOutputSet.add(groupedActivities.story);
                }
                activityItemsOutput.add(listItem);
            } else {
                activityItemsOutput.add(item);
            }
        }

        // If we have transformed any grouping containing a story, remove those.
        for (ActivityItem toRemove : removeFromOutputSet) {
            // remove drops the first element that equals the story under ActivityItem.equals.
            activityItemsOutput.remove(toRemove);
        }

        activityItemsOutput.size();

        return activityItemsOutput;
    }

}
