package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.soltator.AppProcess;
import com.soltator.fragments.ProfileFragment;
import com.soltator.profile.UserProfileActivity;
import com.soltator.CoreApplication;
import com.soltator.profile.LatestFragment;
import com.soltator.profile.TopRatedFragment;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.viewModels.AboutViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import app.network2.SessionManager;
import app.viewmodel.tasks.UiState;
import app.wine.list.FeedItemViewHolder;
import retrofit2.Call;
import soltator.web.app.R;

/** Another user's rated wines and wishlist (from their profile), the About screen's token request and the cellar note screen. */
@RunWith(RobolectricTestRunner.class)
public class UserWineListsTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void anotherUsersProfile_job3_showsTheirLabelledCountsAndRankInTheirCountry_andOpensTheirRatedWinesAndWishlist() throws Exception {
        AppProcess.startWithServer();
        UserBackend bea = AppProcess.signUp("bea@example.com");
        // Bea rated the Grand Vin 2015 (on her phone).
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        api.createReview(api.addWine(bea.getId(), 1L, new AddWineBody(null, null, null, null)).execute().body().getId(), 4.5f, "Cassis and cedar").execute();
        AppProcess.signUp("ann@example.com");
        // Bea's profile, as the "friend joined" notification opens it; its ratings and wishlist rows.
        UserProfileActivity page = AppProcess.opened(Robolectric.buildActivity(UserProfileActivity.class, new Intent(CoreApplication.instance,
                UserProfileActivity.class).putExtra("arg_user_id", bea.getId().longValue())).setup());
        ProfileFragment profile = (ProfileFragment) page.getSupportFragmentManager().findFragmentById(R.id.user_profile_container);
        AppProcess.await(() -> profile.user != null && profile.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View header = profile.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // Her rank by ratings among the users of the country she signed up in.
        assertEquals("1", ((TextView) header.findViewById(R.id.rank_count)).getText().toString());
        assertEquals("Rank in US", ((TextView) header.findViewById(R.id.rank_in)).getText().toString());
        // Her followers and following, each count over its label.
        assertEquals("Followers", labelUnder(header, R.id.followers_count));
        assertEquals("Following", labelUnder(header, R.id.following_count));
        assertEquals(View.VISIBLE, header.findViewById(R.id.ratings_container).getVisibility());
        assertEquals("0", ((TextView) header.findViewById(R.id.wishlist_count)).getText().toString());
        header.findViewById(R.id.ratings_container).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(RatedWinesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bea.getId().longValue(), open.getLongExtra("arg_user_id", 0));
        RatedWinesActivity rated = (RatedWinesActivity) AppProcess.opened(Robolectric.buildActivity(RatedWinesActivity.class, open).setup());
        TabLayout tabs = rated.findViewById(R.id.tab_layout);
        assertEquals("Latest", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Top rated", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        LatestFragment latest = (LatestFragment) rated.pagerAdapter.getFragment(0);
        AppProcess.await(() -> latest.loadTask == null);
        assertEquals("Grand Vin 2015", wineName(latest.listView));
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        TopRatedFragment top = (TopRatedFragment) rated.pagerAdapter.getFragment(1);
        AppProcess.await(() -> top.loadTask == null && top.adapter.getItemCount() > 0);
        assertEquals("Grand Vin 2015", wineName(top.listView));

        header.findViewById(R.id.wishlist_container).performClick();
        WishListedWinesActivity wishlist = (WishListedWinesActivity) AppProcess.opened(Robolectric.buildActivity(WishListedWinesActivity.class,
                shadowOf(page).getNextStartedActivity()).setup());
        AppProcess.await(() -> wishlist.pagerAdapter.wishlistFragment != null && wishlist.pagerAdapter.wishlistFragment.loadTask == null);
        assertEquals(wishlist.getString(R.string.no_wishlisted_wines), wishlist.pagerAdapter.wishlistFragment.emptyMessageView.getText().toString());
    }

    @Test
    public void ratedWines_noneAtFirst_showTheWineRatedMeanwhileWhenTheScreenComesBack() throws Exception {
        AppProcess.startWithServer();
        UserBackend bea = AppProcess.signUp("bea@example.com");
        AppProcess.signUp("ann@example.com");
        // Bea's rated wines, while she has rated none.
        ActivityController<RatedWinesActivity> screen = Robolectric.buildActivity(RatedWinesActivity.class, new Intent(CoreApplication.instance,
                RatedWinesActivity.class).putExtra("arg_user_id", bea.getId().longValue())).setup();
        RatedWinesActivity rated = AppProcess.opened(screen);
        LatestFragment latest = (LatestFragment) rated.pagerAdapter.getFragment(0);
        AppProcess.await(() -> latest.loadTask == null);
        assertEquals(View.VISIBLE, latest.emptyStateView.getVisibility());

        // Bea rates a wine on her phone; the screen comes back and loads it.
        AppProcess.rate(AppProcess.token("bea@example.com"), 4.5f, "Crisp");
        screen.pause().resume();
        AppProcess.await(() -> latest.loadTask == null && latest.adapter.getItemCount() > 0);
        assertEquals(View.VISIBLE, latest.listView.getVisibility());
        assertEquals(View.GONE, latest.emptyStateView.getVisibility());
    }

    @Test
    public void ratedWines_noConnection_sayNoInternetConnectionNotThatNoWinesWereRated() throws Exception {
        AppProcess.startWithServer();
        UserBackend bea = AppProcess.signUp("bea@example.com");
        AppProcess.signUp("ann@example.com");
        // Bea's rated wines, opened while the phone can't reach the server.
        AppProcess.server.stop();
        RatedWinesActivity rated = AppProcess.opened(Robolectric.buildActivity(RatedWinesActivity.class, new Intent(CoreApplication.instance,
                RatedWinesActivity.class).putExtra("arg_user_id", bea.getId().longValue())).setup());
        LatestFragment latest = (LatestFragment) rated.pagerAdapter.getFragment(0);
        AppProcess.await(() -> latest.loadTask == null);
        assertEquals(View.VISIBLE, latest.emptyStateView.getVisibility());
        assertEquals(rated.getString(R.string.no_internet_connection), latest.emptyMessageView.getText().toString());

        ((TabLayout) rated.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        TopRatedFragment top = (TopRatedFragment) rated.pagerAdapter.getFragment(1);
        AppProcess.await(() -> top.loadTask == null && top.emptyStateView.getVisibility() == View.VISIBLE);
        assertEquals(rated.getString(R.string.no_internet_connection), top.emptyMessageView.getText().toString());
    }

    /** The text under a count of the profile's stats, as its window lays them out: below the number, not over it. */
    public static String labelUnder(View header, int count) {
        View number = header.findViewById(count);
        ViewGroup column = (ViewGroup) number.getParent();
        View label = column.getChildAt(column.indexOfChild(number) + 1);
        assertTrue(label instanceof TextView && number.getBottom() > 0 && label.getTop() >= number.getBottom());
        return ((TextView) label).getText().toString();
    }

    /** The wine of a list's first row, laid out: its name under the winery's, not over it. */
    private static String wineName(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        FeedItemViewHolder row = (FeedItemViewHolder) list.findViewHolderForAdapterPosition(0);
        assertTrue(row.wineName.getTop() >= row.wineryName.getBottom());
        return row.wineName.getText().toString();
    }

    @Test
    public void about_requestUserToken_signsInAsThatUserAndRestarts() throws Exception {
        AppProcess.startWithServer();
        UserBackend other = AppProcess.signUp("bea@example.com");
        AppProcess.signUp("ann@example.com");
        AboutActivity about = AppProcess.opened(Robolectric.buildActivity(AboutActivity.class).setup());
        about.findViewById(R.id.request_token).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.token_user)).setText("bea@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppProcess.await(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertEquals(other.getId().longValue(), CoreApplication.getUserId());
        assertEquals("bea@example.com", SessionManager.getEmail());
    }

    @Test
    public void about_requestTokenOfUnknownUser_staysSignedIn() throws Exception {
        AppProcess.startWithServer();
        UserBackend ann = AppProcess.signUp("ann@example.com");
        AboutActivity about = AppProcess.opened(Robolectric.buildActivity(AboutActivity.class).setup());
        about.findViewById(R.id.request_token).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.token_user)).setText("nobody@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppProcess.await(() -> about.viewModel.state.getValue() != null);
        assertTrue(shadowOf(about).peekNextStartedActivity() == null);
        assertEquals(ann.getId().longValue(), CoreApplication.getUserId());
    }

    @Test
    public void about_requestUserToken_userNotFetched_showsTheFailureAndStaysSignedIn() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("bea@example.com");
        UserBackend ann = AppProcess.signUp("ann@example.com");
        AboutActivity about = AppProcess.opened(Robolectric.buildActivity(AboutActivity.class).setup());
        // The connection drops once the token has come: fetching the token's user fails.
        SoltatorGoRestInterface api = about.viewModel.api;
        about.viewModel = new AboutViewModel(about.getApplication(), (SoltatorGoRestInterface) Proxy.newProxyInstance(
                SoltatorGoRestInterface.class.getClassLoader(), new Class<?>[]{SoltatorGoRestInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getUser")) {
                        return Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class}, (call, callMethod, callArgs) -> {
                            throw new IOException("offline");
                        });
                    }
                    try {
                        return method.invoke(api, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }), about.viewModel.getSharedPreferences());
        about.findViewById(R.id.request_token).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.token_user)).setText("bea@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppProcess.await(() -> about.viewModel.state.getValue() instanceof UiState.Failure);
        ShadowLooper.idleMainLooper();
        assertEquals(about.getString(R.string.request_user_token_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(about).peekNextStartedActivity() == null);
        assertEquals(ann.getId().longValue(), CoreApplication.getUserId());
    }

    @Test
    public void cellarNote_typed_countsCharactersLeftAndIsKept() throws Exception {
        AppProcess.start();
        Intent open = new Intent(CoreApplication.instance, MyCellarNoteActivity.class).putExtra("arg_note", "Keep");
        MyCellarNoteActivity note = AppProcess.opened(Robolectric.buildActivity(MyCellarNoteActivity.class, open).setup());
        assertEquals("508 characters left", note.charactersTextView.getText().toString());
        note.noteEdit.append(" for 2030");
        assertEquals("499 characters left", note.charactersTextView.getText().toString());

        shadowOf(note).clickMenuItem(R.id.action_done);
        assertTrue(note.isFinishing());
        assertEquals("Keep for 2030", shadowOf(note).getResultIntent().getStringExtra("note"));
    }
}
