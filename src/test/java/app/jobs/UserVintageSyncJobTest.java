package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.DrinkingWindowDialogFragment;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.winedetails.NonVintageLabelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;

import app.injection.ConfigProvider;
import app.network2.SessionManager;
import jobqueue.EventPoster;
import locator.ServiceLocator;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * A scanned wine the user saves from the unmatched-scan screen: the screen posts UserVintageSyncJob,
 * which adds the wine on the server with its drinking window and writes the server's copy over the
 * local row; a drinking window picked on a scan's page is kept, shown and sent by the same job.
 */
@RunWith(RobolectricTestRunner.class)
public class UserVintageSyncJobTest {
    private SoltatorGoRestInterface api;
    private UserBackend user;
    private Context app;

    @Before
    public void startApp() throws Exception {
        app = AppProcess.startWithServer();
        user = AppProcess.signUp("ann@example.com");
        api = SessionManager.getInstance().getApi();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    /**
     * The user's scan (uploaded: it has its server id) in the given match state and its wine,
     * kept to drink 2020-2030, saved from the unmatched-scan screen as the user's own (light) wine.
     */
    private UserVintage saveScannedWine(long vintageId, MatchStatus matchStatus) {
        LabelScan scan = new LabelScan();
        scan.setId(900L);
        scan.setUser_id(user.getId());
        scan.setMatch_status(matchStatus);
        DatabaseHelper.getLabelScanDao2().insert(scan);
        DrinkingWindow window = new DrinkingWindow(null, 2020, 2030);
        DatabaseHelper.getDrinkingWindowDao2().insert(window);
        UserVintage wine = new UserVintage();
        wine.setUser_id(user.getId());
        wine.setVintage_id(vintageId);
        wine.setLocal_label_id(scan.getLocal_id());
        wine.setDrinking_window_id(window.getId());
        wine.setCreated_at(new Date());
        DatabaseHelper.getUserVintageDao2().insert(wine);

        Intent intent = new Intent(app, UnmatchedPreviewActivity.class).putExtra("LOCAL_USER_VINTAGE_ID", wine.getLocal_id());
        UnmatchedPreviewActivity screen = AppProcess.opened(Robolectric.buildActivity(UnmatchedPreviewActivity.class, intent).setup());
        screen.findViewById(R.id.search).performClick();
        Intent picker = shadowOf(screen).peekNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("light_wine", true));
        return wine;
    }

    @Test
    public void userVintageSyncJob_fromUnmatchedScanSaved_addsTheWineOnTheServerAndStoresItsCopy() throws Exception {
        VintageBackend vintage = api.createNewVintage(7L, "2015", new CreateNewVintageBody()).execute().body();
        UserVintage wine = saveScannedWine(vintage.getId(), MatchStatus.None);

        UserVintage stored = awaitServerId(wine.getLocal_id());
        assertNotNull(stored.getId());
        UserVintageBackend onServer = api.getUserVintage(stored.getId()).execute().body();
        assertEquals(vintage.getId(), onServer.getVintage_id());
        assertEquals(2020, onServer.drinking_window.getStart_year());
        assertEquals(2030, onServer.drinking_window.getEnd_year());
        assertEquals(vintage.getId(), stored.getVintage_id());
        // The server's copy took the local row's place: no second row for the same wine.
        assertEquals(1, DatabaseHelper.getUserVintageDao2().count());
    }

    @Test
    public void userVintageSyncJob_whilePhotoMatchPending_waitsAndAddsOnceMatched() throws Exception {
        VintageBackend vintage = api.createNewVintage(7L, "2015", new CreateNewVintageBody()).execute().body();
        UserVintage wine = saveScannedWine(vintage.getId(), MatchStatus.Analyzing);

        // The job runs, finds the match pending and waits in the app's queue to run again (its backoff).
        EventPoster queue = ((ConfigProvider) ServiceLocator.get(app, ConfigProvider.class)).getConfig();
        AppProcess.await(() -> syncJobRanAndWaits(queue));
        DatabaseHelper.getUserVintageDao2().detachAll();
        assertNull(DatabaseHelper.getUserVintageDao2().load(wine.getLocal_id()).getId());

        LabelScan scan = DatabaseHelper.getLabelScanDao2().load(wine.getLocal_label_id());
        scan.setMatch_status(MatchStatus.Matched);
        scan.update();

        UserVintage stored = awaitServerId(wine.getLocal_id());
        assertNotNull(stored.getId());
        assertEquals(200, api.getUserVintage(stored.getId()).execute().code());
    }

    /** Whether the app's queue holds a UserVintageSyncJob that has run and waits to run again. */
    private static boolean syncJobRanAndWaits(EventPoster queue) {
        synchronized (queue) {
            for (EventPoster.Entry entry : queue.waiting) {
                if (entry.job instanceof UserVintageSyncJob && entry.job.runCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The scan page's rows laid out and scrolled to the log, the page's last card. */
    private static RecyclerView logRows(NonVintageLabelActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.scrollBy(0, 4000);
        return rows;
    }

    @Test
    public void drinkingWindowDialogAndUserVintageSyncJob_fromScanPageWindowRow_showTheYearsAndSendThemToTheServer() throws Exception {
        VintageBackend vintage = api.createNewVintage(7L, "2015", new CreateNewVintageBody()).execute().body();
        UserVintageBackend added = api.addWine(user.getId(), vintage.getId(), new AddWineBody(null, null, null, null)).execute().body();
        LabelScan scan = new LabelScan();
        scan.setUser_id(user.getId());
        scan.setMatch_status(MatchStatus.NotWine);
        DatabaseHelper.getLabelScanDao2().insert(scan);
        DrinkingWindow window = new DrinkingWindow(null, 2020, 2030);
        DatabaseHelper.getDrinkingWindowDao2().insert(window);
        UserVintage wine = new UserVintage();
        wine.setId(added.getId());
        wine.setUser_id(user.getId());
        wine.setLocal_label_id(scan.getLocal_id());
        wine.setDrinking_window_id(window.getId());
        wine.setCreated_at(new Date());
        DatabaseHelper.getUserVintageDao2().insert(wine);

        // The scan's page: the user taps the drinking window row of the log and picks 2024-2032.
        Intent intent = new Intent(app, NonVintageLabelActivity.class).putExtra("LOCAL_USER_VINTAGE_ID", wine.getLocal_id());
        NonVintageLabelActivity screen = AppProcess.opened(Robolectric.buildActivity(NonVintageLabelActivity.class, intent).setup());
        ArrayList<View> found = new ArrayList<>();
        logRows(screen).findViewsWithText(found, "2020 - 2030", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        DrinkingWindowDialogFragment picker = (DrinkingWindowDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("DrinkingWindowDialogFragment");
        picker.startYearPicker.setValue(2024);
        picker.endYearPicker.setValue(2032);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The page keeps and shows the new years at once.
        DrinkingWindow stored = DatabaseHelper.getDrinkingWindowDao2().load(window.getId());
        assertEquals(2024, stored.getStart_year());
        assertEquals(2032, stored.getEnd_year());
        found.clear();
        logRows(screen).findViewsWithText(found, "2024 - 2032", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        // UserVintageSyncJob sends them to the server.
        UserVintageBackend[] onServer = new UserVintageBackend[1];
        AppProcess.await(() -> (onServer[0] = api.getUserVintage(added.getId()).execute().body()).drinking_window != null);
        assertEquals(2024, onServer[0].drinking_window.getStart_year());
        assertEquals(2032, onServer[0].drinking_window.getEnd_year());
    }

    /** The local row once the job has written the server's copy over it. */
    private static UserVintage awaitServerId(long localId) throws Exception {
        UserVintage[] stored = new UserVintage[1];
        AppProcess.await(() -> {
            DatabaseHelper.getUserVintageDao2().detachAll();
            return (stored[0] = DatabaseHelper.getUserVintageDao2().load(localId)).getId() != null;
        });
        return stored[0];
    }
}
