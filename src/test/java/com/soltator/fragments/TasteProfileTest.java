package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.UserPreferenceStyleSearchActivity;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.workers.SendWinePreferenceWorker;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import adapters.TastingPagerAdapter;
import app.network2.SessionManager;
import app.wine.list.TasteProfileAdapter;

/**
 * The taste profile on the Profile tab shows the styles of the wines the user rated; its
 * preferences take a style added through the search.
 */
@RunWith(RobolectricTestRunner.class)
public class TasteProfileTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void tasteProfile_profileTab_showsTheStylesOfTheRatedWines() throws Exception {
        ProfileFragment profile = profileTab();

        View band = tasteProfileBand(profile.recyclerView);
        List<String> shown = texts(band, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Bordeaux Pauillac"));
    }

    @Test
    public void tasteProfileTabs_firstPageMadeAgain_showsTheStylesAgain() throws Exception {
        ProfileFragment profile = profileTab();
        tasteProfileBand(profile.recyclerView);

        // The pager makes a page again for a position it made before (swiped back, or after a change).
        Fragment page = profile.vintageBand.tabAdapter.createFragment(0);
        assertEquals(ObjectTypeId.STYLE, page.getArguments().getSerializable("object_type"));
    }

    @Test
    public void tasteProfilePreferences_addAStyleThroughTheSearch_likedAndKeptOnTheStandIn() throws Exception {
        ProfileFragment profile = profileTab();
        View band = tasteProfileBand(profile.recyclerView);
        ((TasteProfileAdapter.TasteProfileViewHolder) profile.recyclerView.getChildViewHolder(band)).binding.seeYourTasteProfile.performClick();
        UserPreferenceActivity preferences = AppProcess.opened(Robolectric.buildActivity(UserPreferenceActivity.class, shadowOf(main).getNextStartedActivity()).setup());

        // Its add button (a style, the checked kind) opens the search for a result.
        preferences.binding.actionButton.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(preferences).getNextStartedActivityForResult();
        assertEquals(10, opened.requestCode);
        UserPreferenceStyleSearchActivity search = AppProcess.opened(Robolectric.buildActivity(UserPreferenceStyleSearchActivity.class, opened.intent).setup());
        ((EditText) search.findViewById(R.id.search_text)).setText("Champ");
        RecyclerView results = search.findViewById(R.id.recycler_view);
        View[] champagne = new View[1];
        AppProcess.await(() -> laidOut(results).getChildCount() == 1 && texts(champagne[0] = results.getChildAt(0), new ArrayList<>()).contains("Champagne"));
        champagne[0].performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Back on the preferences, Champagne is among the liked styles.
        shadowOf(preferences).receiveResult(opened.intent, Activity.RESULT_OK, null);
        TastingPagerAdapter styles = (TastingPagerAdapter) preferences.binding.viewPager.getAdapter();
        preferences.binding.viewPager.setCurrentItem(styles.indexOfTab(TastingPagerAdapter.TastingTabType.LIKE), false);
        AppProcess.await(() -> texts(laidOut(preferences.binding.viewPager), new ArrayList<>()).contains("Champagne"));

        // and the stand-in keeps it among the user's declared preferences.
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork(
                SendWinePreferenceWorker.buildQueueKey(ObjectTypeId.STYLE, 2L, WinePreferenceGroup.INTERESTED)));
        WinePreferenceProfileBackend kept = SessionManager.getInstance().getApi().getWinePreferenceProfile(CoreApplication.getUserId()).execute().body();
        assertEquals(1, kept.interested.size());
        assertEquals(2L, kept.interested.get(0).objectId);
        assertEquals(ObjectTypeId.STYLE, kept.interested.get(0).objectTypeId);
    }

    private MainActivity main;

    /** Ann, who rated a Pauillac (vintage 1) on another phone (it is on the server only), on her Profile tab. */
    private ProfileFragment profileTab() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        UserVintageBackend wine = api.addWine(CoreApplication.getUserId(), 1L, new AddWineBody(null, null, null, null)).execute().body();
        api.createReview(wine.getId(), 4.5f, "Cassis and cedar").execute();
        main = AppProcess.launchMain(context);
        return profileTab(main);
    }

    /** The main screen's Profile tab, once its taste profile has the user's styles. */
    public static ProfileFragment profileTab(MainActivity main) throws Exception {
        main.tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ProfileFragment).findFirst().get();
        AppProcess.await(() -> profile.vintageBand != null && profile.vintageBand.styles != null && !profile.vintageBand.styles.isEmpty());
        ShadowLooper.idleMainLooper();
        return profile;
    }

    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The profile list's taste profile band, laid out. */
    public static View tasteProfileBand(RecyclerView list) throws Exception {
        View[] band = new View[1];
        AppProcess.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof TasteProfileAdapter.TasteProfileViewHolder) {
                    band[0] = list.getChildAt(i);
                }
            }
            return band[0] != null && texts(band[0], new ArrayList<>()).contains("Bordeaux Pauillac");
        });
        return band[0];
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
