package com.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.soltator.AppProcess;
import com.soltator.activities.AddWineActivity;
import com.soltator.activities.CaptureCameraActivity;
import com.soltator.activities.MyWinesActivity;
import com.soltator.activities.SelectVintageActivity;
import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineImageDao;
import com.soltator.usercorrections.activities.ChangeWineActivity;
import com.soltator.usercorrections.activities.EditWineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.injection.ConfigProvider;
import app.jobs.UploadLabelScanJob;
import app.network2.SessionManager;
import locator.ServiceLocator;
import app.solbenor.VintageDetailsAdapter;
import app.wine.list.WineListAdapter;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * A label photographed with the camera matches no wine; the user finds the wine by search and the scan is matched.
 * Then "add a wine" from the scanned wine's edit screen opens the add wine screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelScanTest {
    private UnmatchedPreviewActivity unmatched;
    private LabelScan scan;

    /** The first scan from the empty My wines list: the photo is kept and sent, and no wine matches it. */
    @Before
    public void scanLabelWithNoMatch() throws Exception {
        unmatched = scanWithNoMatch();
        scan = unmatched.userVintage.getLabelScan();
    }

    /** A signed-in user's first scan from the empty My wines list, up to the unmatched screen with the scan synced. */
    static UnmatchedPreviewActivity scanWithNoMatch() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        MyWinesActivity mine = AppProcess.opened(Robolectric.buildActivity(MyWinesActivity.class).setup());
        mine.findViewById(R.id.first_scan).performClick();
        ActivityController<CaptureCameraActivity> cameraScreen = Robolectric.buildActivity(CaptureCameraActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        CaptureCameraActivity camera = AppProcess.opened(cameraScreen);
        ShadowLooper.idleMainLooper();
        tap(camera, R.string.takePhoto);
        // The photo shows with its use and retake buttons; the user keeps it.
        AppProcess.await(() -> camera.getSupportFragmentManager().findFragmentById(R.id.scanning_fragment_container) != null
                && camera.getSupportFragmentManager().findFragmentById(R.id.scanning_fragment_container).isResumed());
        tap(camera, R.string.use);
        Intent[] next = new Intent[1];
        AppProcess.await(() -> (next[0] = shadowOf(camera).getNextStartedActivity()) != null);
        assertEquals(UnmatchedPreviewActivity.class.getName(), next[0].getComponent().getClassName());
        // The camera screen finished as it handed over, and the system stops and destroys it (its
        // scanning steps and event subscriptions end there, else they would open screens later).
        assertTrue(camera.isFinishing());
        cameraScreen.pause().stop().destroy();
        UnmatchedPreviewActivity unmatched = AppProcess.opened(Robolectric.buildActivity(UnmatchedPreviewActivity.class, next[0]).setup());
        // The scan's sync has linked the wine to its entry on the server.
        AppProcess.await(() -> unmatched.userVintage.getId() != null);
        return unmatched;
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void labelScan_noMatch_wineChosenBySearch_scanMatched() throws Exception {
        Intent page = chooseWineBySearch("2019");
        assertEquals(VintageDetailsActivity.class.getName(), page.getComponent().getClassName());
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, page).setup());
        AppProcess.await(() -> wine.vintage != null);
        assertEquals("Chianti Classico", wine.vintage.getLocal_wine().getName());
        assertEquals("2019", wine.vintage.getYear());
        LabelScan onServer = SessionManager.getInstance().getApi().getLabel(scan.getProcessing_id()).execute().body();
        assertEquals("Matched", onServer.getMatch_status().name());
        assertEquals(wine.vintage.getId(), onServer.getVintage_id());
        // My wines lists the scan as the chosen wine.
        WineListAdapter mine = AppProcess.opened(Robolectric.buildActivity(MyWinesActivity.class).setup()).wineListFragment.adapter;
        AppProcess.await(() -> mine.getItemCount() == 1);
        mine.cursor.moveToPosition(0);
        assertEquals(wine.vintage.getId(), mine.readUserVintage(mine.cursor).getVintage_id());
    }

    @Test
    public void matchedScan_editWine_addAWine_opensTheAddWineScreen() throws Exception {
        // The scanned wine's page: its edit button opens the wine's edit screen, where another wine of
        // the winery is picked, then a wine the winery's list lacks is added.
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, chooseWineBySearch("2019")).setup());
        Button[] edit = new Button[1];
        AppProcess.await(() -> header(wine) != null && (edit[0] = header(wine).editButton).isShown());
        edit[0].performClick();
        Intent opened = shadowOf(wine).getNextStartedActivity();
        assertEquals(EditWineActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<EditWineActivity> editScreen = Robolectric.buildActivity(EditWineActivity.class, opened).setup();
        AppProcess.opened(editScreen).findViewById(R.id.pick_another_wine).performClick();
        editScreen.pause().stop();
        ChangeWineActivity change = AppProcess.opened(Robolectric.buildActivity(ChangeWineActivity.class, shadowOf(editScreen.get()).getNextStartedActivity()).setup());
        change.findViewById(R.id.add_wine_button).performClick();
        Intent add = shadowOf(change).getNextStartedActivity();
        assertTrue(change.isFinishing());

        // The edit screen, singleTask in the manifest, is brought back with the intent, as Android
        // does with the one already open, and opens the add wine screen for the scanned wine.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, ApplicationProvider.getApplicationContext().getPackageManager()
                .getActivityInfo(add.getComponent(), 0).launchMode);
        editScreen.newIntent(add).restart().resume();
        Intent addWine = shadowOf(editScreen.get()).getNextStartedActivity();
        assertEquals(AddWineActivity.class.getName(), addWine.getComponent().getClassName());
        assertEquals(unmatched.userVintage.getLocal_id().longValue(), addWine.getLongExtra("local_wine_id", 0));
        assertFalse(AppProcess.opened(Robolectric.buildActivity(AddWineActivity.class, addWine).setup()).isFinishing());
    }

    @Test
    public void labelScan_noMatch_wineChosenWithUnknownYear_pageNamesNoYear() throws Exception {
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, chooseWineBySearch("0")).setup());
        AppProcess.await(() -> wine.vintage != null && header(wine) != null && header(wine).wineName.length() > 0);
        assertEquals("Chianti Classico", header(wine).wineName.getText().toString());
    }

    /** The wine page's top row (name, edit button), laid out as the window does. */
    private static VintageDetailsAdapter.ViewHolder header(VintageDetailsActivity wine) {
        RecyclerView rows = wine.binding.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return (VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0);
    }

    /** Try finding it yourself: the wine is searched by name, then its vintage year chosen ("0": the row "I don't know the vintage year"); the intent of the page that opens. */
    private Intent chooseWineBySearch(String year) throws Exception {
        unmatched.findViewById(R.id.search).performClick();
        Intent search = shadowOf(unmatched).getNextStartedActivity();
        WineListForChangeWine changeWine = AppProcess.opened(Robolectric.buildActivity(WineListForChangeWine.class, search).setup());
        ShadowLooper.idleMainLooper();
        changeWine.searchView.setQuery("chianti", true);
        AppProcess.await(() -> changeWine.searchAdapter != null);
        tap(changeWine.wineListView, "2019");
        Intent years = shadowOf(changeWine).getNextStartedActivity();
        SelectVintageActivity selectVintage = AppProcess.opened(Robolectric.buildActivity(SelectVintageActivity.class, years).setup());
        tap(selectVintage.listView, year);
        shadowOf(changeWine).receiveResult(years, shadowOf(selectVintage).getResultCode(), shadowOf(selectVintage).getResultIntent());
        shadowOf(unmatched).receiveResult(search, shadowOf(changeWine).getResultCode(), shadowOf(changeWine).getResultIntent());

        // The wine's page opens for the scanned wine, and the server has the scan matched to it.
        Intent[] page = new Intent[1];
        AppProcess.await(() -> (page[0] = shadowOf(unmatched).getNextStartedActivity()) != null);
        return page[0];
    }

    @Test
    public void labelScan_noMatch_cancel_discardsScanAndReopensCamera() throws Exception {
        unmatched.findViewById(R.id.cancel).performClick();
        assertEquals(CaptureCameraActivity.class.getName(), shadowOf(unmatched).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unmatched.isFinishing());
        assertNull(DatabaseHelper.getUserVintageDao2().load(unmatched.userVintage.getLocal_id()));
        AppProcess.await(() -> SessionManager.getInstance().getApi().getLabel(scan.getProcessing_id()).execute().code() == 404);
    }

    @Test
    public void matchedScan_sentAgain_itsOldWineEntryDeletedOnTheServer() throws Exception {
        chooseWineBySearch("2019");
        Long oldEntry = unmatched.userVintage.getId();
        String oldProcessing = scan.getProcessing_id();
        assertEquals(200, SessionManager.getInstance().getApi().getUserVintage(oldEntry).execute().code());

        // The scan has its photo on the phone again (the camera's), as a scan whose upload failed
        // has, and is sent again as the failed scan's retry does; its wine entry on the server goes first.
        LabelScan failed = DatabaseHelper.getLabelScanDao2().load(scan.getLocal_id());
        failed.setWineImage(DatabaseHelper.getWineImageDao2().queryBuilder().where(WineImageDao.Properties.Location.like("file://%")).unique());
        failed.setMatch_status(MatchStatus.RetryFailedUpload);
        failed.update();
        ServiceLocator.get(unmatched, ConfigProvider.class).getConfig().addJobInBackground(new UploadLabelScanJob(scan.getLocal_id()));
        AppProcess.await(() -> {
            LabelScan now = DatabaseHelper.getLabelScanDao2().load(scan.getLocal_id());
            DatabaseHelper.getLabelScanDao2().refresh(now);
            return now.getProcessing_id() != null && !now.getProcessing_id().equals(oldProcessing);
        });
        assertEquals(404, SessionManager.getInstance().getApi().getUserVintage(oldEntry).execute().code());
    }

    /** Taps the button the screen shows with that word (an icon's description), as the user sees it. */
    static void tap(Activity screen, int word) {
        ArrayList<View> named = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(named, screen.getString(word), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View shown = named.stream().filter(View::isShown).findFirst().orElseThrow(() -> new AssertionError("No " + screen.getString(word)));
        assertTrue(shown.isEnabled() && shown.getWidth() > 0 && shown.getHeight() > 0);
        shown.performClick();
    }

    /** Taps the row of a list that shows the vintage or year named. */
    private static void tap(ListView list, String year) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (year.equals(item instanceof Vintage ? ((Vintage) item).getYear() : String.valueOf(item))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("No row " + year);
    }
}
