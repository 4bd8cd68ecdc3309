/*
 * Assembles one activity's card as an ordered list of bands held by the BandContainer base: an
 * optional content band picked by the activity's object type, then a likes band, then a comment
 * band. The constructor does all the work, and the three public fields keep handles to the bands
 * it added so callers can reach them directly.
 */
package app.wine.list;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.soltator.jsonModels.ActivityItem;
import com.soltator.views.PicassoHelper;

import bands.BandContainer;
import app.explore.DisplayMode;
import app.feed2.CommentFeedAdapter;
import app.feed2.FeedAdapter;
import app.feed2.LikesItem;
import app.feed2.StoryItem;
import app.feed2.TopStoriesItem;
import app.feed2.UserRatedAdapter;
import app.feed2.WebContentAdapter;

public class ActivityFeedItems extends BandContainer {

    public final FeedAdapter contentItem;
    public final LikesItem headerItem;
    public final CommentFeedAdapter footerItem;

    public ActivityFeedItems(FragmentActivity context, ActivityItem item, FeedAdapter.FeedHost host, CommentFeedAdapter.CommentListener listener, boolean collapsed, DisplayMode mode) {
        FeedAdapter.FeedListener feedListener = new FeedAdapter.FeedListener() {
        };

        // Adds the valid instance of the activity card for this type of activity
        switch (item.object_type) {
            // Only user_vintage receives the collapsed flag, and only user_vintage and story get
            // the feed listener; the other card types are built with context alone.
            case user_vintage:
                UserRatedAdapter  userRatedAdapter = new UserRatedAdapter(this, context, mode);
                this.contentItem = userRatedAdapter;
                userRatedAdapter.listener = feedListener;
                userRatedAdapter.collapsed = collapsed;
                break;
            case topStories:
                this.contentItem = (new TopStoriesItem(this, context));
                break;
            case story:
                // The activity itself is cast to PicassoHelper.BlurCallback, so showing a story
                // from a FragmentActivity that doesn't implement it throws ClassCastException
                // here.
                StoryItem storyItem = new StoryItem(this, context, (PicassoHelper.BlurCallback) context, mode);
                this.contentItem = storyItem;
                this.contentItem.listener = feedListener;
                break;
            case web_content:
                this.contentItem = new WebContentAdapter(this, context);
                break;
            // For any other type contentItem stays null and no content band is added, so the card
            // holds just the likes and comment bands.
            default:
                Log.w("m", "Unhandled type...: " + item.object_type);
                this.contentItem = null;
                break;
        }
        // Every content band shows links, reports to the given host, and has counts and stats
        // turned off before it is added first in band order.
        if (this.contentItem != null) {
            this.contentItem.showLinks = true;
            this.contentItem.host = host;
            this.contentItem.countsHidden = true;
            this.contentItem.statsDisabled = true;
            this.bands.add(this.contentItem);
        }

        this.headerItem = new LikesItem(this, context, item);
        this.bands.add(this.headerItem);

        this.footerItem = new CommentFeedAdapter(this, context, item, listener);
        this.footerItem.showLinks = true;
        this.bands.add(this.footerItem);
    }
}
