package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.AppProcess;
import com.soltator.activities.MainActivity;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonParser;
import org.greenrobot.eventbus.EventBus;
import app.model2.WineIdList;
import app.feed2.StoryItem;
import app.wine.list.ActivityFeedAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.click.ActivityFeedFragment;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.workers.TestWorkManager;
import android.widget.ToggleButton;
import soltator.web.app.R;

/** The social jobs against the API stand-in, with a second user who acts through the API. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                into.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
        }
        return into;
    }

    private String beaToken;

    /** Bea signs up, then Ann, who is signed in on the phone. */
    private UserBackend beaAndAnnSignedUp() throws Exception {
        TestWorkManager.install();
        UserBackend bea = AppProcess.signUp("bea@example.com");
        beaToken = AppProcess.token("bea@example.com");
        AppProcess.signUp("ann@example.com");
        return bea;
    }

    /** Ann, signed in on the phone, follows Bea, who rates a wine; the Feed tab is open. */
    private ActivityFeedFragment feedOfAnnWhoFollowsBea() throws Exception {
        return feedOfAnnWhoFollowsBea(null);
    }

    /** As above; with a story's text, Bea then tells that story too. */
    private ActivityFeedFragment feedOfAnnWhoFollowsBea(String story) throws Exception {
        Context context = AppProcess.startWithServer();
        UserBackend bea = beaAndAnnSignedUp();
        AppProcess.call(AppProcess.token("ann@example.com"), "POST", "follow_user?id=" + bea.getId());
        AppProcess.rate(beaToken, 4.5f, "Dark+cherries");
        if (story != null) {
            storyId = JsonParser.parseString(AppProcess.call(beaToken, "POST", "create_story?text=" + story)).getAsJsonObject().get("id").getAsLong();
        }

        main = AppProcess.launchMain(context);
        // The splash's load of Ann's data empties the user wine tables: done before the feed keeps Bea's wine.
        TestWorkManager.awaitUniqueWork("queue_user_vintage");
        main.tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        ActivityFeedFragment feed = (ActivityFeedFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ActivityFeedFragment).findFirst().get();
        AppProcess.await(() -> texts(feed.recyclerView, new ArrayList<>()).contains("Dark cherries"));
        return feed;
    }

    private MainActivity main;

    @Test
    public void feedTab_followedUserRatesAWine_showsInTheFeed() throws Exception {
        ActivityFeedFragment feed = feedOfAnnWhoFollowsBea();
        List<String> shown = texts(feed.recyclerView, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("4.5") && shown.contains("Maison Delacroix") && shown.contains("Blanc de Blancs 2015"));
    }

    @Test
    public void feedTab_likeARating_ownerNotified_emptyCommentNotSent() throws Exception {
        ActivityFeedFragment feed = feedOfAnnWhoFollowsBea();
        ToggleButton like = feed.recyclerView.findViewById(R.id.like);
        // The rating's toggles read what they do.
        assertEquals("Like", like.getText().toString());
        assertEquals("Wishlist", ((ToggleButton) feed.recyclerView.findViewById(R.id.wishlist)).getText().toString());
        like.setPressed(true);
        like.performClick();
        assertEquals("Liked", like.getText().toString());
        feed.recyclerView.findViewById(R.id.comment).performClick();
        CommentFeedActivity comments = AppProcess.opened(Robolectric.buildActivity(CommentFeedActivity.class,
                shadowOf(main).getNextStartedActivity()).setup());
        AppProcess.await(() -> AppProcess.call(beaToken, "GET", "get_user_notifications?p1=0&p2=50").contains("\"activity\":\"LIKE\""));
        assertTrue(AppProcess.call(beaToken, "GET", "get_activity_likes?activity_id=" + comments.activityId).contains("Ann Lee"));

        // An empty comment sends nothing.
        comments.postCommentButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[]", AppProcess.call(beaToken, "GET", "get_activity_comments?activity_id=" + comments.activityId));
    }

    /** Ann follows Bea, who rates a wine and then tells a story; the Feed tab shows the story above the rating. */
    private ActivityFeedFragment feedWithBeasStory() throws Exception {
        ActivityFeedFragment feed = feedOfAnnWhoFollowsBea("Cellar+night");
        AppProcess.await(() -> ((ActivityFeedAdapter) feed.recyclerView.getAdapter()).viewTypes.contains(ActivityFeedAdapter.ActivityFeedViewType.STORY));
        return feed;
    }

    private long storyId;

    @Test
    public void feedTab_storyDeleted_itsOwnRowIsReportedRemoved() throws Exception {
        ActivityFeedFragment feed = feedWithBeasStory();
        ActivityFeedAdapter adapter = (ActivityFeedAdapter) feed.recyclerView.getAdapter();
        int storyRow = adapter.getGlobalPosition(adapter.storySection, 0);
        assertTrue(storyRow < adapter.getItemCount() - 1);
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        // The story, the section's last row, is deleted: its row, above the rating, goes.
        EventBus.getDefault().postSticky(new WineIdList(Collections.singletonList(storyId)));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(storyRow), removed);
    }

    @Test
    public void feedTab_storyWithoutImageInARecycledRow_showsNoEarlierImage() throws Exception {
        ActivityFeedFragment feed = feedWithBeasStory();
        ActivityFeedAdapter adapter = (ActivityFeedAdapter) feed.recyclerView.getAdapter();
        StoryItem.StoryViewHolder row = (StoryItem.StoryViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(adapter.getGlobalPosition(adapter.storySection, 0));
        // The row showed another story's image before it was recycled; this story has none.
        row.image.setImageDrawable(new ColorDrawable(Color.RED));
        adapter.onBindViewHolder(row, row.getAdapterPosition());
        assertNull(row.image.getDrawable());
    }

    /** The comments screen of an activity, opened as a comment notification opens it. */
    private CommentFeedActivity openComments(Context context, long activityId, long ownerId) throws Exception {
        Intent intent = new Intent(context, CommentFeedActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("arg_user_id", ownerId);
        CommentFeedActivity comments = AppProcess.opened(Robolectric.buildActivity(CommentFeedActivity.class, intent).setup());
        AppProcess.await(() -> comments.feedItems != null);
        return comments;
    }

    /** The texts on screen once the list is scrolled down to its comments, below the rating. */
    private static List<String> shownComments(CommentFeedActivity comments) {
        comments.feedView.scrollToPosition(comments.feedItems.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        return texts(comments.feedView, new ArrayList<>());
    }

    @Test
    public void commentsScreen_job3_ownCommentEditedThenDeletedByTheOwner() throws Exception {
        Context context = AppProcess.startWithServer();
        UserBackend bea = beaAndAnnSignedUp();
        long activityId = AppProcess.rate(beaToken, 4.5f, "Dark+cherries");
        String stored = "get_activity_comments?activity_id=" + activityId;

        // Ann comments, and edits her comment through its row's edit button.
        CommentFeedActivity comments = openComments(context, activityId, bea.getId());
        comments.commentInput.setText("Lovely");
        comments.postCommentButton.performClick();
        AppProcess.await(() -> shownComments(comments).contains("Lovely"));
        comments.feedView.findViewById(R.id.edit_comment_txt).performClick();
        comments.commentInput.setText("Lovely and ripe");
        comments.postCommentButton.performClick();
        AppProcess.await(() -> AppProcess.call(beaToken, "GET", stored).contains("Lovely and ripe"));
        AppProcess.await(() -> shownComments(comments).contains("Lovely and ripe"));

        // Bea, the activity's owner, sees it under Ann's name and deletes it from its row.
        app.login.EmailAuth.loginEmail("bea@example.com", "secret", false);
        CommentFeedActivity owners = openComments(context, activityId, bea.getId());
        AppProcess.await(() -> shownComments(owners).contains("Lovely and ripe"));
        assertEquals("Ann Lee", ((TextView) owners.feedView.findViewById(R.id.userNameAndRatings)).getText().toString());
        owners.feedView.findViewById(R.id.delete).performClick();
        AppProcess.await(() -> AppProcess.call(beaToken, "GET", stored).equals("[]"));
        AppProcess.await(() -> !shownComments(owners).contains("Lovely and ripe"));
    }
}
