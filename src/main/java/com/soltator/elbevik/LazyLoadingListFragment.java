/*
 * Runs a card list whose sections live in the adapter's bands list. Subclasses fill bands in
 * initData, then onCreate appends a loading spinner band after them and starts loading at page 0.
 * Results come back through onSuccess and onError, which post their work to the RecyclerView, so
 * the spinner band and isLoading change on its UI queue and only while the fragment is still
 * added. Both callbacks dereference recyclerView and the spinner, which onCreateView and onCreate
 * set. Pause, resume and destroy are forwarded to every MarketBinder band, and pull to refresh
 * posts a HardResetRunnable.
 */
package com.soltator.elbevik;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapters.StableIdAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import sections.SectionAdapter;

import app.market.LoadingBinder;
import app.market.MarketBinder;

import network.callbacks.Request;
import network.callbacks.ResponseCallback;

import com.soltator.CoreApplication;
import com.soltator.views.Util;
import com.soltator.views.SoltatorSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import market.ApiClient;
import market.HardResetRunnable;

public abstract class LazyLoadingListFragment extends Fragment implements ResponseCallback {

    public static final int NO_OFFSET = 0;

    public RecyclerView        recyclerView;
    /**
     * Created with the fragment, so bands already exists when initData and addBinder run inside
     * onCreate.
     */
    public StableIdAdapter     adapter               = new StableIdAdapter();
    public SoltatorSwipeRefreshLayout swipeRefreshLayout;
    //Used to send loading spinner callbacks to
    public LoadingBinder       loadingSpinnerBinder;
    /**
     * Compared against bands.size() - 1 in onError to decide whether the spinner comes back;
     * startLoadingCards resets it to 0.
     */
    public int                 currentPage           = 0;
    /**
     * Cleared by both response callbacks once their posted work runs.
     */
    public final AtomicBoolean isLoading             = new AtomicBoolean(false);
    public Request           marketCardRequest;
    /**
     * Start time in milliseconds; onSuccess logs the time elapsed since it, so it has to be set
     * when a request begins.
     */
    public long                  loadStartTime;

    /**
     * Appends after any band already present; the argument must be a SectionAdapter or the cast
     * throws ClassCastException. Binders added during initData land before the spinner band that
     * onCreate adds afterwards.
     */
    public synchronized void addBinder(Request binder) {
        adapter.bands.add((SectionAdapter)binder);
    }

    /**
     * Override to get data to populate the fragment if needed
     */
    public abstract void initData();

    /**
     * Override to get support for a custom layout inflation in a subclass
     */
    public int getLayoutId() {
        return R.layout.fragment_market;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first so that subclass bands precede the spinner band added next, which
        // keeps the spinner the last band.
        initData();

        CoreApplication.logger.log("binder list size: " + adapter.bands.size());
        // The spinner band shares this adapter and gets an ApiClient built around this fragment.
        loadingSpinnerBinder = new LoadingBinder(adapter, new ApiClient(this));
        adapter.bands.add(loadingSpinnerBinder);
        startLoadingCards();
    }

    /**
     * Override this method to do stuff at different stages of the list fragment/cards lifecycle
     */
    @Override
    public void onPause() {
        // Only MarketBinder bands are told, and before super.onPause; onResume and onDestroy below
        // follow the same order.
        if (adapter != null && adapter.bands != null) {
            for (SectionAdapter binder : adapter.bands) {
                if (binder instanceof MarketBinder) {
                    ((MarketBinder)binder).onPause();
                }
            }
        }
        super.onPause();
    }

    /**
     * Override this method to do stuff at different stages of the list fragment/cards lifecycle
     */
    @Override
    public void onResume() {
        if (adapter != null && adapter.bands != null) {
            for (SectionAdapter binder : adapter.bands) {
                if (binder instanceof MarketBinder) {
                    ((MarketBinder)binder).onResume();
                }
            }
        }
        super.onResume();
    }

    /**
     * Override this method to do stuff at different stages of the list fragment/cards lifecycle
     */
    @Override
    public void onDestroy() {
        if (adapter != null && adapter.bands != null) {
            for (SectionAdapter binder : adapter.bands) {
                if (binder instanceof MarketBinder) {
                    ((MarketBinder)binder).onDestroy();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        recyclerView = v.findViewById(R.id.market_list);

        // Only UpsellingFragment and its subclasses get 24 dp under each item, minus the positions
        // the subclass excludes; a null exclusion list leaves every item spaced.
        if (this.isUpselling()) {
            BottomSpacingItemDecoration itemDecoration = new BottomSpacingItemDecoration(getActivity(), 24);
            final List<Integer> excludedPositions = getExcludedPositions();
            if (excludedPositions != null) {
                itemDecoration.excludedPositions.addAll(excludedPositions);
            }
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    CoreApplication.logger.log("Reset list");
                    // Posted rather than run inline, so the reset runs on a later pass of the
                    // RecyclerView's UI queue instead of inside the refresh listener.
                    recyclerView.post(new HardResetRunnable(LazyLoadingListFragment.this, false));
                }
            });
        }

        return v;
    }

    /**
     * Starts up the loading process at page 0.
     */
    public final void startLoadingCards() {
        CoreApplication.logger.log("startLoadingCards: " + currentPage);
        currentPage = 0;
        loadingSpinnerBinder.loading = true;
        loadingSpinnerBinder.notifyBinderItemInserted(0);
    }

    @Override
    public void onError() {
        marketCardRequest.getClass();
        System.currentTimeMillis();
        // The early return once the fragment is no longer added keeps getResources and the views
        // from being used after detachment.
        recyclerView.post(new Runnable() {
            @Override
            public synchronized void run() {
                if (!isAdded()) {
                    return;
                }
                isLoading.set(false);
                // Example: with three content bands plus the spinner, bands.size() is 4, so pages
                // 0 to 2 bring the spinner back and page 3 hides it.
                if (currentPage < adapter.bands.size() - 1) {
                    int animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            // Reinserts the spinner only when getState() returns 0; any other
                            // state calls bump() instead of inserting it a second time.
                            if (loadingSpinnerBinder.getState() == 0) {
                                loadingSpinnerBinder.loading = true;
                                loadingSpinnerBinder.notifyBinderItemInserted(0);
                            }
                            else {
                                loadingSpinnerBinder.bump();
                            }
                        }
                    }, animTime);
                }
                else {
                    int animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            // The removal is reported only when getState() returns 1, so other
                            // states leave the spinner band untouched.
                            if (loadingSpinnerBinder.getState() == 1) {
                                loadingSpinnerBinder.loading = false;
                                loadingSpinnerBinder.notifyBinderItemRemoved(0);
                            }
                        }
                    }, animTime);
                }
            }
        });
    }

    @Override
    public void onSuccess() {

        // marketCardRequest must be non-null here, since it is read before anything is posted.
        CoreApplication.logger.log("onSuccess: " + marketCardRequest.getClass().getSimpleName() + " -> "
                + (System.currentTimeMillis() - loadStartTime));

        recyclerView.post(new Runnable() {
            @Override
            public synchronized void run() {
                if (!isAdded()) {
                    //This fragment is not added to a fragment manager anymore.
                    return;
                }
                // Order matters: the spinner is removed, the next request is started with a zeroed
                // retry count, and only then is isLoading cleared.
                if (loadingSpinnerBinder.getState() == 1) {
                    loadingSpinnerBinder.loading = false;
                    loadingSpinnerBinder.notifyBinderItemRemoved(0);
                }
                marketCardRequest.start();
                marketCardRequest.setRetryCount(0);
                isLoading.set(false);

                int animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                // After the short animation delay the pull to refresh indicator is stopped even if
                // the fragment has been detached, and the spinner is put back when getState()
                // returns 0.
                recyclerView.postDelayed(new Runnable() {
                    public void run() {

                        if (swipeRefreshLayout != null && swipeRefreshLayout.isInRefreshState()) {
                            swipeRefreshLayout.setInRefreshState(false);
                        }
                        if (!isAdded()) {
                            //This fragment is not added to a fragment manager anymore.
                            return;
                        }
                        if (loadingSpinnerBinder.getState() == 0) {
                            loadingSpinnerBinder.loading = true;
                            CoreApplication.logger.log("loadingSpinnerBinder.notifyBinderItemInserted");
                            loadingSpinnerBinder.notifyBinderItemInserted(0);
                        }
                    }
                }, animTime);
            }
        });
    }

    public boolean isUpselling() {
        // True for an UpsellingFragment instance or any subclass of it; onCreateView uses it to
        // decide on bottom spacing.
        return this instanceof UpsellingFragment;
    }

    /**
     * Override in subclass to get view positions which should not have any empty space
     *
     * @return A list of positions for which empty space between items should not be added
     */
    public List<Integer> getExcludedPositions() {
        return null;
    }

    /**
     * Adds bottom spacing to every item except the excluded positions
     */
    public static class BottomSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public final int bottomSpacing;
        //The positions which should not have any spacing
        public final List<Integer>  excludedPositions = new ArrayList<>();

        /**
         * Creates the decoration with the given spacing (dp) below items
         */
        public BottomSpacingItemDecoration(Context context, int bottomSpacingDp) {
            this.bottomSpacing = Util.dpToPx(context, bottomSpacingDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int position = parent.getChildAdapterPosition(view);
            // The int position is boxed, so contains matches by value. A view without an adapter
            // position reports RecyclerView.NO_POSITION, which is -1, so it gets spacing unless -1
            // is excluded. Excluded positions keep the offsets RecyclerView passed in.
            if (!excludedPositions.contains(position)) {
                outRect.bottom = bottomSpacing;
            }
        }
    }
}
