package adapters;

import network.callbacks.TaskCallback;
import app.dispatch2.ActionRunnable2;
import app.explore.SuperCardType;
import updates.PostAdapterUpdate;

public class UpdateCallback implements TaskCallback {
    public final SuperCardType source;
    public final ElbeVikAdapter fragment;

    public UpdateCallback(ElbeVikAdapter fragment, SuperCardType source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public void onProgress(Object... values) {
        // the last argument selects the shared runnable's action
        fragment.mainHandler.post(new ActionRunnable2(this, source, values, 3));
    }

    @Override
    public void onError() {
        // Error handling also runs on the main thread.
        fragment.mainHandler.post(new PostAdapterUpdate(this, source, 14));
    }
}
