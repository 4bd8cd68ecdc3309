/*
 * Task callback that, when the adapter's recycler view exists, posts onto it a MatchesLoader built
 * from itself, the progress params and 11; errors are ignored.
 */
package adapters;

import app.background2.MatchesLoader;
import network.callbacks.TaskCallback;

public class PostingCallback implements TaskCallback {
    public final ElbeVikAdapter fragment;

    public PostingCallback(ElbeVikAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(final Object... params) {
        if (this.fragment.recyclerView != null) {
            this.fragment.recyclerView.post(new MatchesLoader(this, params, 11));
        }
    }

    @Override
    public void onError() {
    }
}
