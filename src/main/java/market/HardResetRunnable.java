package market;

import analytics.Analytics;
import com.soltator.CoreApplication;
import com.soltator.elbevik.LazyLoadingListFragment;

import network.callbacks.Request;
import sections.SectionAdapter;

/**
 * Resets the fragment's list. With hardReset the adapter is attached again in a posted message;
 * otherwise the adapter is only notified. Both paths restart card loading.
 */
public class HardResetRunnable implements Runnable {

  public final LazyLoadingListFragment fragment;
  public final boolean hardReset;

  public HardResetRunnable(LazyLoadingListFragment fragment, boolean hardReset) {
    this.fragment = fragment;
    this.hardReset = hardReset;
  }

  @Override
  public void run() {

    // Remove all views from pool
    if (fragment.recyclerView != null)
      fragment.recyclerView.getRecycledViewPool().clear();

    // The binder in flight is cancelled and every binder paused, so no earlier request keeps
    // running when loading restarts.
    if (fragment.marketCardRequest != null) {
      fragment.marketCardRequest.cancel();
    }

    // Cancels all the previous binders
    for (SectionAdapter binder : fragment.adapter.bands) {
      ((Request) binder).pause();
    }

    Analytics.getInstance().logEvent("hardReset " + (hardReset ? "true" : "false"));

    if (hardReset && fragment.recyclerView != null) {
      // disable layout while updating to prevent lag
      fragment.recyclerView.setLayoutFrozen(true);

      // Trigger the hard reset
      fragment.recyclerView.post(new Runnable() {
        @Override
        public void run() {
          fragment.recyclerView.setAdapter(fragment.adapter);

          // enable layout again
          fragment.recyclerView.setLayoutFrozen(false);

          // Start loading cards
          fragment.startLoadingCards();
        }
      });

    } else {
      fragment.adapter.notifyDataSetChanged();
      // Start loading cards
      fragment.startLoadingCards();
    }
  }
}
