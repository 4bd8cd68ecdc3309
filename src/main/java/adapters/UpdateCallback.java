/*
 * Relays background task progress and errors to the adapter's main-thread handler. Each event is
 * wrapped in a runnable tagged with the card type that started the task, so both callbacks only
 * post and leave the UI work to the posted runnables.
 */
package adapters;

import network.callbacks.TaskCallback;
import app.dispatch2.ActionRunnable2;
import app.explore.SuperCardType;
import app.fragment.error.PostAdapterUpdate;

public class UpdateCallback implements TaskCallback {
    public final SuperCardType source;
    public final ElbeVikAdapter adapter;

    public UpdateCallback(ElbeVikAdapter adapter, SuperCardType source) {
        this.adapter = adapter;
        this.source = source;
    }

    @Override
    public void onProgress(Object... values) {
        // the last argument selects the shared runnable's action
        adapter.mainHandler.post(new ActionRunnable2(this, source, values, 3));
    }

    @Override
    public void onError() {
        // The number picks the shared runnable's action, just as the 3 does in onProgress.
        adapter.mainHandler.post(new PostAdapterUpdate(this, source, 14));
    }
}
