/*
 * Shows the unread message count on a minimized chat view and passes config and minimized state on
 * to it. attach copies the session's current config and adds this presenter to the session's
 * idleTimer listener list, and detach removes it, so the two calls must be paired. setConfig and
 * setMinimized store their value and push it to the view only when the view field is set.
 * onForegroundChanged records the foreground flag in unreadVisible.
 */
package app.chat3;

import app.chat.ChatSession;
import app.lifecycle.ForegroundTracker;
import presenter.Presenter;
import presenter.PresenterFactory;
import util.Patterns2;
import config.PlaybackInfo;
import view.MinimizedChatView;

import com.salesforce.android.chat.ui.R;

/**
 * Presenter for the minimized chat view; displays the unread message count.
 */
public class MinimizedChatPresenter implements ChatPresenter, ForegroundTracker.ForegroundListener {
    //The view to display for the presenter.
    public MinimizedChatView view;

    //session holds the chat state and the listener registrations
    public final ChatSession session;
    /**
     * Starts false in the constructor and then holds the last value given to setMinimized.
     */
    public boolean minimized;

    public static class Builder implements PresenterFactory {

        public ChatSession presenter;

        @Override
        public Presenter build() {
            Patterns2.requireNonNull(presenter);
            return new MinimizedChatPresenter(this);
        }

        @Override
        public int getKey() {
            return 4;
        }

        @Override
        public PresenterFactory setPresenter(ChatSession presenter) {
            this.presenter = presenter;
            return this;
        }

    }

    public MinimizedChatPresenter(Builder builder) {
        this.session = builder.presenter;
        minimized = false;
    }

    @Override
    public void attach() {
        // Copying the session's config lets the presenter hold current values before any setConfig
        // call arrives.
        config = session.state.config;
        session.idleTimer.listeners.add(this);
    }

    @Override
    public void detach() {
        session.idleTimer.listeners.remove(this);
    }

    public boolean unreadVisible;
    public PlaybackInfo config;

    @Override
    public void setUnreadCount(int unreadCount) {
        // When view is non-null the first clause is always true, so the test reduces to "a view is
        // set and the count is positive". Zero or negative counts leave the view as it was.
        if ((unreadVisible || view != null) && view != null && unreadCount > 0) {
            Integer count = unreadCount;
            view.messageCount = count;
            // count is both the plural quantity and the first format argument, and the title text
            // is the second.
            String description = view.countText.getResources()
                    .getQuantityString(R.plurals.chat_minimized_unread_message_count, count,
                            count, view.titleText.getText());
            // Counts above the maximum are shown as "9+"
            view.countText.setText(view.messageCount <= MinimizedChatView.MAX_MESSAGE_COUNT
                    ? view.messageCount.toString() : "9+");
            // The full description goes on the container, while the badge text shows only the
            // number or the capped form.
            view.container.setContentDescription(description);
            view.refresh();
        }

    }

    @Override
    public void onForegroundChanged(boolean inForeground) {
        unreadVisible = inForeground;
    }

    @Override
    public void setConfig(PlaybackInfo config) {
        this.config = config;
        if (view != null) {
            view.setConfig(config);
        }
    }

    @Override
    public void setMinimized(boolean isMinimized) {
        minimized = isMinimized;
        if (view != null) {
            view.setMinimized(isMinimized);
        }
    }
}
