package market;

import com.soltator.elbevik.LazyLoadingListFragment;

import java.io.IOException;

import network.callbacks.Request;
import network.callbacks.ResponseCallback;

/**
 * The spinner row's callback of a lazily loaded list: each time the spinner row is bound, the next
 * band of the list is loaded, one at a time; the fragment hears how it went (onSuccess shows the
 * band, onError ends or retries the spinner).
 */
public class ApiClient implements ResponseCallback {
    public final LazyLoadingListFragment fragment;

    public ApiClient(LazyLoadingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        LazyLoadingListFragment fragment = this.fragment;
        // A band already loading is not asked twice; the spinner band itself is the last page.
        if (!fragment.isLoading.compareAndSet(false, true)) {
            return;
        }
        if (fragment.currentPage >= fragment.adapter.bands.size()) {
            fragment.isLoading.set(false);
            return;
        }
        fragment.marketCardRequest = (Request) fragment.adapter.bands.get(fragment.currentPage);
        fragment.currentPage++;
        fragment.loadStartTime = System.currentTimeMillis();
        try {
            fragment.marketCardRequest.enqueue(fragment);
        } catch (IOException e) {
            fragment.onError();
        }
    }

    @Override
    public void onError() {
    }
}
