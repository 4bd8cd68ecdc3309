package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ToggleButton;

import com.soltator.AppProcess;
import com.soltator.activities.FindFriendsActivity;
import com.soltator.activities.FollowersActivity;
import com.soltator.activities.FollowingsActivity;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.injection.ApiConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import app.network2.SessionManager;
import soltator.web.app.R;

import static app.feed.SocialJobsTest.texts;

/**
 * Ann finds Bea by her name and follows her (the search goes over
 * the stand-in's websocket); a follow of a private Bea is a request until Bea accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    @After
    public void endProcess() throws Exception {
        System.clearProperty(ApiConfig.WEBSOCKET_URL_PROPERTY);
        AppProcess.end();
    }

    private Context context;
    private UserBackend bea;
    private UserBackend ann;

    /** Bea signs up (the app's sign-up call, her own name), then Ann, who is signed in, opens find friends and searches "Bea". */
    private FindFriendsActivity annSearchesBea(boolean beaIsPrivate) throws Exception {
        context = AppProcess.startWithServer();
        System.setProperty(ApiConfig.WEBSOCKET_URL_PROPERTY, AppProcess.server.webSocketUrl());
        TestWorkManager.install();
        bea = SessionManager.getInstance().getApi().createNewUser(
                new CreateNewUserBody("bea@example.com", "secret", "Bea", "Stone", null, null, "us", "en", false)).execute().body();
        if (beaIsPrivate) {
            beaCalls("PUT", "update_user_settings", "{\"visibility\":\"authorized\"}");
        }
        ann = AppProcess.signUp("ann@example.com");

        FindFriendsActivity screen = AppProcess.opened(Robolectric.buildActivity(FindFriendsActivity.class, new Intent(context, FindFriendsActivity.class)).setup());
        screen.searchView.setIconified(false);
        screen.searchView.setQuery("Bea", false);
        View list = screen.getFragment().paginatedRecyclerView;
        AppProcess.await(() -> texts(list, new ArrayList<>()).contains("Bea Stone"));
        return screen;
    }

    private final OkHttpClient http = AppProcess.http();

    /** A call of Bea's own to the stand-in (no screen of the app shows a follow request to its receiver). */
    private String beaCalls(String method, String pathAndQuery, String json) throws Exception {
        String token = AppProcess.token("bea@example.com");
        Request call = new Request.Builder().url(AppProcess.server.baseUrl() + "/" + pathAndQuery).header("Authorization", "Bearer " + token)
                .method(method, method.equals("GET") ? null : RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = http.newCall(call).execute()) {
            return response.body().string();
        }
    }

    private static ToggleButton followButton(FindFriendsActivity screen) {
        return screen.getFragment().paginatedRecyclerView.findViewById(R.id.follow);
    }

    /** Ann's followings as her profile's header opens them. */
    private List<String> annsFollowings() throws Exception {
        Intent intent = new Intent(context, FollowingsActivity.class);
        intent.putExtra("user_name", ann.getAlias());
        intent.putExtra("userId", ann.getId());
        FollowingsActivity followings = AppProcess.opened(Robolectric.buildActivity(FollowingsActivity.class, intent).setup());
        AppProcess.await(() -> followings.flipper.getDisplayedChild() != 0);
        return texts(followings.flipper, new ArrayList<>());
    }

    @Test
    public void findFriends_job1_searchBeaAndFollow_sheIsAmongTheFollowingsWithOneFollower() throws Exception {
        FindFriendsActivity screen = annSearchesBea(false);
        assertTrue(texts(screen.getFragment().paginatedRecyclerView, new ArrayList<>()).contains("0 ratings, 0 followers"));

        followButton(screen).performClick();
        assertTrue(followButton(screen).isChecked());
        List<?>[] shown = new List<?>[1];
        AppProcess.await(() -> (shown[0] = annsFollowings()).contains("Bea Stone"));
        assertTrue(shown[0].toString(), shown[0].contains("0 wine ratings, 1 follower"));
        assertTrue(shown[0].toString(), shown[0].contains("People ANN LEE follows"));
        assertEquals(1, (int) SessionManager.getInstance().getApi().getUserInfo(bea.getId(), true, true).execute().body().statistics.getFollowers_count());
    }

    @Test
    public void findFriends_job1_beaFollowsBack_sheIsOnceAmongTheFollowersYouKnow() throws Exception {
        followButton(annSearchesBea(false)).performClick();
        AppProcess.await(() -> SessionManager.getInstance().getApi().getUserInfo(bea.getId(), true, true).execute().body().statistics.getFollowers_count() == 1);
        beaCalls("POST", "follow_user?id=" + ann.getId(), "");

        FollowersActivity followers = AppProcess.opened(Robolectric.buildActivity(FollowersActivity.class,
                new Intent(context, FollowersActivity.class).putExtra("user_name", ann.getAlias())).setup());
        List<?>[] shown = new List<?>[1];
        AppProcess.await(() -> (shown[0] = texts(followers.flipper, new ArrayList<>())).contains("Followers you know"));
        assertEquals(List.of("Followers you know", "1 people", "Bea Stone"), shown[0].subList(0, 3));
        assertEquals(shown[0].toString(), 1, shown[0].stream().filter("Bea Stone"::equals).count());
    }

    @Test
    public void findFriends_job1_followWhenOffline_notSent() throws Exception {
        FindFriendsActivity screen = annSearchesBea(false);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        followButton(screen).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(followButton(screen).isChecked());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertEquals(0, (int) SessionManager.getInstance().getApi().getUserInfo(bea.getId(), true, true).execute().body().statistics.getFollowers_count());
    }

    /** Ann asks to follow Bea, whose profile is private, with the request button of Bea's row. */
    private void annRequestsToFollowPrivateBea() throws Exception {
        FindFriendsActivity screen = annSearchesBea(true);
        assertTrue(texts(screen.getFragment().paginatedRecyclerView, new ArrayList<>()).contains(context.getString(R.string.private_profile)));
        ToggleButton request = screen.getFragment().paginatedRecyclerView.findViewById(R.id.follow_request);
        request.performClick();
        assertTrue(request.isChecked());
        AppProcess.await(() -> beaCalls("GET", "get_user_notifications?p1=0&p2=50", null).contains("FOLLOW_REQUEST"));
        assertTrue(annsFollowings().contains(context.getString(R.string.is_not_following_anyone)));
    }

    @Test
    public void findFriends_job4_followRequestToPrivateUser_acceptedThenFollowing() throws Exception {
        annRequestsToFollowPrivateBea();
        beaCalls("POST", "accept_follow_request?soltator_id=" + ann.getId(), "");
        assertTrue(annsFollowings().contains("Bea Stone"));
    }

    @Test
    public void findFriends_job4_followRequestToPrivateUser_ignoredStaysRequested() throws Exception {
        annRequestsToFollowPrivateBea();
        beaCalls("POST", "ignore_follow_request?soltator_id=" + ann.getId(), "");
        assertTrue(annsFollowings().contains(context.getString(R.string.is_not_following_anyone)));
        // Searched again, Bea's row shows the request as sent, and it can't be sent again.
        FindFriendsActivity again = AppProcess.opened(Robolectric.buildActivity(FindFriendsActivity.class, new Intent(context, FindFriendsActivity.class)).setup());
        again.searchView.setIconified(false);
        again.searchView.setQuery("Bea", false);
        AppProcess.await(() -> texts(again.getFragment().paginatedRecyclerView, new ArrayList<>()).contains(context.getString(R.string.requested_with_ellipsis)));
    }
}
