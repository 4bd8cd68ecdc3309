/*
 * Feeds one RecyclerView from several section adapters, each holding the items of one activity
 * kind. viewTypes is the shared index: entry p names the section that owns global row p. Every
 * insert or removal must change viewTypes and that section's items list together, or later lookups
 * land on the wrong item. insertItem routes items by their object_type, and getItem and getItemId
 * turn a global position into a section plus a position inside it. The two remove methods notify
 * the RecyclerView; insert, add and clear send no notification.
 */
package app.wine.list;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;

import app.explore.DisplayMode;
import app.feed2.FeedAdapter;
import app.feed2.OnboardingItem;
import app.feed2.RegisterNowItem;
import app.feed2.StoryItem;
import app.feed2.TopStoriesItem;
import app.feed2.UserRatedAdapter;
import app.feed2.UserRatedAdapter2;
import app.feed2.WebContentAdapter;
import app.feed2.WelcomeHeaderItem;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.GroupedActivities;
import com.soltator.views.PicassoHelper;

import sections.AdapterContext;
import sections.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityFeedAdapter extends AdapterContext<ActivityFeedAdapter.ActivityFeedViewType> {
    public final UserRatedAdapter userRatedSection;
    public final UserRatedAdapter2 userRatedGroupSection;
    public final TopStoriesItem topStoriesSection;
    public final WelcomeHeaderItem headerSection;
    public final OnboardingItem onboardingSection;
    /**
     * Stays null when StoryItem construction fails in the constructor, and in that case no STORY
     * section is registered.
     */
    public StoryItem storySection;
    public final WebContentAdapter webContentSection;
    public final RegisterNowItem registerNowSection;
    /**
     * Holds one entry per feed row in display order, naming the section that owns the row. The 50
     * is only a starting capacity, and the list grows as needed.
     */
    public final List<ActivityFeedViewType> viewTypes;

    public ActivityFeedAdapter(
            final FeedPresenter explorerFragment,
            final FragmentActivity activity,
            final DisplayMode screenMode) {

        this.viewTypes = new ArrayList<>(50);
        // Stable ids rely on getItemId, which returns the id field of the item shown at the row.
        this.setHasStableIds(true);

        this.userRatedSection = new UserRatedAdapter(
                this,
                activity,
                screenMode);
        this.sections.put(ActivityFeedViewType.USER_RATED, this.userRatedSection);

        this.userRatedGroupSection = new UserRatedAdapter2(
                this,
                explorerFragment,
                activity);
        this.sections.put(ActivityFeedViewType.USER_RATED_GROUP, this.userRatedGroupSection);

        this.topStoriesSection = new TopStoriesItem(this, activity);
        this.sections.put(ActivityFeedViewType.TOP_STORIES, this.topStoriesSection);

        this.headerSection = new WelcomeHeaderItem(this, activity);
        this.sections.put(ActivityFeedViewType.HEADER, this.headerSection);

        this.onboardingSection = new OnboardingItem(this, activity);
        this.sections.put(ActivityFeedViewType.ONBOARDING, this.onboardingSection);

        // The activity is cast to PicassoHelper.BlurCallback. If that cast or the StoryItem
        // constructor throws, the error is logged, storySection stays null and STORY gets no
        // section, while the sections after it are still created.
        try {
            this.storySection = new StoryItem(
                    this,
                    activity,
                    (PicassoHelper.BlurCallback) activity,
                    screenMode);
            this.storySection.showLinks = true;
            this.sections.put(ActivityFeedViewType.STORY, this.storySection);
        } catch (Exception e) {
            Log.e("a", "Exception", e);
        }
        this.webContentSection = new WebContentAdapter(this, activity);
        this.sections.put(ActivityFeedViewType.WEB_CONTENT, this.webContentSection);
        this.registerNowSection = new RegisterNowItem(this, activity);
        this.sections.put(ActivityFeedViewType.REGISTER_NOW, this.registerNowSection);
    }

    @Override
    public long getItemId(final int position) {
        // Finds the owning section through viewTypes and the position inside it through
        // getPositionInSection, then returns that item's id. A position beyond viewTypes throws
        // from the list.
        synchronized (this) {
            android.util.Log.d("ActivityFeedAdapter", "ActivityFeedAdapter#getItemId: " + position);
            final int relativePosition = this.getPositionInSection(position);
            final FeedAdapter adapter = (FeedAdapter) this.sections.get(this.getSectionForPosition(position));
            final long id = adapter.getItem(relativePosition).id;
            android.util.Log.d("ActivityFeedAdapter", "ActivityFeedAdapter#id: " + id);
            return id;
        }

    }

    public List<ActivityItem> getItems() {
        synchronized (this) {
            // Builds a new list in feed order by resolving each global position through getItem,
            // so editing the returned list leaves the sections unchanged.
            final List<ActivityItem> items = new ArrayList<>(getItemCount());
            for (int i = 0; i < getItemCount(); ++i) {
                items.add(getItem(i));
            }
            return items;
        }
    }

    @Override
    public Enum getSectionType(final int position) {
        // Uses the argument as an ordinal into ActivityFeedViewType, so 2 gives USER_RATED. Any
        // value above 7 or below 0 throws, and the order of the enum constants decides the
        // mapping.
        return ActivityFeedViewType.values()[position];
    }

    public void insertItem(final int index, final ActivityItem activityItem) {
        synchronized (this) {
            // An item with a null object_type is dropped without a log, and an unlisted type is
            // logged and dropped; in both cases viewTypes is unchanged.
            final ActivityObjectType objectType = activityItem.object_type;
            if (objectType != null) {
                switch (objectType) {
                    case header:
                        this.insertIntoSection(index, activityItem, this.headerSection, ActivityFeedViewType.HEADER);
                        return;
                    case onboarding:
                        this.insertIntoSection(index, activityItem, this.onboardingSection, ActivityFeedViewType.ONBOARDING);
                        return;
                    case grouped:
                        this.insertIntoSection(index, activityItem, this.userRatedGroupSection, ActivityFeedViewType.USER_RATED_GROUP);
                        return;
                    case user_vintage:
                        this.insertIntoSection(index, activityItem, this.userRatedSection, ActivityFeedViewType.USER_RATED);
                        return;
                    case topStories:
                        this.insertIntoSection(index, activityItem, this.topStoriesSection, ActivityFeedViewType.TOP_STORIES);
                        return;
                    case story:
                        this.insertIntoSection(index, activityItem, this.storySection, ActivityFeedViewType.STORY);
                        return;
                    case web_content:
                        this.insertIntoSection(index, activityItem, this.webContentSection, ActivityFeedViewType.WEB_CONTENT);
                        return;
                    case registerNow:
                        this.insertIntoSection(index, activityItem, this.registerNowSection, ActivityFeedViewType.REGISTER_NOW);
                        return;
                    default:
                        Log.w("a", "Unhandled type...: " + activityItem.object_type);
                        return;
                }
            }
        }
    }

    /**
     * index is a global feed position from 0 up to viewTypes.size(). viewTypes gets the new entry
     * first, so section.getFeedPosition runs with the new row already counted, and the item is
     * inserted at the position it returns.
     */
    public void insertIntoSection(final int index, final ActivityItem activityItem, final FeedAdapter section, final ActivityFeedViewType viewType) {
        synchronized (this) {
            this.viewTypes.add(index, viewType);
            // Locks are taken adapter first, then section, here and in clearAllItems; keeping one
            // order stops two threads from holding them crosswise.
            synchronized (section) {
                section.items.add(section.getFeedPosition(index), activityItem);
            }
        }
    }

    public void addItem(final ActivityItem activityItem) {
        synchronized (this) {
            // Using the current row count as the index appends the item, so repeated calls keep
            // arrival order.
            this.insertItem(this.viewTypes.size(), activityItem);
        }
    }

    public void addAllItems(final List<ActivityItem> items) {
        synchronized (this) {
            // The whole batch goes through addItem in list order under one lock, so no other
            // synchronized call on this adapter runs between the items.
            for (final ActivityItem activityItem : items) {
                this.addItem(activityItem);
            }
        }
    }

    public void clearAllItems() {
        synchronized (this) {
            // Empties viewTypes and the items of every registered section. Each section must be a
            // FeedAdapter or the cast throws.
            this.viewTypes.clear();
            for (SectionAdapter adapter : this.sections.values()) {
                FeedAdapter section = (FeedAdapter) adapter;
                synchronized (section) {
                    section.items.clear();
                }
            }
        }
    }

    public void removeStoryById(final Long id) {
        synchronized (this) {
            // Removes the first story whose object_id equals id from both viewTypes and the story
            // section, then notifies that single row; id must be non-null. getGlobalPosition runs
            // before either removal, while index still points at the story. Returning right away
            // keeps the for-each loop from stepping on the changed list.
            final List<ActivityItem> storyItems = this.storySection.getItems();
            for (final ActivityItem story : storyItems) {
                if (id.equals(story.object_id)) {
                    final int index = storyItems.indexOf(story);
                    final int globalPosition = this.getGlobalPosition(this.storySection, index);
                    this.viewTypes.remove(globalPosition);
                    storyItems.remove(index);
                    this.notifyItemRemoved(globalPosition);
                    return;
                }
            }
        }
    }

    @Override
    public ActivityFeedViewType getSectionForPosition(final int index) {
        synchronized (this) {
            // -1 is RecyclerView.NO_POSITION and yields null rather than an exception; any other
            // out-of-range index throws from the list.
            if (index == -1) {
                android.util.Log.d("ActivityFeedAdapter", "We need a position!");
                return null;
            }
            return this.viewTypes.get(index);
        }
    }

    public ActivityItem getItem(final int position) {
        synchronized (this) {
            android.util.Log.d("ActivityFeedAdapter", "ActivityFeedAdapter#getItem: " + position);
            // Uses the same section lookup as getItemId, but returns the item itself.
            final int relativePosition = this.getPositionInSection(position);
            final ActivityFeedViewType sectionType = this.getSectionForPosition(position);
            FeedAdapter section = (FeedAdapter) this.sections.get(sectionType);
            return section.getItem(relativePosition);
        }
    }

    public void removeGroupedItemById(final Long id) {
        synchronized (this) {
            // Makes two passes. The first finds the grouped row whose embedded story has this
            // object_id, and the second finds the standalone story with the same object_id. Each
            // pass removes and notifies at most one row. Every grouped item's getObject must be a
            // GroupedActivities or the cast throws.
            final List<ActivityItem> groupedItems = this.userRatedGroupSection.getItems();
            for (final ActivityItem groupItem : groupedItems) {
                final ActivityItemBase story = ((GroupedActivities)groupItem.getObject()).story;
                if (story != null && id.equals(story.object_id)) {
                    final int index = groupedItems.indexOf(groupItem);
                    ((GroupedActivities)groupedItems.get(index).getObject()).story = null;
                    final int globalPosition = this.getGlobalPosition(this.userRatedGroupSection, index);
                    this.viewTypes.remove(globalPosition);
                    groupedItems.remove(index);
                    this.notifyItemRemoved(globalPosition);
                    break;
                }
            }
            final List<ActivityItem> storyItems = this.storySection.getItems();
            // The break right after removal stops the for-each iterator before it reads the
            // changed list.
            for (final ActivityItem storyItem : storyItems) {
                if (id.equals(storyItem.object_id)) {
                    this.getItems().remove(storyItem);
                    final int storyIndex = storyItems.indexOf(storyItem);
                    // The viewTypes slot is found before the story is removed, while storyIndex still
                    // points at it.
                    final int globalPosition = this.getGlobalPosition(this.storySection, storyIndex);
                    this.viewTypes.remove(globalPosition);
                    this.storySection.getItems().remove(storyIndex);
                    this.notifyItemRemoved(globalPosition);
                    break;
                }
            }
        }
    }

    /**
     * Lets DiffUtil compare two feed snapshots: rows are the same item when their ids match, and
     * unchanged when equals holds. The lists are held by reference, so they must not change while
     * a diff runs.
     */
    public static class ActivityItemDiffCallback extends DiffUtil.Callback {
        public final List<ActivityItem> newItems;
        public final List<ActivityItem> oldItems;

        public ActivityItemDiffCallback(final List<ActivityItem> oldItems, final List<ActivityItem> newItems) {
            this.newItems = newItems;
            this.oldItems = oldItems;
        }

        @Override
        public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
            return this.oldItems.get(oldItemPosition).equals(this.newItems.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
            return this.oldItems.get(oldItemPosition).id == this.newItems.get(newItemPosition).id;
        }

        @Override
        public int getOldListSize() {
            return this.oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return this.newItems.size();
        }

        @Override
        public Object getChangePayload(final int oldItemPosition, final int newItemPosition) {
            // A null payload makes RecyclerView rebind each changed row in full instead of
            // applying a partial update.
            return null;
        }
    }

    /**
     * getSectionType maps ordinals to these constants, so adding or reordering them changes what
     * each ordinal means.
     */
    public enum ActivityFeedViewType {
        HEADER,
        USER_RATED_GROUP,
        USER_RATED,
        TOP_STORIES,
        ONBOARDING,
        STORY,
        WEB_CONTENT,
        REGISTER_NOW
    }
}
