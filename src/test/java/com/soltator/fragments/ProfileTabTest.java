package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.activities.RegisterActivity;
import com.soltator.activities.UserWineListsTest;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.workers.TestWorkManager;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.model2.BackgroundChangedEvent;
import app.network2.SessionManagerTest;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The profile tab of the main screen, for a user who has not registered, and for one whose own review a wine page listed. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    @Config(application = SessionManagerTest.SessionApplication.class)
    public void profileTab_unregisteredUserWithWines_countsLabelled_registerNowOpensRegisterScreen() throws Exception {
        Context context = AppProcess.start();
        // Three bottles of a wine in the user's cellar on the phone, and a wine on their wishlist.
        UserVintage wine = new UserVintage();
        wine.setUser_id(CoreApplication.getUserId());
        wine.setVintage_id(7L);
        wine.setCellar_count(3);
        wine.setCreated_at(new Date());
        wine.setLocal_label_id(0L);
        DatabaseHelper.getUserVintageDao2().insert(wine);
        UserVintage wished = new UserVintage();
        wished.setUser_id(CoreApplication.getUserId());
        wished.setVintage_id(8L);
        wished.setCellar_count(0);
        wished.setWishlisted_at(new Date());
        wished.setCreated_at(new Date());
        wished.setLocal_label_id(1L);
        DatabaseHelper.getUserVintageDao2().insert(wished);
        MainActivity main = AppProcess.launchMain(context);

        ProfileFragment profile = profileTab(main);

        // The list shows the header: the user the server knows, the counts of the wines on the phone, the prompt.
        View header = profile.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(header.getHeight() > 0 && profile.recyclerView.getHeight() > 0);
        assertEquals(CoreApplication.getUserId(), profile.user.getId().longValue());
        assertEquals("2", ((TextView) header.findViewById(R.id.my_wines_count)).getText().toString());
        assertEquals("0", ((TextView) header.findViewById(R.id.ratings_count)).getText().toString());
        assertEquals("1", ((TextView) header.findViewById(R.id.wishlist_count)).getText().toString());
        assertEquals("3", ((TextView) header.findViewById(R.id.cellar_count)).getText().toString());
        // Each count has its word under it.
        assertEquals("My wines", UserWineListsTest.labelUnder(header, R.id.my_wines_count));
        assertEquals("Ratings", UserWineListsTest.labelUnder(header, R.id.ratings_count));
        assertEquals("Wishlist", UserWineListsTest.labelUnder(header, R.id.wishlist_count));
        assertEquals("My cellar", UserWineListsTest.labelUnder(header, R.id.cellar_count));
        TextView prompt = header.findViewById(R.id.unregistered_user_view);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(main.getString(R.string.fond_of_your_soltator_wines_remember_to_create_and_account_so_that_you_never_lose_them_register_now),
                prompt.getText().toString());

        prompt.performClick();
        Intent register = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("MainActivity", register.getStringExtra("from"));
    }

    @Test
    @Config(application = SessionManagerTest.SessionApplication.class)
    public void profileTab_backgroundChanged_bandsShownOnce() throws Exception {
        MainActivity main = AppProcess.launchMain(AppProcess.start());
        ProfileFragment profile = profileTab(main);
        int rows = profile.bandAdapter.getItemCount();

        // A new background rebinds the header; the bands under it are not added again.
        EventBus.getDefault().post(new BackgroundChangedEvent());
        ShadowLooper.idleMainLooper();
        assertEquals(rows, profile.bandAdapter.getItemCount());
    }

    @Test
    public void profileTab_afterAWinePageListedTheUsersOwnReview_followersAndFollowingReadTheirCounts() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        // Ann rated the Blanc de Blancs on her other phone; its page here lists her review (and keeps her as its writer).
        AppProcess.rate(AppProcess.token("ann@example.com"), 4f, "Dark+cherries");
        AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, new Intent().putExtra("VINTAGE_ID", 7L)).setup());
        AppProcess.await(() -> DatabaseHelper.getUserDao2().load(CoreApplication.getUserId()) != null);
        MainActivity main = AppProcess.launchMain(context);
        TestWorkManager.awaitUniqueWork("queue_user_vintage");

        main.tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ProfileFragment).findFirst().get();
        AppProcess.await(() -> profile.user != null && profile.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View header = profile.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        header.findViewById(R.id.toggle_extended).performClick();
        AppProcess.await(() -> header.findViewById(R.id.followers_count) != null);
        assertEquals("0", ((TextView) header.findViewById(R.id.followers_count)).getText().toString());
        assertEquals("0", ((TextView) header.findViewById(R.id.following_count)).getText().toString());
    }

    /** The main screen's Profile tab, once it shows the user and the counts of the wines on the phone. */
    private static ProfileFragment profileTab(MainActivity main) throws Exception {
        main.tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ProfileFragment).findFirst().get();
        AppProcess.await(() -> profile.user != null && profile.localCount != null);
        ShadowLooper.idleMainLooper();
        return profile;
    }
}
