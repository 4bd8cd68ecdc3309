// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the presenter used until the
// chat starts; it only keeps the activity it is attached to.
package pending;

import android.app.Activity;

import java.lang.ref.WeakReference;

import livechat.model.ConnectionState;
import presenter.MinimizerPresenter;

public class PendingPresenter implements MinimizerPresenter {
    public final Object store;
    public final Object eventBus;
    public WeakReference<Activity> activity = new WeakReference<>(null);
    public Object client;

    public PendingPresenter(Object store, Object eventBus, int kind, int x, int y) {
        this.store = store;
        this.eventBus = eventBus;
    }

    @Override
    public ConnectionState getState() {
        return ConnectionState.Ready;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void show() {
    }

    @Override
    public void release() {
        activity.clear();
    }

    @Override
    public void setClient(Object client) {
        this.client = client;
    }
}
