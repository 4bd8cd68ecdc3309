/*
 * Shows the user's adventure library as a sectioned list and keeps it in step with the shared
 * AdventureRepository. onViewCreated must run first, because it creates the progress bar and the
 * section adapter that every later step touches. On resume, an empty repository starts a network
 * fetch with the spinner showing. A non-empty one redraws at once. The fetch's completion posts an
 * AdventureUpdateEvent, which this fragment receives only while it is registered with the EventBus
 * between onStart and onStop. refreshAdventureLists sorts the repository's user adventures into
 * completed, active, available and coming-soon lists and pushes each into its section of the
 * adapter.
 */
package adventure.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;

import adventure.AdventureLibrarySections;
import adventure.CompletedAdventureAdapter;

import app.click.OrderingComparator;
import app.cytato.AdventureRepository;
import app.network2.SessionManager;
import com.soltator.CoreApplication;
import app.listeners2.SortComparator;

import library.HeaderLibraryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cytato.UserAdventuresCallback;
import events.AdventureUpdateEvent;

import org.greenrobot.eventbus.ThreadMode;

import jobqueue.EventPoster;

/**
 * Fragment showing the user's wine adventure library.
 */
public class AdventureLibraryFragmentBase extends Fragment {

    /**
     * Made visible while the initial fetch is in flight and hidden again when the update event
     * arrives.
     */
    public ProgressBar progressBar;
    public AdventureLibrarySections adapter;
    /**
     * The coming-soon list from the previous refresh. It stays null until the first refresh, and
     * that null decides whether the coming-soon list is sorted or left shuffled.
     */
    public List<UserAdventure> adventures;
    public EventPoster requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wine_adventure_library, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView sections = (RecyclerView) view.findViewById(R.id.adventure_library_recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        // The adapter has to exist before any refresh, since refreshAdventureLists reads its
        // header and section items without a null check.
        adapter = new AdventureLibrarySections(getActivity());
        sections.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not delivered here. onResume makes up
        // for that by re-reading the repository or fetching again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread even when the network callback posts from
     * another thread, so touching views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdventureUpdateEvent updateEvent) {
        progressBar.setVisibility(View.GONE);
        refreshAdventureLists();
    }

    public final void refreshAdventureLists() {
        List<UserAdventure> completedAdventures = AdventureRepository.getInstance().getCompletedAdventures(AdventureRepository.getInstance().userAdventures);

        List<UserAdventure> activeAdventures = AdventureRepository.getInstance().getActiveAdventures(AdventureRepository.getInstance().userAdventures);

        AdventureRepository availableRepository = AdventureRepository.getInstance();
        List<UserAdventure> availableAdventures;
        // Holds the repository's monitor while reading userAdventures, so the copy and the sort
        // run under the same lock as any other code that synchronizes on the repository.
        synchronized (availableRepository) {
            availableAdventures = new ArrayList<>(availableRepository.userAdventures.size());
            for (UserAdventure currAdventure : availableRepository.userAdventures) {
                Progress progress = currAdventure.progress;
                // An adventure counts as available only if all of these hold: it has progress,
                // that progress is not STARTED, it is not locked, and its type is AUTO_ACTIVATE or
                // AVAILABLE. For example, an AVAILABLE adventure with null progress is left out.
                if (progress != null
                    && !Progress.ProgressStatus.STARTED.equals(progress.status)
                    && !AdventureRepository.isLocked(currAdventure)
                    && (Adventure.Type.AUTO_ACTIVATE.equals(currAdventure.adventure.type)
                    || Adventure.Type.AVAILABLE.equals(currAdventure.adventure.type))) {
                    availableAdventures.add(currAdventure);
                }
            }
            Collections.sort(availableAdventures, SortComparator.BY_UPDATED_AT);
        }

        AdventureRepository comingSoonRepository = AdventureRepository.getInstance();
        List<UserAdventure> comingSoonAdventure;
        synchronized (comingSoonRepository) {
            comingSoonAdventure = new ArrayList<>(comingSoonRepository.userAdventures.size());
            for (UserAdventure currAdventure : comingSoonRepository.userAdventures) {
                // Only PREVIEW-type adventures go into the coming-soon section.
                if (Adventure.Type.PREVIEW.equals(currAdventure.adventure.type)) {
                    comingSoonAdventure.add(currAdventure);
                }
            }
            // On the first refresh the shuffled order is what gets shown. On later refreshes the
            // sort below replaces it.
            Collections.shuffle(comingSoonAdventure);
        }

        // Hand the completed adventures to the header item and its adapter
        HeaderLibraryItem headerItem = adapter.headerItem;
        headerItem.adventures = completedAdventures;
        CompletedAdventureAdapter completedAdapter = headerItem.completedAdapter;
        if (completedAdapter != null) {
            completedAdapter.adventures = completedAdventures;
            completedAdapter.notifyDataSetChanged();
            headerItem.updateViews();
        }
        headerItem.itemAdapter.notifyDataSetChanged();
        adapter.activeAdventureItem.update(activeAdventures);
        adapter.availableAdventureItem.update(availableAdventures);
        if (adventures != null) {
            // Runs only when a previous refresh has stored a list, so the second and later
            // refreshes show coming-soon items in OrderingComparator order instead of random
            // order.
            Collections.sort(comingSoonAdventure, new OrderingComparator(this, 1));
        }
        adapter.comingSoonAdventureItem.update(comingSoonAdventure);
        // Remembering the list here is what turns on the sorted ordering for the next refresh.
        adventures = comingSoonAdventure;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If there are no user adventures, show loading and retrieve current adventures
        if (AdventureRepository.getInstance().userAdventures.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            // The request for the user's adventures; its answer comes back as AdventureUpdateEvent.
            SessionManager.getInstance().getApi().getUserAdventures(CoreApplication.getUserId()).enqueue(new UserAdventuresCallback(AdventureRepository.getInstance(), fetched -> EventBus.getDefault().post(new AdventureUpdateEvent())));
        } else {
            // The repository already holds data, so the sections are rebuilt from it at once,
            // without a request or the spinner.
            refreshAdventureLists();
        }
    }
}
