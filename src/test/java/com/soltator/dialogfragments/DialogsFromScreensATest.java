package com.soltator.dialogfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.soltator.AppProcess;
import com.soltator.activities.AddPriceActivity;
import com.soltator.activities.EngagementActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.MyCellarTransactionsActivity;
import com.soltator.activities.SelectVintageActivity;
import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.models.CensusSegmentConfig;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.winedetails.NonVintageLabelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.feed.CensusSurveyManager;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The dialogs of com.soltator.dialogfragments (A-M) opened where the app opens them (the cellar
 * entry, add price, wine list result and scan page screens), for a signed-in user, their
 * buttons reaching the screen that opened them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppProcess.SignedInApplication.class)
public class DialogsFromScreensATest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    private static Vintage addVintage() {
        Vintage vintage = new Vintage(7L);
        vintage.setName("Rioja Reserva 2015");
        vintage.setYear("2015");
        DatabaseHelper.getVintageDao2().insertOrReplace(vintage);
        return vintage;
    }

    private static <T extends DialogFragment> T shown(FragmentActivity screen, String tag) {
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked")
        T dialog = (T) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog;
    }

    private static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void choose(DialogFragment dialog, int index) {
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        ShadowLooper.idleMainLooper();
    }

    private static MyCellarTransactionsActivity openCellarEntry(Context context) {
        Intent intent = new Intent(context, MyCellarTransactionsActivity.class)
                .putExtra("from", "add_wine").putExtra("VINTAGE_ID", addVintage().getId().longValue());
        return AppProcess.opened(Robolectric.buildActivity(MyCellarTransactionsActivity.class, intent).setup());
    }

    @Test
    public void changeQuantity_fromCellarEntryBottles_showsTheChosenBottleCount() throws Exception {
        MyCellarTransactionsActivity screen = openCellarEntry(AppProcess.start());

        screen.findViewById(R.id.bottles_values_textview).performClick();
        ChangeQuantityDialogFragment dialog = shown(screen, "ChangeQuantityDialogFragment");
        assertEquals(100, dialog.quantityPicker.getMaxValue());
        dialog.quantityPicker.setValue(4);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("4", ((TextView) screen.findViewById(R.id.bottles_values_textview)).getText().toString());
        assertEquals(4, screen.bottles);
    }

    @Test
    public void myCellarNote_fromCellarEntryNote_showsTheSavedNote() throws Exception {
        MyCellarTransactionsActivity screen = openCellarEntry(AppProcess.start());

        screen.findViewById(R.id.note_value_textview).performClick();
        MyCellarNoteDialogFragment dialog = shown(screen, "MyCellarNoteDialogFragment");
        dialog.commentsEdit.setText("Open in 2030");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("Open in 2030", ((TextView) screen.findViewById(R.id.note_value_textview)).getText().toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void addPriceQuantity_quantityTappedOnItsRow_showsTheChosenVolumeAndQuantity() throws Exception {
        Context context = AppProcess.start();
        Intent intent = new Intent(context, AddPriceActivity.class)
                .putExtra("from", "AnalyzingActivity").putExtra("VINTAGE_ID", addVintage().getId().longValue());
        AddPriceActivity screen = AppProcess.opened(Robolectric.buildActivity(AddPriceActivity.class, intent).setup());

        AppProcess.tap(screen.findViewById(R.id.txtQuantity));
        AddPriceQuantityDialogFragment dialog = shown(screen, "DialogForQuantity");
        dialog.quantityPicker.setValue(6);
        dialog.volumePicker.setValue(1);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("Magnum", ((TextView) screen.findViewById(R.id.txtBottles)).getText().toString());
        assertEquals("6", ((TextView) screen.findViewById(R.id.txtQuantity)).getText().toString());
    }

    @Test
    public void changeWineOrYear_fromWineListResultEdit_changeYearOpensTheVintagePicker() throws Exception {
        Context context = AppProcess.start();
        MenuScanMatch<Vintage> match = new MenuScanMatch<>();
        match.setText("Rioja Reserva");
        match.setVintage(addVintage());
        ArrayList<MenuScanMatch<Vintage>> matches = new ArrayList<>();
        matches.add(match);
        File photo = File.createTempFile("winelist", ".jpg");
        Intent intent = new Intent(context, WineListResultActivity.class)
                .putExtra("high_res_image", photo).putParcelableArrayListExtra("MenuScanMatches", matches);
        WineListResultActivity screen = AppProcess.opened(Robolectric.buildActivity(WineListResultActivity.class, intent).setup());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_text).getVisibility());

        screen.findViewById(R.id.edit_text).performClick();
        choose(shown(screen, "ChangeWineOrYearDialog"), 1);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectVintageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2015", next.getStringExtra("vintage_name"));
    }

    /** The page of the signed-in user's scan that has no matched wine, its log laid out. */
    private static NonVintageLabelActivity openScanPage(Context context, UserVintage wine) {
        LabelScan scan = new LabelScan();
        scan.setUser_id(42L);
        DatabaseHelper.getLabelScanDao2().insert(scan);
        wine.setUser_id(42L);
        wine.setLocal_label_id(scan.getLocal_id());
        wine.setCreated_at(new Date());
        DatabaseHelper.getUserVintageDao2().insert(wine);
        Intent intent = new Intent(context, NonVintageLabelActivity.class).putExtra("LOCAL_USER_VINTAGE_ID", wine.getLocal_id());
        return AppProcess.opened(Robolectric.buildActivity(NonVintageLabelActivity.class, intent).setup());
    }

    /** The log row showing the text, or null: the log is the page's last card, a list of its own. */
    private static View row(NonVintageLabelActivity screen, String text) {
        ShadowLooper.idleMainLooper();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layOut(rows);
        return find(rows, text);
    }

    private static void layOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    private static View find(ViewGroup parent, String text) {
        if (parent instanceof RecyclerView && parent.getId() != R.id.recycler_view) {
            layOut((RecyclerView) parent);
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && text.equals(((TextView) child).getText().toString())) {
                return parent.getParent() instanceof RecyclerView ? parent : child;
            }
            View found = child instanceof ViewGroup ? find((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void addEditPersonalNote_fromScanPageNoteRow_storesAndShowsTheEditedNote() throws Exception {
        UserVintage wine = new UserVintage();
        wine.setPersonal_note("Open in 2030");
        NonVintageLabelActivity screen = openScanPage(AppProcess.start(), wine);

        row(screen, "Open in 2030").performClick();
        AddEditPersonalNoteDialogFragmentSupport dialog = shown(screen, "AddEditPersonalNoteDialog");
        assertEquals("Open in 2030", dialog.noteEditor.getText().toString());
        dialog.noteEditor.setText("Open in 2031");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("Open in 2031", DatabaseHelper.getUserVintageDao2().load(wine.getLocal_id()).getPersonal_note());
        assertNotNull(row(screen, "Open in 2031"));
    }

    @Test
    public void addEditPersonalNote_emptiedNote_queuesItsRemovalAndDropsTheNoteRow() throws Exception {
        Context context = AppProcess.start();
        UserVintage wine = new UserVintage();
        wine.setId(500L);
        wine.setPersonal_note("Open in 2030");
        NonVintageLabelActivity screen = openScanPage(context, wine);

        row(screen, "Open in 2030").performClick();
        AddEditPersonalNoteDialogFragmentSupport dialog = shown(screen, "AddEditPersonalNoteDialog");
        dialog.noteEditor.setText("");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("", DatabaseHelper.getUserVintageDao2().load(wine.getLocal_id()).getPersonal_note());
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("RemovePersonalNoteWorker500").get().size());
        assertNull(row(screen, "Open in 2030"));
    }

    /** The scan page of a wine to drink from 2020 to 2025 (the window given), its window row tapped. */
    private static DrinkingWindowDialogFragment openDrinkingWindowRow(DrinkingWindow window) throws Exception {
        Context context = AppProcess.start();
        DatabaseHelper.getDrinkingWindowDao2().insert(window);
        UserVintage wine = new UserVintage();
        wine.setDrinkingWindow(window);
        NonVintageLabelActivity screen = openScanPage(context, wine);
        row(screen, "2020 - 2025").performClick();
        return shown(screen, "DrinkingWindowDialogFragment");
    }

    @Test
    public void drinkingWindow_endingBeforeItsStart_cannotBeSaved() throws Exception {
        DrinkingWindowDialogFragment dialog = openDrinkingWindowRow(new DrinkingWindow(null, 2020, 2025));
        dialog.endYearPicker.setValue(2019);
        dialog.onValueChange(dialog.endYearPicker, 2025, 2019);

        assertFalse(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    /**
     * The census survey that the main screen shows once CensusSurveyManager schedules it, and the
     * engagement card as EngagementCardHelper opens it: each text and button on a spot of its own.
     */
    @Test
    public void censusSurveyAndEngagementCard_textsAndButtonsDoNotOverlap() throws Exception {
        MainActivity main = AppProcess.launchMain(AppProcess.start());
        CensusSegmentConfig config = new CensusSegmentConfig();
        config.headline = "Help us know you";
        config.message = "Five short questions about the wines you buy.";
        config.action_button = "Take the survey";
        CensusSurveyManager.getInstance().scheduleSurvey(config, "A", true);
        AppProcess.await(() -> main.getSupportFragmentManager().findFragmentByTag("census") != null);
        assertApart(shown(main, "census").getDialog().getWindow().getDecorView());

        EngagementActivity card = AppProcess.opened(Robolectric.buildActivity(EngagementActivity.class,
                new Intent(main, EngagementActivity.class).putExtra("engagement_id", 19)).setup().visible());
        assertApart(card.getWindow().getDecorView());
    }

    /** No two shown texts or buttons of a window overlap. */
    private static void assertApart(View window) {
        List<View> shown = new ArrayList<>();
        collect(window, shown);
        for (int i = 0; i < shown.size(); i++) {
            for (int j = i + 1; j < shown.size(); j++) {
                assertFalse(shown.get(i) + " over " + shown.get(j), Rect.intersects(AppProcess.bounds(shown.get(i)), AppProcess.bounds(shown.get(j))));
            }
        }
    }

    private static void collect(View view, List<View> into) {
        if (view instanceof TextView && view.isShown() && (view.isClickable() || ((TextView) view).length() > 0)) {
            into.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
