package com.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.AppProcess;
import com.soltator.activities.AddWineActivity;
import com.soltator.activities.AllReviewActivity;
import com.soltator.activities.MyWinesActivity;
import com.soltator.activities.ReportInfoNoteActivity;
import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.solbenor.VintageDetailsAdapter;
import app.wine.list.WineListAdapter;
import soltator.web.app.R;

/** Add a wine the catalogue doesn't have: from a scan that matched nothing, the change-wine list's "add a new wine" row. */
@RunWith(RobolectricTestRunner.class)
public class AddWineTest {
    private UnmatchedPreviewActivity unmatched;
    private WineListForChangeWine changeWine;
    private Intent changeWineIntent;
    private AddWineActivity addWine;
    private Intent addWineIntent;

    @Before
    public void openAddWine() throws Exception {
        unmatched = LabelScanTest.scanWithNoMatch();
        unmatched.findViewById(R.id.search).performClick();
        changeWineIntent = shadowOf(unmatched).getNextStartedActivity();
        changeWine = AppProcess.opened(Robolectric.buildActivity(WineListForChangeWine.class, changeWineIntent).setup());
        ShadowLooper.idleMainLooper();
        changeWine.addWineFooter.performClick();
        addWineIntent = shadowOf(changeWine).getNextStartedActivity();
        addWine = AppProcess.opened(Robolectric.buildActivity(AddWineActivity.class, addWineIntent).setup().visible());
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void addWine_nameAndWinery_createdOnServerAndShownOnItsPageAndInMyWines() throws Exception {
        VintageDetailsActivity wine = addWineAndOpenItsPage("Rosso di Collina", "Podere Ignoto");
        assertEquals("Rosso di Collina", wine.vintage.getLocal_wine().getName());
        // The server named the new vintage after its producer and the wine (no year was given).
        assertEquals("Podere Ignoto Rosso di Collina", wine.vintage.getName());

        // My wines lists the scanned wine as the new one, by its name.
        MyWinesActivity mine = AppProcess.opened(Robolectric.buildActivity(MyWinesActivity.class).setup());
        WineListAdapter adapter = mine.wineListFragment.adapter;
        AppProcess.await(() -> adapter.getItemCount() == 1);
        adapter.cursor.moveToPosition(0);
        UserVintage listed = adapter.readUserVintage(adapter.cursor);
        assertEquals(wine.vintage.getId(), listed.getVintage_id());
        assertTrue(shown(mine.wineListFragment.wineList).stream().anyMatch(text -> text.startsWith("Rosso di Collina")));
    }

    @Test
    public void addWine_wineryTyped_namedOnItsPageAndInMyWines() throws Exception {
        VintageDetailsActivity wine = addWineAndOpenItsPage("Bianco del Colle", "Cantina Sconosciuta");
        AppProcess.await(() -> shown(wine.binding.recyclerView).contains("Bianco del Colle"));
        assertTrue(shown(wine.binding.recyclerView).contains("Cantina Sconosciuta"));
        MyWinesActivity mine = AppProcess.opened(Robolectric.buildActivity(MyWinesActivity.class).setup());
        AppProcess.await(() -> mine.wineListFragment.adapter.getItemCount() == 1);
        assertTrue(shown(mine.wineListFragment.wineList).contains("Cantina Sconosciuta"));
        // No region or country was given: the row names none.
        assertFalse(shown(mine.wineListFragment.wineList).contains(", "));
    }

    @Test
    public void addWine_itsPageShowsTheEditButtonWithItsWord() throws Exception {
        VintageDetailsActivity wine = addWineAndOpenItsPage("Rosso Primo", "Cantina Verde");
        AppProcess.await(() -> shown(wine.binding.recyclerView).contains("Rosso Primo"));
        Button edit = ((VintageDetailsAdapter.ViewHolder) wine.binding.recyclerView.findViewHolderForAdapterPosition(0)).editButton;
        assertTrue(edit.isShown());
        assertEquals("Edit", edit.getText().toString());
    }

    @Test
    public void addWine_itsPagesWriteAReview_opensItsReviews() throws Exception {
        VintageDetailsActivity wine = addWineAndOpenItsPage("Rosso Primo", "Cantina Verde");
        AppProcess.await(() -> shown(wine.binding.recyclerView).contains("Write a review"));
        wine.binding.recyclerView.findViewById(R.id.add_review).performClick();
        AllReviewActivity reviews = AppProcess.open(wine, AllReviewActivity.class, shadowOf(wine).getNextStartedActivity());
        assertFalse(reviews.isFinishing());
    }

    @Test
    public void addWine_countryChosenFromTheTopCountries_namedOnItsPage() throws Exception {
        addWine.findViewById(R.id.rlForCountry).performClick();
        addWine.getSupportFragmentManager().executePendingTransactions();
        ListView list = ((AlertDialog) ((DialogFragment) addWine.getSupportFragmentManager().findFragmentByTag("selectCountryDialog")).getDialog()).getListView();
        // The stand-in's countries, each with its catalogue's wine count, fill the top producers.
        AppProcess.await(() -> list.getAdapter().getCount() > 2);
        assertEquals(List.of("TOP WINE PRODUCING COUNTRIES", "France", "Germany", "Italy", "Spain", "United States"), shown(list).subList(0, 6));
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        ShadowLooper.idleMainLooper();
        VintageDetailsActivity wine = addWineAndOpenItsPage("Rosso di Collina", "Podere Ignoto");
        AppProcess.await(() -> shown(wine.binding.recyclerView).contains("Red wine from Italy"));
    }

    /** Types the wine's name and winery and saves: the wine is made on the server, and the screens hand it back to the scan, which opens its page. */
    private VintageDetailsActivity addWineAndOpenItsPage(String name, String winery) throws Exception {
        type(R.id.txtNameValue, name);
        type(R.id.txtWineryValue, winery);
        shadowOf(addWine).clickMenuItem(R.id.action_add);
        AppProcess.await(addWine::isFinishing);
        shadowOf(changeWine).receiveResult(addWineIntent, shadowOf(addWine).getResultCode(), shadowOf(addWine).getResultIntent());
        shadowOf(unmatched).receiveResult(changeWineIntent, shadowOf(changeWine).getResultCode(), shadowOf(changeWine).getResultIntent());
        Intent page = shadowOf(unmatched).getNextStartedActivity();
        assertEquals(VintageDetailsActivity.class.getName(), page.getComponent().getClassName());
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, page).setup());
        AppProcess.await(() -> wine.vintage != null);
        return wine;
    }

    @Test
    public void addWine_noName_cannotBeSaved() throws Exception {
        type(R.id.txtWineryValue, "Podere Ignoto");
        assertFalse(addWine.saveMenuItem.isEnabled());
        type(R.id.txtNameValue, "Rosso di Collina");
        assertTrue(addWine.saveMenuItem.isEnabled());
    }

    @Test
    public void addWine_addActionIsOnTheToolbar() {
        ShadowLooper.idleMainLooper();
        View add = addWine.getWindow().getDecorView().findViewById(R.id.action_add);
        assertTrue("Add is in the overflow", add != null && add.isShown());
    }

    /** Taps a field of the form and types its text on the note screen it opens. */
    private void type(int field, String text) {
        addWine.findViewById(field).performClick();
        Intent open = shadowOf(addWine).getNextStartedActivity();
        ReportInfoNoteActivity note = AppProcess.opened(Robolectric.buildActivity(ReportInfoNoteActivity.class, open).setup());
        ((EditText) note.findViewById(R.id.report_info_note_text)).setText(text);
        note.findViewById(R.id.report_info_note_done).performClick();
        shadowOf(addWine).receiveResult(open, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
    }

    /** The texts a list's rows show, laid out as the window does. */
    private static List<String> shown(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list, new ArrayList<>());
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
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
