package com.soltator.dialogfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.soltator.AppProcess;
import com.soltator.activities.AddWineActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.MyCellarTransactionsActivity;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.settings.LogoutActivity;
import com.soltator.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The dialogs N-Z of com.soltator.dialogfragments, opened by the screens of the started app that
 * open them, and what their buttons do there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppProcess.SignedInApplication.class)
public class DialogsFromScreensNTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    private static AlertDialog shownDialog(FragmentActivity screen, String tag) {
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Settings' "Sign out" row opens LogoutActivity with SignOutDialogFragment; its Sign out button signs out. */
    @Test
    public void signOutDialog_fromSettings_signOutButtonSignsOutAndReturnsToMain() throws Exception {
        AppProcess.start();
        SettingsActivity settings = AppProcess.opened(Robolectric.buildActivity(SettingsActivity.class).setup());
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        list.findPreference("pref_signout").performClick();
        Intent logout = shadowOf(settings).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());

        LogoutActivity screen = AppProcess.opened(Robolectric.buildActivity(LogoutActivity.class, logout).setup());
        AlertDialog dialog = shownDialog(screen, "signOutDialog");
        assertEquals(screen.getString(R.string.sign_out_confirmation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sign-out task reports back on the main thread.
        AppProcess.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("logout", false));
        assertNull(screen.getSharedPreferences("supervolley", 0).getString("oauth_token", null));
    }

    /** Cancel leaves the user signed in. */
    @Test
    public void signOutDialog_cancelKeepsTheSessionAndClosesTheScreen() throws Exception {
        Context app = AppProcess.start();
        LogoutActivity screen = AppProcess.opened(Robolectric.buildActivity(LogoutActivity.class,
                new Intent(app, LogoutActivity.class)).setup());

        shownDialog(screen, "signOutDialog").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("token-1", app.getSharedPreferences("supervolley", 0).getString("oauth_token", null));
    }

    /** A cellar entry's Delete asks with QuestionDialogFragment: Cancel keeps the entry, Yes deletes it. */
    @Test
    public void questionDialog_fromCellarEntryDelete_cancelKeepsTheEntryAndYesDeletesIt() throws Exception {
        Context app = AppProcess.start();
        DatabaseHelper.getWineDao2().insert(new Wine(1L, "Rosso", null, WineType.RED, null, false, null, null, null, null, null, null));
        DatabaseHelper.getVintageDao2().insert(new Vintage(1L, "Rosso 2015", null, "2015", 1L, null, null, null, null, null));
        DatabaseHelper.getUserCellarDao2().insert(new UserCellar(7L, 1L, CellarHistoryType.consume, 1, "", new Date()));
        MyCellarTransactionsActivity screen = AppProcess.opened(Robolectric.buildActivity(MyCellarTransactionsActivity.class,
                new Intent(app, MyCellarTransactionsActivity.class).putExtra("VINTAGE_ID", 1L).putExtra("history_cellar", 7L)).setup());

        screen.deleteButton.performClick();
        shownDialog(screen, "DeleteThisEntryDialog").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        assertNotNull(DatabaseHelper.getUserCellarDao2().load(7L));

        screen.deleteButton.performClick();
        shownDialog(screen, "DeleteThisEntryDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertNull(DatabaseHelper.getUserCellarDao2().load(7L));
    }

    /** The user's wine, from a matched label scan. */
    private static UserVintage saveWine() {
        DaoSession session = DatabaseHelper.getDaoSession();
        LabelScan scan = new LabelScan();
        scan.setUser_id(42L);
        scan.setMatch_status(MatchStatus.Matched);
        session.getLabelScanDao().insert(scan);
        Wine wine = new Wine();
        wine.setId(10L);
        wine.setName("Margaux");
        wine.setType_id(WineType.RED);
        session.getWineDao().insertOrReplace(wine);
        Vintage vintage = new Vintage();
        vintage.setId(100L);
        vintage.setWine_id(10L);
        vintage.setYear("2015");
        session.getVintageDao().insertOrReplace(vintage);
        UserVintage userVintage = new UserVintage();
        userVintage.setId(555L);
        userVintage.setUser_id(42L);
        userVintage.setVintage_id(100L);
        userVintage.setCreated_at(new Date());
        userVintage.setLocal_label_id(scan.getLocal_id());
        session.getUserVintageDao().insert(userVintage);
        return userVintage;
    }

    /** AddWineActivity's country row opens SelectCountryDialogFragment; the chosen country is handed back. */
    @Test
    public void selectCountryDialog_fromAddWineCountryRow_listsCountriesAndHandsBackTheChosenOne() throws Exception {
        Context app = AppProcess.start();
        DatabaseHelper.getCountryDao2().insertOrReplace(new Country("es", "Spain", 3L, 60000, null, null, null));
        DatabaseHelper.getCountryDao2().insertOrReplace(new Country("fr", "France", 2L, 90000, null, null, null));
        DatabaseHelper.getCountryDao2().insertOrReplace(new Country("mt", "Malta", 4L, 20, null, null, null));
        UserVintage wine = saveWine();
        Intent intent = new Intent(app, AddWineActivity.class).putExtra("local_wine_id", wine.getLocal_id());
        AddWineActivity screen = AppProcess.opened(Robolectric.buildActivity(AddWineActivity.class, intent).setup());

        screen.findViewById(R.id.rlForCountry).performClick();
        AlertDialog dialog = shownDialog(screen, "selectCountryDialog");
        ListView list = dialog.getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(R.id.txtCountry);
            rows.add((text != null ? text : (TextView) row.findViewById(R.id.txtListSeparator)).getText().toString());
        }
        String top = screen.getString(R.string.top_wine_producing_countries).toUpperCase(Locale.ENGLISH);
        String all = screen.getString(R.string.all_countries).toUpperCase(Locale.ENGLISH);
        assertEquals(List.of(top, "France", "Spain", all, "France", "Spain"), rows);
        // The headers are muted and read at 4.5:1 or more on the dialog's white.
        TextView header = list.getAdapter().getView(0, null, list).findViewById(R.id.txtListSeparator);
        assertTrue(ColorUtils.calculateContrast(header.getCurrentTextColor(), Color.WHITE) >= 4.5);

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowLooper.idleMainLooper();

        assertEquals("Spain", ((TextView) screen.findViewById(R.id.txtCountryValue)).getText().toString());
        assertEquals("es", screen.countryCode);
    }
}
