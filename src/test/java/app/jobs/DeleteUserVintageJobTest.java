package app.jobs;


import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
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

import java.util.Date;

import app.network2.SessionManager;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * "Remove from my wines" on the page of a scan that is not a wine posts DeleteUserVintageJob, which
 * removes the user's wine on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteUserVintageJobTest {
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

    @Test
    public void deleteUserVintageJob_fromNotAWinePageRemove_removesTheUsersWineOnTheServer() throws Exception {
        VintageBackend vintage = api.createNewVintage(7L, "2015", new CreateNewVintageBody()).execute().body();
        UserVintageBackend added = api.addWine(user.getId(), vintage.getId(), new AddWineBody(null, null, null, "Dinner")).execute().body();
        LabelScan scan = new LabelScan();
        scan.setUser_id(user.getId());
        scan.setMatch_status(MatchStatus.NotWine);
        DatabaseHelper.getLabelScanDao2().insert(scan);
        UserVintage wine = new UserVintage();
        wine.setId(added.getId());
        wine.setUser_id(user.getId());
        wine.setVintage_id(vintage.getId());
        wine.setLocal_label_id(scan.getLocal_id());
        wine.setCreated_at(new Date());
        DatabaseHelper.getUserVintageDao2().insert(wine);

        Intent intent = new Intent(app, NonVintageLabelActivity.class).putExtra("LOCAL_USER_VINTAGE_ID", wine.getLocal_id());
        NonVintageLabelActivity screen = AppProcess.opened(Robolectric.buildActivity(NonVintageLabelActivity.class, intent).setup());
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewById(R.id.remove_from_my_wines).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("notificationDialog")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        AppProcess.await(() -> api.getUserVintage(added.getId()).execute().code() == 404);
    }
}
