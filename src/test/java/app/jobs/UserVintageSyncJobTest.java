package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import com.soltator.requestbodies.CreateNewUserBody;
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

import app.injection.ApiConfig;
import app.network2.SessionManager;
import app.network2.SessionProcess;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;
import standin.ApiStandIn;

/**
 * A scanned wine the user saves from the unmatched-scan screen: the screen posts UserVintageSyncJob,
 * which adds the wine on the server with its drinking window and writes the server's copy over the
 * local row.
 */
@RunWith(RobolectricTestRunner.class)
public class UserVintageSyncJobTest {
    private ApiStandIn server;
    private SoltatorGoRestInterface api;
    private UserBackend user;
    private Context app;

    @Before
    public void startApp() throws Exception {
        server = ApiStandIn.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        SessionProcess.end(); // a client made while the app was created knew no stand-in
        app = AppProcess.start();
        api = SessionManager.getInstance().getApi();
        api.createNewUser(new CreateNewUserBody("ann@example.com", "secret", "Ann", "Lee", null, null, "us", "en", false)).execute();
        assertTrue(SessionManager.login("ann@example.com", "secret").isSuccessful());
        user = api.getUser(null).execute().body();
        SessionManager.saveUserProfile(user);
    }

    @After
    public void endProcess() throws Exception {
        server.stop();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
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
        UnmatchedPreviewActivity screen = Robolectric.buildActivity(UnmatchedPreviewActivity.class, intent).setup().get();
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

        // The job runs, finds the match pending and is run again a second later (the queue's backoff).
        Thread.sleep(500);
        DatabaseHelper.getUserVintageDao2().detachAll();
        assertNull(DatabaseHelper.getUserVintageDao2().load(wine.getLocal_id()).getId());

        LabelScan scan = DatabaseHelper.getLabelScanDao2().load(wine.getLocal_label_id());
        scan.setMatch_status(MatchStatus.Matched);
        scan.update();

        UserVintage stored = awaitServerId(wine.getLocal_id());
        assertNotNull(stored.getId());
        assertEquals(200, api.getUserVintage(stored.getId()).execute().code());
    }

    @Test
    public void userVintageSyncJob_fromDrinkingWindowPickedOnScanPage_sendsTheWindowOfAWineOnTheServer() throws Exception {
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
        NonVintageLabelActivity screen = Robolectric.buildActivity(NonVintageLabelActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.scrollBy(0, 4000);
        ArrayList<View> found = new ArrayList<>();
        rows.findViewsWithText(found, "2020 - 2030", View.FIND_VIEWS_WITH_TEXT);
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

        UserVintageBackend onServer = null;
        long until = System.currentTimeMillis() + 10000;
        while ((onServer == null || onServer.drinking_window == null) && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            onServer = api.getUserVintage(added.getId()).execute().body();
        }
        assertEquals(2024, onServer.drinking_window.getStart_year());
        assertEquals(2032, onServer.drinking_window.getEnd_year());
    }

    /** The local row once the job has written the server's copy over it (ten seconds at most). */
    static UserVintage awaitServerId(long localId) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        UserVintage stored;
        do {
            Thread.sleep(50);
            DatabaseHelper.getUserVintageDao2().detachAll();
            stored = DatabaseHelper.getUserVintageDao2().load(localId);
        } while (stored.getId() == null && System.currentTimeMillis() < until);
        return stored;
    }
}
