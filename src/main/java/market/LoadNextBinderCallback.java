/*
 * Loads the fragment's next section on a new thread after a successful response. It advances the
 * fragment's currentPage, claims isLoading, stores the section as marketCardRequest with a start
 * time and enqueues it with the fragment as target; an IOException goes to fragment.onError().
 */
package market;

import analytics.Analytics;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.soltator.CoreApplication;
import com.soltator.elbevik.LazyLoadingListFragment;

import java.io.IOException;
import java.util.List;

import network.callbacks.Request;
import network.callbacks.ResponseCallback;
import sections.SectionAdapter;

public class LoadNextBinderCallback implements ResponseCallback {
    public final LazyLoadingListFragment fragment;

    public LoadNextBinderCallback(LazyLoadingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                final int currentPage = fragment.currentPage;

                final List<SectionAdapter> binders = fragment.adapter.bands;

                // With 3 bands and currentPage 3 nothing is left, so it returns before touching
                // isLoading.
                if (currentPage >= binders.size()) {
                    Log.w("LazyLoadingListFragment", "How did that happen ?");
                    return;
                }

                // getAndSet checks and claims the flag at once; if it was already true, this call
                // returns.
                final boolean alreadyLoading = fragment.isLoading.getAndSet(true);
                if (alreadyLoading) {
                    Log.w("LazyLoadingListFragment", "We are currently in the process of loading a new binder already!");
                    return;
                }

                // Post-increment: at currentPage 2 it takes bands.get(2) and leaves 3; each band
                // must implement Request.
                fragment.marketCardRequest = (Request) binders.get(fragment.currentPage++);
                fragment.loadStartTime = System.currentTimeMillis();
                try {

                    Analytics.getInstance().logEvent("binder " + fragment.marketCardRequest.getClass().getSimpleName());
                    FirebasePerformance.getInstance();
                    Trace trace = Trace.create("load_data_" + fragment.marketCardRequest.getClass().getSimpleName());
                    trace.start();
                    fragment.marketCardRequest.enqueue(fragment);
                    trace.stop();
                } catch (IOException e) {
                    Log.e("LazyLoadingListFragment", "IOException: " + e);
                    fragment.onError();
                }

            }
        }).start();
    }

    /**
     * Does nothing; a failed response starts no next section.
     */
    @Override
    public void onError() {

    }
}
