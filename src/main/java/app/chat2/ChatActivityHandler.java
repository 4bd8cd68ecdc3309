package app.chat2;

import android.app.Activity;

import com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedActivity;
import com.salesforce.android.chat.ui.internal.prechat.PreChatActivity;

import active.ActivePresenter;
import app.chat.ChatSession;
import app.session.SessionConfig;
import dialog.DialogHost;
import factories.PresenterFactories;
import lifecycle.EventBus;
import lifecycle.Maybe;
import livechat.model.ConnectionState;
import pending.PendingPresenter;
import presenter.Presenter;
import timing.Clock;
import tracking.Tracker;

/**
 * Listens for activity events and attaches the chat presenter to the current Activity.
 */
public class ChatActivityHandler implements EventBus.Listener {

    public final Config config;

    public Presenter presenter;

    /**
     * Starts empty; onResume only reattaches once an Activity has been recorded here.
     */
    public Maybe<Activity> activityRef = (Maybe<Activity>) Maybe.EMPTY;

    /**
     * Registers with the event bus before choosing a presenter, so events can arrive as soon as
     * construction ends.
     */
    public ChatActivityHandler(Config config) {
        this.config = config;
        this.config.eventBus.listeners.add(this);
        if (config.started) {
            rebuildPresenter();
        } else {
            // Until started, a pending presenter stands in; onResume or an Activity change swaps
            // it for an active one.
            presenter = new PendingPresenter(this.config.store, this.config.eventBus, 2, 0, 0);
        }
    }

    /**
     * Carries the old presenter's connection state into the new one, or Ready when there was none.
     */
    public final void rebuildPresenter() {
        final Presenter existingPresenter = (presenter != null) ? presenter : null;
        final ConnectionState state = (existingPresenter != null) ? existingPresenter.getState() : ConnectionState.Ready;

        presenter = new ActivePresenter(config.settings, config.presenterFactory, config.eventBus, config.tracker, config.clock, config.store, state, new DialogHost());
    }

    /**
     * Refresh runs on the current presenter before any swap, so a pending one is refreshed before
     * being replaced.
     */
    public void onResume() {
        presenter.refresh();
        if (presenter instanceof PendingPresenter) {
            rebuildPresenter();
            // Reattach the last recorded Activity to the new presenter.
            if (activityRef.isPresent()) {
                final Activity activity = activityRef.get();
                activityRef = new Maybe<Activity>(activity);
                presenter.attach(activity);
            }
        }
    }

    @Override
    public void onActivityChanged(Activity activity) {
        // Chat feed and pre-chat screens never trigger the swap; any other Activity gets an active
        // presenter attached and shown.
        if (presenter instanceof PendingPresenter) {
            if (!(activity instanceof ChatFeedActivity) && !(activity instanceof PreChatActivity)) {
                rebuildPresenter();
                presenter.attach(activity);
                presenter.show();
            }
        }
    }

    public static class Config {
        public SessionConfig settings;
        public ChatSession store;
        public EventBus eventBus;
        public PresenterFactories.Factory presenterFactory;
        public Tracker tracker;
        public Clock clock;
        public boolean started;
    }
}
