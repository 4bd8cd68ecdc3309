package com.soltator.fragments;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.network2.SessionManager;
import app.wine.list.TasteProfileAdapter;

/** Job 8: the taste profile on the Profile tab shows the styles of the wines the user rated. */
@RunWith(RobolectricTestRunner.class)
public class TasteProfileTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void tasteProfile_profileTab_showsTheStylesOfTheRatedWines() throws Exception {
        Context context = AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        // The user rated a Pauillac (vintage 1) on another phone: it is on the server only.
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        UserVintageBackend wine = api.addWine(CoreApplication.getUserId(), 1L, new AddWineBody(null, null, null, null)).execute().body();
        api.createReview(wine.getId(), 4.5f, "Cassis and cedar").execute();
        MainActivity main = AppProcess.launchMain(context);

        main.tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ProfileFragment).findFirst().get();
        AppProcess.await(() -> profile.vintageBand != null && profile.vintageBand.styles != null && !profile.vintageBand.styles.isEmpty());
        ShadowLooper.idleMainLooper();

        View band = tasteProfileBand(profile.recyclerView);
        List<String> shown = texts(band, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Bordeaux Pauillac"));
    }

    /** The profile list's taste profile band, laid out. */
    private static View tasteProfileBand(RecyclerView list) throws Exception {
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
