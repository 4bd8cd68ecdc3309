package com.soltator.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.activities.WineAdventureLibraryActivity;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.jsonModels.WineAdventure;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.models.VoucherCode;
import com.soltator.wine_adventure.activities.QuizActivity;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import adventure.AdventureAdapter;
import adventure.ChapterPagerAdapter;
import adventure.QuizOptionsAdapter;
import adventure.binders.TakeQuizBinder;
import app.cytato.AdventureRepository;
import app.network2.SessionManager;
import soltator.web.app.R;

/** A wine adventure started from the adventure library and a chapter's challenge passed; the user's progress is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class WineAdventureTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
        AdventureRepository.getInstance().invalidate(); // kept for the process, as the user's adventures of this one
    }

    @Test
    public void wineAdventure_startFromLibrary_progressSaved() throws Exception {
        AppProcess.startWithServer();
        long userId = AppProcess.signUp("ann@example.com").getId();
        WineAdventureLibraryActivity library = AppProcess.opened(Robolectric.buildActivity(WineAdventureLibraryActivity.class).setup());
        RecyclerView[] list = new RecyclerView[1];
        AppProcess.await(() -> (list[0] = adventureList(library.getWindow().getDecorView())) != null && list[0].getAdapter().getItemCount() > 0);
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 400);
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = shadowOf(library).getNextStartedActivity();
        WineAdventureActivity adventure = AppProcess.opened(Robolectric.buildActivity(WineAdventureActivity.class, intent).setup());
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

    @Test
    public void wineAdventure_chapterQuizPassed_progressSavedAndShownOnTheChapter() throws Exception {
        AppProcess.startWithServer();
        long userId = AppProcess.signUp("ann@example.com").getId();
        ActivityController<WineAdventureActivity> opened = Robolectric.buildActivity(WineAdventureActivity.class, openFromLibrary()).setup();
        WineAdventureActivity adventure = AppProcess.opened(opened);
        adventure.findViewById(R.id.continue_button).performClick();
        ChapterPagerAdapter chapters = (ChapterPagerAdapter) adventure.chapterPager.getAdapter();
        AppProcess.await(() -> chapters.fragments.get(0) != null && ((WineAdventureChapterFragment) chapters.fragments.get(0)).adapter != null);
        WineAdventureChapterFragment france = (WineAdventureChapterFragment) chapters.fragments.get(0);
        assertEquals("3 challenges remaining", pendingChallenges(france));

        // The chapter's quiz: the right answer, then on to the result.
        for (int i = 0; i < france.adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = laidOut(france.recyclerView).findViewHolderForAdapterPosition(i);
            if (row instanceof TakeQuizBinder.TakeQuizHolder) {
                ((TakeQuizBinder.TakeQuizHolder) row).takeQuizView.performClick();
                break;
            }
        }
        opened.pause().stop();
        Intent quizIntent = shadowOf(adventure).getNextStartedActivity();
        QuizActivity quiz = AppProcess.opened(Robolectric.buildActivity(QuizActivity.class, quizIntent).setup());
        ShadowLooper.idleMainLooper();
        RecyclerView options = laidOut(laidOut(quiz.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.quiz_options));
        QuizOptionsAdapter.OptionViewHolder answer = (QuizOptionsAdapter.OptionViewHolder) options.findViewHolderForAdapterPosition(1);
        assertEquals("Cabernet Sauvignon", answer.optionText.getText().toString());
        answer.optionText.performClick();
        quiz.proceedButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, quiz.doneButton.getVisibility());

        // The challenge counts as completed on the server.
        AppProcess.await(() -> {
            for (WineAdventure.UserAdventureBackend saved : SessionManager.getInstance().getApi().getUserAdventures(userId).execute().body().adventures) {
                if (saved.id.equals(AdventureRepository.getInstance().getUserAdventure(adventure.adventureId).id)) {
                    return saved.progress.completed_challenge_ids != null && saved.progress.completed_challenge_ids.contains(113L);
                }
            }
            return false;
        });
        quiz.doneButton.performClick();
        assertTrue(quiz.isFinishing());

        // Back on the chapter: one challenge fewer to go.
        opened.start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("2 challenges remaining", pendingChallenges(france));
    }

    @Test
    public void wineAdventureChapter_itemsReplacedWithAVoucherWhileVouchersAreOff_listStaysInStep() throws Exception {
        AppProcess.startWithServer();
        WineAdventureActivity adventure = AppProcess.opened(Robolectric.buildActivity(WineAdventureActivity.class, openFromLibrary()).setup());
        adventure.findViewById(R.id.continue_button).performClick();
        ChapterPagerAdapter chapters = (ChapterPagerAdapter) adventure.chapterPager.getAdapter();
        AppProcess.await(() -> chapters.fragments.get(0) != null && ((WineAdventureChapterFragment) chapters.fragments.get(0)).adapter != null);
        WineAdventureChapterFragment france = (WineAdventureChapterFragment) chapters.fragments.get(0);
        laidOut(france.recyclerView);
        int shown = france.adapter.getItemCount();

        // No one is signed in, so the chapter drops a voucher item that comes with the new items.
        List<ChapterContentItemBase> items = france.adapter.getItems();
        VoucherCode voucher = new VoucherCode();
        voucher.type = Adventure.ItemType.VOUCHER_CODE;
        voucher.localUniqueId = 1000L;
        items.add(0, voucher);
        france.adapter.replaceItems(items);
        // The list is laid out with the changes the adapter sent: they add up to what it holds.
        assertEquals(shown, laidOut(france.recyclerView).getAdapter().getItemCount());
    }

    /** The adventure library's first adventure, tapped: the intent of the adventure's screen. */
    private static Intent openFromLibrary() throws Exception {
        WineAdventureLibraryActivity library = AppProcess.opened(Robolectric.buildActivity(WineAdventureLibraryActivity.class).setup());
        RecyclerView[] list = new RecyclerView[1];
        AppProcess.await(() -> (list[0] = adventureList(library.getWindow().getDecorView())) != null && list[0].getAdapter().getItemCount() > 0);
        laidOut(list[0]).findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(library).getNextStartedActivity();
    }

    /** The chapter header's count of the challenges still open. */
    private static String pendingChallenges(WineAdventureChapterFragment chapter) {
        ViewGroup pending = laidOut(chapter.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pending_challenges_animator);
        return ((TextView) pending.getChildAt(0)).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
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
