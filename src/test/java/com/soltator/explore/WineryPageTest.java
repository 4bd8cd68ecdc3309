package com.soltator.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.AllWineryReviewActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.WineryDetailsActivity;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.network2.SessionManager;
import app.solbenor.VintageDetailsAdapter;

/**
 * A wine page shows the wine's reviews, and the user's log of it (their other wine of the
 * winery) opens the winery's page, which shows the catalogue's winery; the winery's reviews list
 * another user's review of its wine.
 */
@RunWith(RobolectricTestRunner.class)
public class WineryPageTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void wineryPage_fromWinePage_showsTheWinery() throws Exception {
        AppProcess.startWithServer();
        // Bea reviewed the Grand Vin 2015.
        AppProcess.signUp("bea@example.com");
        SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
        UserVintageBackend beas = api.addWine(CoreApplication.getUserId(), 1L, new AddWineBody(null, null, null, null)).execute().body();
        api.createReview(beas.getId(), 4.5f, "Cassis and cedar, long finish").execute();
        // Ann put the winery's Rosé de Provence on her wishlist from its page.
        AppProcess.signUp("ann@example.com");
        VintageDetailsActivity rose = open(8L);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the button takes taps half a second apart
        ((VintageDetailsAdapter.ViewHolder) rose.binding.recyclerView.findViewHolderForAdapterPosition(0)).wishButton.performClick();
        ShadowLooper.idleMainLooper();

        // The Grand Vin's page: Bea's review, and the winery's other wine in Ann's log.
        VintageDetailsActivity wine = open(1L);
        AppProcess.await(() -> layOut(wine.binding.recyclerView) && find(wine.binding.recyclerView, "Cassis and cedar, long finish") != null);
        View other = find(wine.binding.recyclerView, "1 other wine from this winery");
        while (!other.hasOnClickListeners()) {
            other = (View) other.getParent();
        }
        other.performClick();

        Intent winery = shadowOf(wine).getNextStartedActivity();
        assertEquals(WineryDetailsActivity.class.getName(), winery.getComponent().getClassName());
        WineryDetailsActivity page = AppProcess.opened(Robolectric.buildActivity(WineryDetailsActivity.class, winery).setup());
        AppProcess.await(() -> page.winery != null && page.binding.viewFlipper.getDisplayedChild() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals("Château Lavoisier", page.binding.wineryNameTextView.getText().toString());
        assertEquals("Pauillac, France", page.binding.regionCountryTxt.getText().toString());
    }

    @Test
    public void wineryReviews_anotherUsersReviewOfTheWinerysWine_listed() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        // Bea rated and reviewed the Blanc de Blancs 2015 on her phone (a year she added to the catalogue's wine).
        SessionManager.getInstance().getApi().createNewUser(new CreateNewUserBody("bea@example.com", "secret", "Bea", "Stone", null, null, "us", "en", false)).execute();
        AppProcess.rate(AppProcess.token("bea@example.com"), 4.5f, "Dark+cherries");
        // Ann keeps the wine's 2017 among her wines, which the app's start loads; the winery's reviews
        // of that vintage (opened by name) list Bea's review once their sync is done.
        AppProcess.signUp("ann@example.com");
        SessionManager.getInstance().getApi().addWine(CoreApplication.getUserId(), 7L, new AddWineBody(null, null, null, null)).execute();
        AppProcess.launchMain(context);
        TestWorkManager.awaitUniqueWork("queue_user_vintage");
        AllWineryReviewActivity reviews = AppProcess.opened(Robolectric.buildActivity(AllWineryReviewActivity.class, new Intent().putExtra("VINTAGE_ID", 7L)).setup());
        AppProcess.await(() -> layOut(reviews.reviewList) && find(reviews.reviewList, "Dark cherries") != null);
    }

    /** A wine page, laid out once its vintage is in. */
    private static VintageDetailsActivity open(long vintageId) throws Exception {
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, new Intent().putExtra("VINTAGE_ID", vintageId)).setup());
        AppProcess.await(() -> wine.vintage != null && layOut(wine.binding.recyclerView));
        ShadowLooper.idleMainLooper();
        assertNotNull(wine.binding.recyclerView.findViewHolderForAdapterPosition(0));
        return wine;
    }

    private static boolean layOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return true;
    }

    /** The shown text view with that text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
