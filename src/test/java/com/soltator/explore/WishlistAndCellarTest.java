package com.soltator.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import app.feed.AppConfigManager;
import app.solbenor.VintageDetailsAdapter;
import com.soltator.AppProcess;
import com.soltator.activities.CellarListActivity;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.MyCellarActivity;
import com.soltator.activities.MyCellarTransactionsActivity;
import com.soltator.activities.MyWishlistActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.workers.RemoveFromWishlistWorker;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import holders.WineCardViewHolder;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** A wine added to the wishlist from its page, then to the cellar and one bottle drunk. */
@RunWith(RobolectricTestRunner.class)
public class WishlistAndCellarTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void wishlistAndCellar_addFromWinePage_listsChange() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        RecyclerView rows = winePageRows();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the button takes taps half a second apart
        ((VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0)).wishButton.performClick();
        ShadowLooper.idleMainLooper();

        MyWishlistActivity wishlist = AppProcess.opened(Robolectric.buildActivity(MyWishlistActivity.class).setup());
        AppProcess.await(() -> wishlist.wineListFragment.adapter.getItemCount() == 1);

        // The wine's actions open its cellar page with the wishlisted entry, as WineActionsDialogFragment does.
        long entry = DatabaseHelper.getUserVintageDao2().loadAll().get(0).getLocal_id();
        ActivityController<MyCellarActivity> cellar = Robolectric.buildActivity(MyCellarActivity.class,
                new Intent().putExtra("VINTAGE_ID", 1L).putExtra("LOCAL_USER_VINTAGE_ID", entry)).setup();
        assertEquals("0 bottles", AppProcess.opened(cellar).countText.getText().toString());
        cellar.get().findViewById(R.id.my_cellar_add_button).performClick();
        transact(shadowOf(cellar.get()).getNextStartedActivity(), R.id.action_add);
        cellar.pause().resume();
        assertEquals("1 bottle", cellar.get().countText.getText().toString());
        CellarListActivity list = AppProcess.opened(Robolectric.buildActivity(CellarListActivity.class).setup());
        AppProcess.await(() -> list.wineListFragment.adapter.getItemCount() > 0);
        assertEquals(1, list.wineListFragment.adapter.getItemCount());

        cellar.get().findViewById(R.id.my_cellar_drink_button).performClick();
        transact(shadowOf(cellar.get()).getNextStartedActivity(), R.id.action_drink);
        cellar.pause().resume();
        assertEquals("0 bottles", cellar.get().countText.getText().toString());
    }

    /** Wine 1's page, loaded and laid out: its rows. */
    private static RecyclerView winePageRows() throws Exception {
        Intent page = new Intent().putExtra("VINTAGE_ID", 1L);
        page.setClassName("soltator.web.app", VintageDetailsActivity.class.getName());
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, page).setup());
        AppProcess.await(() -> wine.vintage != null);
        ShadowLooper.idleMainLooper();
        RecyclerView rows = wine.binding.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void wishlistToggle_withDecimalRatings_putsTheWineOnTheWishlist_andTakesItOff() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        AppConfigManager.getInstance().cache.saveTweaks(new HashMap<>(Map.of("decimal_rating", "1")));
        RecyclerView rows = winePageRows();
        View toggle = ((VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0)).actionsRow.wishlistToggle;
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the toggle takes taps half a second apart
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        MyWishlistActivity wishlist = AppProcess.opened(Robolectric.buildActivity(MyWishlistActivity.class).setup());
        AppProcess.await(() -> wishlist.wineListFragment.adapter.getItemCount() == 1);

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(DatabaseHelper.getUserVintageDao2().loadAll().get(0).getWishlisted_at());
    }

    @Test
    public void wishlistRemoval_fromExploreCard_stoppedAndRunAgain_leavesTheWineOffTheWishlist() throws Exception {
        ExploreResultsActivity results = ExploreFilterTest.exploreResults();
        RecyclerView rows = results.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        WineCardViewHolder card = null;
        for (int i = 0; card == null; i++) {
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            card = holder instanceof WineCardViewHolder ? (WineCardViewHolder) holder : null;
        }
        // The card's wishlist toggle, pressed on and then off once the wine is on the server's wishlist.
        card.wishlist.setPressed(true);
        card.wishlist.performClick();
        long entry = DatabaseHelper.getUserVintageDao2().loadAll().get(0).getLocal_id();
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("AddToWishlistWorker" + entry));
        card.wishlist.performClick();
        String removal = "RemoveFromWishlistWorker" + entry;
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork(removal));

        // The removal's run is stopped (the network drops, or a newer removal of the entry replaces it),
        // as WorkManager stops a running worker, and the removal runs again.
        Context app = ApplicationProvider.getApplicationContext();
        UUID id = WorkManager.getInstance(app).getWorkInfosForUniqueWork(removal).get().get(0).getId();
        Data input = CompletableFuture.supplyAsync(() -> // WorkManager's database is read off the main thread
                WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id.toString()).input).get();
        removalRun(app, input).onStopped();
        removalRun(app, input).doWork();
        DatabaseHelper.getUserVintageDao2().detachAll();
        assertNull(DatabaseHelper.getUserVintageDao2().load(entry).getWishlisted_at());
    }

    /** A run of RemoveFromWishlistWorker with the enqueued input, as WorkManager makes one. */
    private static RemoveFromWishlistWorker removalRun(Context app, Data input) {
        return new RemoveFromWishlistWorker(app, new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, WorkManagerImpl.getInstance(app).getWorkTaskExecutor(),
                WorkerFactory.getDefaultWorkerFactory(), null, null));
    }

    @Test
    public void cellar_oneAdd_historyShowsOneRowOnceUploaded() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        Intent page = new Intent().putExtra("VINTAGE_ID", 1L);
        page.setClassName("soltator.web.app", VintageDetailsActivity.class.getName());
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, page).setup());
        AppProcess.await(() -> wine.vintage != null);
        ActivityController<MyCellarActivity> cellar = Robolectric.buildActivity(MyCellarActivity.class,
                new Intent().putExtra("VINTAGE_ID", 1L)).setup();
        AppProcess.opened(cellar).findViewById(R.id.my_cellar_add_button).performClick();
        transact(shadowOf(cellar.get()).getNextStartedActivity(), R.id.action_drink);
        // The server's copy of the record takes the place of the one the screen stored.
        TestWorkManager.awaitUniqueWork("queue_cellar" + DatabaseHelper.getUserVintageDao2().loadAll().get(0).getLocal_id());
        cellar.pause().resume();
        assertEquals(1, ((ListView) cellar.get().findViewById(R.id.my_cellar_history_list)).getCount());
    }

    /** Saves the transaction screen's default of one bottle from its menu. */
    private static void transact(Intent intent, int menuId) {
        MyCellarTransactionsActivity screen = AppProcess.opened(Robolectric.buildActivity(MyCellarTransactionsActivity.class, intent).setup());
        screen.onOptionsItemSelected(new RoboMenuItem(menuId));
        ShadowLooper.idleMainLooper();
    }
}
