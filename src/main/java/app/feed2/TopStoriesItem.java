/*
 * Shows a row holding a list of top stories, with a badge counting the stories that are new since
 * the user last saw the section. The row's feed item carries the list of TopStory objects, and
 * binding counts the new ones, records the viewing time in preferences and hands the list to a new
 * nested adapter. The stored time and the cached count work together: the count is taken once per
 * adapter instance, against the time that was saved before it.
 */
package app.feed2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CompositeTask;
import app.feed.BadgeUtils;
import app.locationpicker.TouchDispatchListener;
import sections.SectionHost;
import app.wine.list.TopStoryDelegateRegistration;
import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.TopStory;

import java.util.ArrayList;
import java.util.List;

public class TopStoriesItem extends FeedAdapter {
    /**
     * Null until the first bind; after that it holds the count, so later binds reuse it instead of
     * measuring against the time just saved.
     */
    public Integer viewedFriendsCount;

    public TopStoriesItem(SectionHost host, FragmentActivity activity) {
        super(host, activity);
    }

    public static int countNewFriends(List<TopStory> topStories) {
        // A stored value of zero means that no viewing time has been saved yet, and every story
        // then counts as new.
        long prefViewedFriendsSection = CoreApplication.instance.getPreferences().getLong("pref_viewed_friends_section", 0);
        if (prefViewedFriendsSection > 0) {
            int viewedCount = 0;
            for (TopStory ts : topStories) {
                // Each story is judged by the creation time of its first activity item, so each
                // must have at least one; e.g. a saved time T with stories created at T-1, T+5 and
                // T+9 gives 2.
                if (ts.activityItems.get(0).getCreated_at().getTime() > prefViewedFriendsSection) {
                    viewedCount++;
                }
            }
            return viewedCount;
        } else {
            return topStories.size();
        }
    }

    public void bindTopStories(TopStoriesViewHolder holder, int position) {
        ActivityItemBase activityItem = getItem(position);
        List<TopStory> topStories = (ArrayList<TopStory>) activityItem.getObject();

        if (viewedFriendsCount == null) {
            viewedFriendsCount = countNewFriends(topStories);
            // The current time is saved right after counting, so the next adapter instance counts
            // only stories created after this view.
            CoreApplication.instance.getPreferences().edit().putLong("pref_viewed_friends_section", System.currentTimeMillis()).apply();
        }
        int itemCount = topStories.size();

        BadgeUtils.setBadgeCount(viewedFriendsCount, holder.itemView, false);

        // A new nested adapter is built on each bind, so the inner list always shows the stories
        // of the item being bound.
        TopStoryDelegateRegistration adapter = new TopStoryDelegateRegistration(activity, topStories, new CompositeTask(this, holder));
        holder.topStoriesList.setAdapter(adapter);
    }

    @Override
    public TopStoriesViewHolder onCreateViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.feed_item_top_story, group, false);

        TopStoriesViewHolder holder = new TopStoriesViewHolder(view);
        holder.topStoriesList.setOnTouchListener(new TouchDispatchListener(this, holder, 1));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopStories((TopStoriesViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindTopStories((TopStoriesViewHolder) holder, position);
    }

    @Override
    public FeedViewHolder createHolder(ViewGroup group, View view) {
        return null;
    }

    public static class TopStoriesViewHolder extends FeedViewHolder {
        public final RecyclerView topStoriesList;

        public TopStoriesViewHolder(View view) {
            super(view);

            topStoriesList = (RecyclerView) view.findViewById(R.id.top_stories);
            TextView badge = (TextView) view.findViewById(R.id.badge);
            CardView cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }

}
