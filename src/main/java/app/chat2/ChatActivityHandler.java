/*
 * Manages a chat presenter that starts out pending and is swapped for an active one once a
 * suitable Activity appears. The constructor registers this handler on the config's event bus. It
 * then builds the active presenter at once if the session has already started, or a
 * PendingPresenter otherwise. Activity changes and resumes replace a pending presenter through
 * rebuildPresenter, which carries over the old presenter's connection state. The last Activity
 * seen is kept in activityRef, so a presenter built during onResume can be attached to it.
 */
package app.chat2;

import android.app.Activity;

import com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedActivity;
import com.salesforce.android.chat.ui.internal.prechat.PreChatActivity;

import active.ActivePresenter;
import app.chat.ChatSession;
import app.session.SessionConfig;
import dialog.DialogHost;
import app.appstate.AppStateMonitor;
import app.functional.OptionalValue;
import app.pipeline.EffectPipeline;
import app.timing.TimerProvider;
import app.views.ViewRegistry;
import livechat.model.ConnectionState;
import pending.PendingPresenter;
import presenter.MinimizerPresenter;

/**
 * Listens for activity events and attaches the chat presenter to the current Activity.
 */
public class ChatActivityHandler implements AppStateMonitor.Listener {

    public final Config config;

    public MinimizerPresenter presenter;

    /**
     * Holds no Activity until the first onActivityChanged; onResume checks value for null to tell
     * whether any Activity was recorded.
     */
    public OptionalValue<Activity> activityRef = (OptionalValue<Activity>) OptionalValue.EMPTY;

    public ChatActivityHandler(Config config) {
        this.config = config;
        this.config.eventBus.listeners.add(this);
        if (config.started) {
            rebuildPresenter();
        } else {
            presenter = new PendingPresenter(this.config.store, this.config.eventBus, 2, 0, 0);
        }
    }

    public final void rebuildPresenter() {
        // Null only on the constructor path, where no presenter exists yet.
        final MinimizerPresenter existingPresenter = (presenter != null) ? presenter : null;
        // The new presenter keeps the old one's connection state; the first build has none to
        // carry, so it starts at Ready.
        final ConnectionState state = (existingPresenter != null) ? existingPresenter.getState() : ConnectionState.Ready;

        presenter = new ActivePresenter(config.settings, config.presenterFactory, config.eventBus, config.tracker, config.clock, config.store, state, new DialogHost());
    }

    public void onResume() {
        // Runs on whichever presenter is current, before the pending check, so an active presenter
        // is refreshed too.
        presenter.refresh();
        if (presenter instanceof PendingPresenter) {
            // After this the presenter is no longer pending, so later resumes and activity changes
            // will not rebuild it again.
            rebuildPresenter();
            // Reattach the last recorded Activity to the new presenter.
            if (activityRef.value != null) {
                final Activity activity = activityRef.value;
                activityRef = new OptionalValue<Activity>(activity);
                presenter.attach(activity);
            }
        }
    }

    @Override
    public void onActivityChanged(Activity activity) {
        activityRef = new OptionalValue<Activity>(activity);
        if (presenter instanceof PendingPresenter) {
            // The chat feed and pre-chat screens do not trigger the switch; any other Activity
            // gets the active presenter attached and shown at once.
            if (!(activity instanceof ChatFeedActivity) && !(activity instanceof PreChatActivity)) {
                rebuildPresenter();
                presenter.attach(activity);
                presenter.show();
            }
        }
    }

    /**
     * Read in full by the constructor and again by every rebuild, so all fields must be set before
     * the handler is created.
     */
    public static class Config {
        public SessionConfig settings;
        public ChatSession store;
        public AppStateMonitor eventBus;
        public ViewRegistry presenterFactory;
        public EffectPipeline tracker;
        public TimerProvider clock;
        public boolean started;
    }
}
