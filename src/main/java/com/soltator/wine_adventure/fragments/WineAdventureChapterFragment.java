package com.soltator.wine_adventure.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.models.ExploreBand;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.wine_adventure.models.FooterChallengeInfoBand;
import com.soltator.wine_adventure.models.HeaderBand;
import com.soltator.wine_adventure.models.NextChallengeHintBand;
import com.soltator.wine_adventure.models.TakeQuizBand;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import adventure.WineAdventureChapterAdapter;
import app.cytato.AdventureChapterTracker;
import app.cytato.AdventureRepository;
import app.cytato.VintageExploreLoader;
import app.dispatch.ActionRunnable;
import app.dispatch.TaskRunnable;
import app.feed.AnalyticsScreen;
import app.model2.ChapterSelectedEvent;

/**
 * One chapter page of WineAdventureActivity (ChapterPagerAdapter): the chapter's header, a quiz
 * band per quiz challenge, the challenge footer and the hint to the next chapter. A locked chapter
 * shows everything below its header under blurredView (TaskRunnable kind 17, once laid out).
 */
public class WineAdventureChapterFragment extends Fragment implements WineAdventureChapterAdapter.AdapterHost {

    public static final String ARG_ADVENTURE_ID = "ARG_ADVENTURE_ID";
    public static final String ARG_CHAPTER_NUMBER = "ARG_CHAPTER_NUMBER";
    public static final String ARG_CHAPTER_ID = "ARG_CHAPTER_ID";
    public static final String ARG_SCROLL_TO_CHALLENGES = "ARG_SCROLL_TO_CHALLENGES";

    public long adventureId;
    /** One based, as the header shows it. */
    public int chapterNumber;
    public Adventure adventure;
    public Chapter chapter;
    public View rootView;
    public RecyclerView recyclerView;
    public View blurredView;
    public WineAdventureChapterAdapter adapter;
    public final VintageExploreLoader.ExploreData exploreData = new VintageExploreLoader.ExploreData();

    public static WineAdventureChapterFragment newInstance(long adventureId, int chapterNumber, long chapterId, boolean scrollToChallenges) {
        WineAdventureChapterFragment fragment = new WineAdventureChapterFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_ADVENTURE_ID, adventureId);
        arguments.putInt(ARG_CHAPTER_NUMBER, chapterNumber);
        arguments.putLong(ARG_CHAPTER_ID, chapterId);
        arguments.putBoolean(ARG_SCROLL_TO_CHALLENGES, scrollToChallenges);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wine_adventure_chapter, container, false);
        recyclerView = rootView.findViewById(R.id.chapter_recycler_view);
        blurredView = rootView.findViewById(R.id.blurred_view);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = requireArguments();
        adventureId = arguments.getLong(ARG_ADVENTURE_ID);
        chapterNumber = arguments.getInt(ARG_CHAPTER_NUMBER);
        long chapterId = arguments.getLong(ARG_CHAPTER_ID);
        adventure = AdventureRepository.getInstance().getAdventure(adventureId);
        chapter = findChapter(chapterId);
        // The adventure or its chapter is no longer stored: the page stays empty.
        if (chapter == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new WineAdventureChapterAdapter(requireContext(), getChildFragmentManager(),
                new AdventureChapterTracker(adventureId, chapterId), AnalyticsScreen.ADVENTURE_CHAPTER,
                adventure.name, this, exploreData);
        recyclerView.setAdapter(adapter);
        adapter.appendItems(buildItems());
        for (ChapterContentItemBase item : adapter.getItems()) {
            if (item instanceof ExploreBand) {
                exploreData.exploreBands.add((ExploreBand) item);
            }
        }
        // Runs once the list is laid out: loads the bands and blurs a locked chapter.
        recyclerView.post(new TaskRunnable(this, 17));
        if (arguments.getBoolean(ARG_SCROLL_TO_CHALLENGES)) {
            notifyTypeChanged(Adventure.ItemType.FOOTER_CHALLENGE_INFO);
        }
    }

    public Chapter findChapter(long chapterId) {
        if (adventure == null || adventure.chapters == null) {
            return null;
        }
        for (Chapter candidate : adventure.chapters) {
            if (candidate.id != null && candidate.id == chapterId) {
                return candidate;
            }
        }
        return AdventureRepository.getInstance().getChapter(adventureId, chapterNumber - 1);
    }

    /** The header, a quiz band per quiz challenge, the challenge footer and the next chapter's hint. */
    public List<ChapterContentItemBase> buildItems() {
        List<ChapterContentItemBase> items = new ArrayList<>();
        HeaderBand header = new HeaderBand();
        header.type = Adventure.ItemType.HEADER_BAND;
        header.chapterNumber = chapterNumber;
        header.chapter = chapter;
        header.adventureId = adventureId;
        items.add(header);
        if (chapter.challenges != null) {
            for (Challenge challenge : chapter.challenges) {
                if (challenge.questions != null && challenge.questions.length > 0) {
                    TakeQuizBand quiz = new TakeQuizBand();
                    quiz.type = Adventure.ItemType.TAKE_QUIZ;
                    quiz.adventureId = adventureId;
                    quiz.chapterId = chapter.id;
                    quiz.challenge = challenge;
                    items.add(quiz);
                }
            }
        }
        FooterChallengeInfoBand footer = new FooterChallengeInfoBand();
        footer.type = Adventure.ItemType.FOOTER_CHALLENGE_INFO;
        footer.adventureId = adventureId;
        footer.chapter = chapter;
        items.add(footer);
        // chapterNumber is one based, so it is the zero based number of the next chapter.
        if (adventure.chapters != null && chapterNumber < adventure.chapters.size()) {
            NextChallengeHintBand hint = new NextChallengeHintBand();
            hint.type = Adventure.ItemType.NEXT_CHALLENGE_HINT;
            hint.adventureId = adventureId;
            hint.currentChapterNumber = chapterNumber;
            hint.currentChapter = chapter;
            items.add(hint);
        }
        long localId = 0;
        for (ChapterContentItemBase item : items) {
            item.localUniqueId = localId++;
        }
        return items;
    }

    /** Off the UI thread: loads the chapter's explore bands, then redraws the list (ActionRunnable default kind). */
    public void loadBands() {
        FragmentActivity activity = getActivity();
        for (ExploreBand band : exploreData.exploreBands) {
            VintageExploreLoader.loadExploreBand(band, false);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ActionRunnable(this, 25));
        }
    }

    @Override
    public void notifyTypeChanged(Adventure.ItemType itemType) {
        // A null position means the page holds no item of that type; nothing scrolls then.
        Integer position = adapter != null ? adapter.findTypePosition(itemType) : null;
        if (position != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The next chapter hint of this page was tapped (listeners2.ClickDispatcher kind 19). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChapterSelected(ChapterSelectedEvent event) {
        if (chapter == null || event.currentChapterId == null || !event.currentChapterId.equals(chapter.id)
                || !(getActivity() instanceof WineAdventureActivity) || adventure.chapters == null) {
            return;
        }
        for (int index = 0; index < adventure.chapters.size(); index++) {
            if (adventure.chapters.get(index).id != null && adventure.chapters.get(index).id.equals(event.chapterId)) {
                ((WineAdventureActivity) getActivity()).showChapter(index);
                return;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /** Back on the page (from a quiz, say): its challenges show the progress as it now is. */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
