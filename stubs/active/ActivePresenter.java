// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the presenter of a started
// chat; it keeps the connection state, the chat client and the activity it is attached to, and
// shows nothing over the app here.
package active;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.appstate.AppStateMonitor;
import app.pipeline.EffectPipeline;
import app.session.SessionConfig;
import app.timing.TimerProvider;
import app.views.ViewRegistry;
import dialog.DialogHost;
import livechat.model.ConnectionState;
import presenter.MinimizerPresenter;

public class ActivePresenter implements MinimizerPresenter {
    public final SessionConfig settings;
    public final ViewRegistry views;
    public final AppStateMonitor eventBus;
    public final EffectPipeline effects;
    public final TimerProvider clock;
    public final Object store;
    public final DialogHost dialogs;
    public ConnectionState state;
    public WeakReference<Activity> activity = new WeakReference<>(null);
    public Object client;
    public boolean shown;

    public ActivePresenter(SessionConfig settings, ViewRegistry views, AppStateMonitor eventBus, EffectPipeline effects, TimerProvider clock, Object store, ConnectionState state, DialogHost dialogs) {
        this.settings = settings;
        this.views = views;
        this.eventBus = eventBus;
        this.effects = effects;
        this.clock = clock;
        this.store = store;
        this.state = state;
        this.dialogs = dialogs;
    }

    @Override
    public ConnectionState getState() {
        return state;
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
        shown = true;
    }

    @Override
    public void release() {
        shown = false;
        activity.clear();
    }

    @Override
    public void setClient(Object client) {
        this.client = client;
    }
}
