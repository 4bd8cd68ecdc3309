package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.soltator.AppProcess;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.dialogfragments.MyCellarNoteDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The note of bottles added to the cellar counts its characters left and is kept with the entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppProcess.SignedInApplication.class)
public class CellarNoteTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void cellarNote_typedWhenAddingBottles_countsCharactersLeftAndIsKeptWithTheEntry() throws Exception {
        AppProcess.start();
        DatabaseHelper.getWineDao2().insert(new Wine(1L, "Rosso", null, WineType.RED, null, false, null, null, null, null, null, null));
        DatabaseHelper.getVintageDao2().insert(new Vintage(1L, "Rosso 2015", null, "2015", 1L, null, null, null, null, null));
        // The wine's actions open its cellar page, as WineActionsDialogFragment does; "Add" opens the entry.
        ActivityController<MyCellarActivity> cellar = Robolectric.buildActivity(MyCellarActivity.class,
                new Intent().putExtra("VINTAGE_ID", 1L)).setup();
        AppProcess.opened(cellar).findViewById(R.id.my_cellar_add_button).performClick();
        MyCellarTransactionsActivity add = AppProcess.opened(Robolectric.buildActivity(MyCellarTransactionsActivity.class,
                shadowOf(cellar.get()).getNextStartedActivity()).setup());

        add.noteText.performClick();
        ShadowLooper.idleMainLooper();
        MyCellarNoteDialogFragment note = (MyCellarNoteDialogFragment) add.getSupportFragmentManager().findFragmentByTag("MyCellarNoteDialogFragment");
        assertEquals("512 characters left", note.charactersRemaining.getText().toString());
        note.commentsEdit.setText("Open in 2030");
        assertEquals("500 characters left", note.charactersRemaining.getText().toString());
        ((AlertDialog) note.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Open in 2030", add.noteText.getText().toString());
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        ShadowLooper.idleMainLooper();

        // The cellar's history row opens the entry again, with its note.
        cellar.pause().resume();
        ListView history = cellar.get().findViewById(R.id.my_cellar_history_list);
        history.performItemClick(null, 0, 0);
        MyCellarTransactionsActivity entry = AppProcess.opened(Robolectric.buildActivity(MyCellarTransactionsActivity.class,
                shadowOf(cellar.get()).getNextStartedActivity()).setup());
        assertEquals("Open in 2030", entry.noteText.getText().toString());
    }

    @Test
    public void cellarNote_keptLongerThanTheLimit_opensCutToTheLimit() throws Exception {
        AppProcess.start();
        DatabaseHelper.getWineDao2().insert(new Wine(1L, "Rosso", null, WineType.RED, null, false, null, null, null, null, null, null));
        DatabaseHelper.getVintageDao2().insert(new Vintage(1L, "Rosso 2015", null, "2015", 1L, null, null, null, null, null));
        // An entry as the cellar's sync keeps it, with a note written elsewhere past the editor's 512 characters.
        DatabaseHelper.getUserCellarDao2().insert(new UserCellar(7L, 1L, CellarHistoryType.add, 2, "a".repeat(600), new Date()));
        MyCellarTransactionsActivity entry = AppProcess.opened(Robolectric.buildActivity(MyCellarTransactionsActivity.class,
                new Intent().putExtra("VINTAGE_ID", 1L).putExtra("history_cellar", 7L)).setup());

        entry.noteText.performClick();
        ShadowLooper.idleMainLooper();
        MyCellarNoteDialogFragment note = (MyCellarNoteDialogFragment) entry.getSupportFragmentManager().findFragmentByTag("MyCellarNoteDialogFragment");
        assertEquals(512, note.commentsEdit.getSelectionEnd());
        assertEquals("0 characters left", note.charactersRemaining.getText().toString());
    }
}
