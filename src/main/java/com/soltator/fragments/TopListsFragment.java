/*
 * Shows the user's top lists in a ViewFlipper, switching between the list page (child 0) and the
 * page shown while a load is pending (child 1). On each resume it reads the "profile_modified"
 * preference, which defaults to true. When the preference is true, refreshTopLists starts a
 * TopListsLoader. When it is false, showDefaultItems puts up a header and a register prompt.
 * showTopLists turns the shared topLists field into a header row plus one chart row per entry in
 * the DelegatingListAdapter. Clicks on rows, the register prompt and the retry button all come
 * back through onClick.
 */
package com.soltator.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.soltator.CoreApplication;
import com.soltator.activities.RegisterActivity;
import com.soltator.activities.TopListsDetailsActivity;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.restmanager.vivinomodels.TopListBackend;

import settings.NetworkUtils;

import app.click.TopListsLoader;
import app.click.TopListsScrollListener;

import app.feed.ProfileUtils;
import app.feed.TopListStore;

import java.util.ArrayList;
import java.util.List;

import app.model2.NameHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.wine.list.DelegatingListAdapter;

import soltator.web.app.R;

import crash.CrashReporter;

import toplists.RegisterPromptItem;
import toplists.TopChartsHeaderItem;
import toplists.TopChartsItem;

public class TopListsFragment extends BaseFragment implements View.OnClickListener {


    public ViewFlipper flipper = null;
    /**
     * Replaced by an empty list each time the view is created. Entries are cast to TopList when
     * shown, so every element must also be a TopList.
     */
    public List<TopListBackend> topLists = null;
    public View rootView;
    public ListView listView;
    public TextView errorMessageView;
    public TextView tryAgainView;
    public DelegatingListAdapter adapter;
    /**
     * Null until the first load starts; it is kept only so onDestroy can cancel it.
     */
    public AsyncTask<Void, Void, List<TopListBackend>> loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this screen's name with the crash reporter.
        CrashReporter.getInstance().log("TopListsFragment");

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.top_lists_fragment, container, false);

        // A fresh empty list on every view creation means refreshTopLists loads again after the
        // view is rebuilt.
        topLists = new ArrayList<TopListBackend>();
        flipper = (ViewFlipper) rootView.findViewById(R.id.toplistflipper);
        Button button = (Button) rootView.findViewById(R.id.btnRetry);
        errorMessageView = (TextView) rootView.findViewById(R.id.txtErrorMessage);


        tryAgainView = (TextView) rootView.findViewById(R.id.txtTryAgain);
        button.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setNestedScrollingEnabled(true);
        // The adapter is built with the application instance rather than the hosting activity.
        adapter = new DelegatingListAdapter(CoreApplication.instance);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new TopListsScrollListener(this));
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder event) {
    }

    @Override
    public void onDestroy() {
        // Cancelling with true interrupts the running work, and AsyncTask then calls onCancelled
        // instead of delivering a result.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing preference counts as true, so a first launch starts a load.
        if (CoreApplication.instance.getPreferences().getBoolean("profile_modified", true)) {
            refreshTopLists();
        } else {
            showDefaultItems();
        }
        // This redraw also runs when refreshTopLists did nothing because topLists was already
        // filled.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onStop() {
        super.onStop();
        // The check makes unregister run only for a subscriber that is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Does nothing once topLists has entries. Otherwise it flips to the pending page, and only a
     * user id above 0 starts the loader; with id 0 or less the pending page stays up.
     */
    public final void refreshTopLists() {
        if (topLists.isEmpty()) {
            flipper.setDisplayedChild(1);
            if (CoreApplication.getUserId() > 0) {
                if (topLists.isEmpty()) {
                    // execute() returns the task itself, which is stored for cancellation.
                    loadTask = new TopListsLoader(this).execute();
                } else {
                    showTopLists();
                }
            }
        }
    }

    public void showTopLists() {
        // Returns early when the fragment is not attached, so no views are touched after it has
        // been removed.
        if (isAdded() == false) {
            return;
        }
        flipper.setDisplayedChild(0);
        adapter.clear();
        // A null or empty list leaves the adapter cleared, with the list page showing no rows.
        if (topLists != null && topLists.size() > 0) {
            TopChartsHeaderItem headerItem = new TopChartsHeaderItem();
            // The header's place and country come from the first entry only.
            TopList toplist = (TopList) topLists.get(0);
            String region = toplist.getState();
            String country = toplist.getCountry();
            headerItem.placeName = region;
            headerItem.countryCode = country;
            adapter.add(headerItem);

            // For 3 entries this adds a header plus 3 chart rows, and only the row at position 2
            // gets showMainDivider.
            for (int position = 0; position < topLists.size(); position++) {
                TopList cursor = (TopList) topLists.get(position);
                TopChartsItem chartsItem = new TopChartsItem(this, false, cursor);
                if (position == topLists.size() - 1) {
                    // the last entry is flagged
                    chartsItem.showMainDivider = true;
                }
                adapter.add(chartsItem);
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Used when "profile_modified" is false: the header carries no place, and the register prompt
     * follows it.
     */
    public final void showDefaultItems() {
        if (isAdded() == false) {
            return;
        }
        flipper.setDisplayedChild(0);
        adapter.clear();
        TopChartsHeaderItem headerItem = new TopChartsHeaderItem();
        adapter.add(headerItem);
        RegisterPromptItem prompt = new RegisterPromptItem(this);
        adapter.add(prompt);
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves the chosen id through ProfileUtils, then opens TopListsDetailsActivity with the
     * "TopListId" and "from" extras. The activity's fab is always a shared element, and imageView
     * is added only when it is non-null.
     */
    public void openTopListDetails(TopList toplist, View imageView) {

        ProfileUtils.saveTopListId(toplist.getId().intValue());
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(), TopListsDetailsActivity.class);
        intent.putExtra("TopListId", toplist.getId());
        intent.putExtra("from", "TopListsFragment");

        List<Pair<View, String>> transitions = new ArrayList<>();

        View fab = getActivity().findViewById(R.id.fab);
        transitions.add(new Pair<>(fab, "EXTRA_FAB"));

        if (imageView != null) {
            transitions.add(new Pair<>(imageView, "EXTRA_IMAGE"));
        }
        // The pair list is turned into an array to fill the varargs parameter.
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                transitions.toArray(new Pair[transitions.size()]));
        ContextCompat.startActivity(getActivity(), intent, options.toBundle());
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rlForFeatured:
                // A row whose tag is not a TopList, including a null tag, does nothing.
                if (view.getTag() != null && view.getTag() instanceof TopList) {
                    TopList toplist = (TopList) view.getTag();
                    View imageView = null;
                    // Only the direct children of the clicked view are scanned. When any of them
                    // is an ImageView, the clicked view itself, not that child, becomes the shared
                    // image.
                    ViewGroup viewGroup = (ViewGroup) view;
                    // the clicked view is shared only when it holds an image
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        if (viewGroup.getChildAt(i) instanceof ImageView) {
                            imageView = view;
                            break;
                        }
                    }
                    openTopListDetails(toplist, imageView);

                    break;
                }

                break;
            // For these two rows the scan looks at the clicked view's siblings through its parent,
            // but the clicked view is still what gets shared.
            case R.id.llForFeaturedEntryHeader:
            case R.id.rlForMoreTopListsItem:
            if (view.getTag() != null && view.getTag() instanceof TopList) {
                TopList toplist = (TopList) view.getTag();
                View imageView = null;
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) instanceof ImageView) {
                        imageView = view;
                        break;
                    }
                }
                openTopListDetails(toplist, imageView);

                break;
            }
            break;

            case R.id.llForTopChartsItem:
                // The tag under this key is saved to TopListStore as a TopListBackend and then
                // used as a TopList, so it must be both. This path opens the details screen with
                // no shared elements.
                if (view.getTag(com.facebook.R.id.top) != null
                        && view.getTag(com.facebook.R.id.top) instanceof TopList) {
                    TopListStore.saveTopList((TopListBackend) view.getTag(com.facebook.R.id.top));
                    TopList toplist = (TopList) view.getTag(com.facebook.R.id.top);

                    ProfileUtils.saveTopListId(toplist.getId().intValue());
                    adapter.notifyDataSetChanged();
                    Intent toplistDetailsIntent = new Intent(getActivity(), TopListsDetailsActivity.class);
                    toplistDetailsIntent.putExtra("TopListId", toplist.getId());
                    toplistDetailsIntent.putExtra("from", "TopListsFragment");
                    ActivityOptionsCompat sharedElementOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity());
                    ContextCompat.startActivity(getActivity(), toplistDetailsIntent, sharedElementOptions.toBundle());
                }
                break;

            case R.id.txtLetsDoIt:
                intent = new Intent(getActivity(), RegisterActivity.class);
                intent.putExtra("from", "TopListsFragment");
                getActivity().startActivity(intent);
                break;

            case R.id.btnRetry:
                // Retry only acts while connected; otherwise the click is ignored.
                if (NetworkUtils.isConnected()) {
                    refreshTopLists();
                }
                break;

            default:
        }

    }
}
