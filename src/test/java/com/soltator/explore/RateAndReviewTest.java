package com.soltator.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.soltator.AppProcess;
import com.soltator.activities.AddPriceActivity;
import com.soltator.activities.ScannedAtActivity;
import com.soltator.activities.AllReviewActivity;
import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.MyWinesActivity;
import com.soltator.activities.ReviewActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.elbevik.activities.StyleDetailActivity;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.fragments.TasteProfileTest;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.views.WineRating;
import com.soltator.workers.EditReviewWorker;
import com.soltator.workers.TestWorkManager;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.network2.SessionManager;
import app.solbenor.VintageDetailsAdapter;
import app.ui.wine.WineActionsDialogFragment;
import app.wine.list.FeedItemViewHolder;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * A wine rated on its page's rating bar and reviewed on the review screen it opens; the price
 * the user paid for it, added from the page's actions (AddPriceActivity); a rating after the styles'
 * sync, and the pages of the style it rated.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAndReviewTest {
    private VintageDetailsActivity wine;

    private MainActivity main;

    @Before
    public void openWinePage() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        // The app's start: the splash loads the user's data (its sync of the styles gives the user a
        // row of every style, blank where they rated none) on the way to the main screen.
        main = AppProcess.launchMain(context);
        TestWorkManager.awaitUniqueWork("queue_user_vintage");
        Intent page = new Intent().putExtra("VINTAGE_ID", 1L);
        page.setClassName("soltator.web.app", VintageDetailsActivity.class.getName());
        wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, page).setup());
        AppProcess.await(() -> wine.vintage != null);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void rateAndReview_fromWinePage_reachesServerAndShowsOnPage() throws Exception {
        ReviewActivity review = rateFourStars();
        assertEquals(4f, review.ratingBar.getRating(), 0f);
        review.inputField.setText("Cassis and cedar, long finish");
        review.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));
        assertTrue(review.isFinishing());

        // The review reaches the stand-in, on the user's new entry of the wine.
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("queue_review"));
        ReviewBackend sent = SessionManager.getInstance().getApi().getReviewsForVintage(1L, 10, 1).execute().body().get(0);
        assertEquals(4f, sent.getRating(), 0f);
        assertEquals("Cassis and cedar, long finish", sent.getNote());

        // The page shows the user's rating on its rated bar.
        ShadowLooper.idleMainLooper();
        VintageDetailsAdapter.ViewHolder top = topRow();
        assertEquals(R.id.wine_rating, top.wineRating.getId());
        assertEquals(View.VISIBLE, top.wineRating.getVisibility());
        assertEquals(4f, top.wineRating.getRating(), 0f);
        assertEquals(1, DatabaseHelper.getReviewDao2().loadAll().size());
        // Saved with the flavours its note names: cassis (black fruit) and cedar (oak).
        assertEquals("[{\"start\":0,\"end\":6,\"group\":\"black_fruit\"},{\"start\":11,\"end\":16,\"group\":\"oak\"}]",
                DatabaseHelper.getReviewDao2().loadAll().get(0).getColor_metadata());
        // Rated, the wine still shows its other sellers.
        AppProcess.await(() -> wine.pricesLoaded);
        View otherSellers = topRow().buyItemContainer.findViewById(R.id.show_all_buying_options_container);
        assertEquals(View.VISIBLE, otherSellers.getVisibility());
        assertEquals("1 other seller", ((TextView) otherSellers.findViewById(R.id.show_all_buying_options_extra_info)).getText().toString());

        // Another user reviews the wine on their phone.
        SessionManager.getInstance().getApi().createNewUser(new CreateNewUserBody("bea@example.com", "secret", "Bea", "Stone", null, null, "us", "en", false)).execute();
        String bea = AppProcess.token("bea@example.com");
        long theirs = JsonParser.parseString(AppProcess.call(bea, "POST", "add_wine?vintage_id=1")).getAsJsonObject().get("id").getAsLong();
        AppProcess.call(bea, "POST", "create_review?user_vintage_id=" + theirs + "&rating=3.5&note=Dark+cherries");

        // The wine's reviews list (the page's reviews) shows the user's review once, and the other user's, as the stand-in answers the wine's reviews.
        wine.openReviews(null, false, false, false);
        AllReviewActivity all = AppProcess.opened(Robolectric.buildActivity(AllReviewActivity.class, shadowOf(wine).getNextStartedActivity()).setup());
        AllReviewActivity.ReviewAdapter reviews = (AllReviewActivity.ReviewAdapter) all.reviewList.getAdapter();
        AppProcess.await(() -> reviews.reviews.size() > 1);
        all.reviewList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        all.reviewList.layout(0, 0, 1080, 1920);
        List<String> notes = new ArrayList<>();
        for (int row = 1; row <= reviews.reviews.size(); row++) {
            notes.add(((TextView) all.reviewList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.review)).getText().toString());
        }
        Collections.sort(notes);
        assertEquals(Arrays.asList("Cassis and cedar, long finish", "Dark cherries"), notes);
    }

    @Test
    public void rateAfterTheStylesSync_savesTheStyle_andTheStylePagesOpen() throws Exception {
        ReviewActivity review = rateFourStars();
        review.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));
        assertTrue(review.isFinishing());
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("queue_review"));
        UserWineStyle pauillac = DatabaseHelper.getUserWineStyleDao2().queryBuilder()
                .where(UserWineStyleDao.Properties.Style_id.eq(1L)).unique();
        assertEquals(1, pauillac.getRatings_count().intValue());
        assertEquals(4f, pauillac.getRatings_average(), 0f);

        // The all-styles list shows the style with the user's average; its row opens the style's page.
        AllWinesStylesActivity all = AppProcess.opened(Robolectric.buildActivity(AllWinesStylesActivity.class).setup());
        ListView list = all.mainListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof UserWineStyle && ((UserWineStyle) list.getAdapter().getItem(row)).getStyle_id() == 1L)) {
            row++;
        }
        assertEquals("4.0", ((TextView) list.getChildAt(row).findViewById(R.id.average_rating)).getText().toString());
        list.performItemClick(list.getChildAt(row), row, row);
        Intent page = shadowOf(all).getNextStartedActivity();
        assertEquals(StylePageDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1L, page.getLongExtra("object_id", 0));
        assertFalse(AppProcess.opened(Robolectric.buildActivity(StylePageDetailActivity.class, page).setup()).isFinishing());

        // The Profile tab's taste styles: the style's row opens its page, which lists the rated wine.
        View band = TasteProfileTest.tasteProfileBand(TasteProfileTest.profileTab(main).recyclerView);
        ((RecyclerView) band.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        StyleDetailActivity style = AppProcess.opened(Robolectric.buildActivity(StyleDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup());
        View window = style.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        assertFalse(style.isFinishing());
        assertEquals(1, style.ratingsRecycler.getChildCount());
    }

    @Test
    public void rateAndReview_savedWithoutRating_asksForStarsAndSavesNothing() throws Exception {
        // The review screen as the app opens it for a wine the user has not rated (VINTAGE_ID alone).
        Intent intent = new Intent().putExtra("VINTAGE_ID", 1L);
        intent.setClassName("soltator.web.app", ReviewActivity.class.getName());
        ReviewActivity review = AppProcess.opened(Robolectric.buildActivity(ReviewActivity.class, intent).setup());
        review.inputField.setText("No stars given");
        review.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));

        TextView hint = review.findViewById(R.id.review_rating_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(review.getString(R.string.review_rating_hint), hint.getText().toString());
        assertFalse(review.isFinishing());
        assertTrue(DatabaseHelper.getReviewDao2().loadAll().isEmpty());
        assertTrue(DatabaseHelper.getUserVintageDao2().loadAll().isEmpty());
    }

    @Test
    public void rate_aVintageKeptWithoutItsWine_savesAndReachesServer() throws Exception {
        // Vintage 7 (wine 5) kept on the phone without its wine.
        ReviewActivity review = keptVintageRatedFourStars(7L);
        assertTrue(review.isFinishing());

        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("queue_review"));
        assertEquals(4f, SessionManager.getInstance().getApi().getReviewsForVintage(7L, 10, 1).execute().body().get(0).getRating(), 0f);
    }

    @Test
    public void rate_aVintageTheServerNoLongerHas_itsRejectedAddIsRetried() throws Exception {
        // Vintage 99 kept on the phone, which the stand-in's catalogue lacks: it rejects the add of the user's wine.
        keptVintageRatedFourStars(99L);

        assertEquals(WorkInfo.State.ENQUEUED, afterFirstRun("queue_review"));
    }

    @Test
    public void editReview_answeredWithAnErrorStatus_isRetried() throws Exception {
        // An edit of review 999, which the stand-in keeps none of: it answers the update with 404.
        Review edited = new Review();
        edited.setId(999L);
        edited.setRating(3f);
        edited.setNote("Softer now");
        EditReviewWorker.queueReviewEdit(edited);

        assertEquals(WorkInfo.State.ENQUEUED, afterFirstRun("queue_review"));
    }

    /**
     * A vintage of wine 5 kept on the phone without its wine, rated four stars and saved on the review
     * screen as the app opens it for a wine the user has not rated.
     */
    private static ReviewActivity keptVintageRatedFourStars(long vintageId) throws Exception {
        Vintage kept = new Vintage();
        kept.setId(vintageId);
        kept.setWine_id(5L);
        DatabaseHelper.getVintageDao2().insert(kept);
        Intent intent = new Intent().putExtra("VINTAGE_ID", vintageId);
        intent.setClassName("soltator.web.app", ReviewActivity.class.getName());
        ReviewActivity review = AppProcess.opened(Robolectric.buildActivity(ReviewActivity.class, intent).setup());
        review.ratingBar.setRating(4f);
        review.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));
        return review;
    }

    /** The unique work's state once its first run is over: finished, or ENQUEUED again if the run asked for a retry. */
    private static WorkInfo.State afterFirstRun(String name) throws Exception {
        WorkInfo[] work = new WorkInfo[1];
        AppProcess.await(() -> {
            List<WorkInfo> infos = WorkManager.getInstance(ApplicationProvider.getApplicationContext()).getWorkInfosForUniqueWork(name).get();
            work[0] = infos.isEmpty() ? null : infos.get(0);
            return work[0] != null && (work[0].getState().isFinished() || work[0].getState() == WorkInfo.State.ENQUEUED && work[0].getRunAttemptCount() > 0);
        });
        return work[0].getState();
    }

    @Test
    public void addPrice_toARatedWine_reachesServerAndShowsInMyWines() throws Exception {
        // The wine rated four stars on its page and saved.
        ReviewActivity review = rateFourStars();
        review.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("queue_review"));
        ShadowLooper.idleMainLooper();

        // The page's actions, then "Add my price": 24.50 US dollars for the bottle.
        AddPriceActivity price = openPriceScreen();
        price.priceEdit.setText("24.50");
        price.onOptionsItemSelected(price.addMenuItem);
        assertTrue(price.isFinishing());

        // The stand-in keeps it on the user's wine and reads it back.
        UserVintage mine = DatabaseHelper.getUserVintageDao2().loadAll().get(0);
        UserVintageBackend[] kept = new UserVintageBackend[1];
        AppProcess.await(() -> (kept[0] = SessionManager.getInstance().getApi().getUserVintage(mine.getId()).execute().body()).price != null);
        assertEquals(24.5f, kept[0].price.amount, 0f);
        assertEquals("USD", kept[0].price.currency.getCurrencyCode());

        // My Wines shows the price on the wine's row, as its window lays it out.
        MyWinesActivity list = AppProcess.open(wine, MyWinesActivity.class, new Intent(wine, MyWinesActivity.class));
        RecyclerView rows = list.wineListFragment.wineList;
        AppProcess.await(() -> list.wineListFragment.adapter.getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        FeedItemViewHolder row = (FeedItemViewHolder) rows.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.price.getVisibility());
        assertEquals("$24.50", row.price.getText().toString());
    }

    @Test
    public void addPrice_fieldsReadTheirLabels_savedWithoutAPriceShowsTheErrorAndKeepsNothing() throws Exception {
        AddPriceActivity price = openPriceScreen();
        // The field the error marks reads what it asks for, the switch and rows beside it theirs.
        assertEquals("Price", price.priceEdit.getHint().toString());
        assertEquals("Time-limited offer", price.timeLimitedOfferSwitch.getText().toString());
        assertEquals("Currency", ((TextView) ((ViewGroup) price.currencyText.getParent()).getChildAt(0)).getText().toString());
        assertEquals("Quantity", ((TextView) price.quantityLayout.getChildAt(0)).getText().toString());
        assertEquals("Bought at", price.boughtAtText.getText().toString());
        // The switch shows the expiration row; a tap on "Bought at" opens the places.
        price.timeLimitedOfferSwitch.setChecked(true);
        assertTrue(price.expirationLayout.isShown());
        AppProcess.tap(price.boughtAtText);
        assertEquals(ScannedAtActivity.class.getName(), shadowOf(price).getNextStartedActivity().getComponent().getClassName());
        price.onOptionsItemSelected(price.addMenuItem);

        assertEquals(price.getString(R.string.please_enter_valid_price), price.priceEdit.getError().toString());
        assertFalse(price.isFinishing());
        assertTrue(DatabaseHelper.getPriceDao2().loadAll().isEmpty());
        assertTrue(DatabaseHelper.getUserVintageDao2().loadAll().isEmpty());
    }

    @Test
    public void editPrice_ofASyncedPrice_opensOnItsAmountAndBottle() throws Exception {
        AddPriceActivity price = openPriceScreen();
        price.priceEdit.setText("18.75");
        // A magnum, as the quantity dialog hands it back.
        price.onQuantityPicked(DatabaseHelper.getVolumeDao2().load(2L), 1);
        price.onOptionsItemSelected(price.addMenuItem);
        // The price reaches the stand-in, and the app keeps the stand-in's copy in place of its own.
        awaitSynced();

        // The wine's page as My wines opens it, then More, "Edit price".
        Intent page = new Intent().putExtra("VINTAGE_ID", 1L).putExtra("LOCAL_USER_VINTAGE_ID", DatabaseHelper.getUserVintageDao2().loadAll().get(0).getLocal_id());
        page.setClassName("soltator.web.app", VintageDetailsActivity.class.getName());
        wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, page).setup());
        AddPriceActivity edit = openPriceScreen();
        assertEquals("18.75", edit.priceEdit.getText().toString());
        assertEquals("Magnum", edit.bottlesText.getText().toString());
        assertEquals(View.VISIBLE, edit.deleteButton.getVisibility());
        assertEquals(1, DatabaseHelper.getPriceDao2().count());
    }

    @Test
    public void addPrice_fromWinePage_showsOnThePage_editedOnTheSameWine_deletedOffIt() throws Exception {
        AddPriceActivity price = openPriceScreen();
        price.priceEdit.setText("18.75");
        price.onOptionsItemSelected(price.addMenuItem);
        back(price);
        assertTrue(logRow().endsWith(" for $18.75"));
        awaitSynced();

        // A second price for the wine goes to the same user vintage.
        AddPriceActivity edit = openPriceScreen();
        edit.priceEdit.setText("9.5");
        edit.onOptionsItemSelected(edit.addMenuItem);
        back(edit);
        assertEquals(1, DatabaseHelper.getUserVintageDao2().count());
        assertTrue(logRow().endsWith(" for $9.50"));

        AddPriceActivity delete = openPriceScreen();
        delete.deleteButton.performClick();
        back(delete);
        assertEquals(null, logRow());
    }

    /** The add-price screen closed: the page takes its result, as Android hands it back. */
    private void back(AddPriceActivity price) {
        assertTrue(price.isFinishing());
        shadowOf(wine).receiveResult(price.getIntent(), shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The user's wine has reached the stand-in: the app keeps the stand-in's copy of it. */
    private static void awaitSynced() throws Exception {
        AppProcess.await(() -> DatabaseHelper.getUserVintageDao2().loadAll().get(0).getId() != null);
    }

    /** The text of the page's log row of the user's price, or null. */
    private String logRow() {
        for (app.solbenor.LogEntry entry : wine.logSection.detailSection.entries) {
            if (entry.type == 2) {
                return entry.text;
            }
        }
        return null;
    }

    /** The wine page's actions button, then the sheet's "Add my price". */
    private AddPriceActivity openPriceScreen() {
        topRow().actionsButton.performClick();
        ShadowLooper.idleMainLooper();
        WineActionsDialogFragment actions = (WineActionsDialogFragment) wine.getSupportFragmentManager().findFragmentByTag("WineActions");
        actions.getDialog().findViewById(R.id.add_my_price).performClick();
        return AppProcess.opened(Robolectric.buildActivity(AddPriceActivity.class, shadowOf(wine).getNextStartedActivity()).setup());
    }

    /** Four of the five stars tapped on the page's rating bar: the review screen it opens. */
    private ReviewActivity rateFourStars() {
        WineRating stars = topRow().wineRating;
        assertEquals(View.VISIBLE, stars.getVisibility());
        stars.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        stars.layout(0, 0, 500, 100);
        float x = stars.getPaddingLeft() + (500 - stars.getPaddingLeft() - stars.getPaddingRight()) * 0.78f;
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 50, 0));
        Intent opened = shadowOf(wine).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), opened.getComponent().getClassName());
        return AppProcess.opened(Robolectric.buildActivity(ReviewActivity.class, opened).setup());
    }

    /** The page's top row (the wine, its rating bar and wishlist button), laid out. */
    private VintageDetailsAdapter.ViewHolder topRow() {
        RecyclerView rows = wine.binding.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return (VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0);
    }
}
