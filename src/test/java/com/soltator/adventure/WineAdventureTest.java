package com.soltator.adventure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.activities.WineAdventureLibraryActivity;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.jsonModels.WineAdventure;
import com.soltator.wine_adventure.activities.WineAdventureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adventure.AdventureAdapter;
import app.cytato.AdventureRepository;
import app.network2.SessionManager;
import soltator.web.app.R;

/** Job 7: a wine adventure started from the adventure library; the user's progress is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class WineAdventureTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void wineAdventure_startFromLibrary_progressSaved() throws Exception {
        AppProcess.startWithServer();
        long userId = AppProcess.signUp("ann@example.com").getId();
        WineAdventureLibraryActivity library = Robolectric.buildActivity(WineAdventureLibraryActivity.class).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        AppProcess.await(() -> (list[0] = adventureList(library.getWindow().getDecorView())) != null && list[0].getAdapter().getItemCount() > 0);
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 400);
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = shadowOf(library).getNextStartedActivity();
        WineAdventureActivity adventure = Robolectric.buildActivity(WineAdventureActivity.class, intent).setup().get();
        assertEquals("A tour of Europe", adventure.getTitle().toString());
        adventure.findViewById(R.id.continue_button).performClick();

        // The adventure counts as started, here and on the server.
        UserAdventure mine = AdventureRepository.getInstance().getUserAdventure(adventure.adventureId);
        assertEquals(Progress.ProgressStatus.STARTED, mine.progress.status);
        AppProcess.await(() -> {
            for (WineAdventure.UserAdventureBackend saved : SessionManager.getInstance().getApi().getUserAdventures(userId).execute().body().adventures) {
                if (saved.id.equals(mine.id)) {
                    return Progress.ProgressStatus.STARTED.equals(saved.progress.status);
                }
            }
            return false;
        });
    }

    /** The library's list of adventures (its rows open an adventure). */
    private static RecyclerView adventureList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof AdventureAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = adventureList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
