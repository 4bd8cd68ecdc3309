package app.chat3;

import presenter.Presenter;
import config.PlaybackInfo;
import view.ChatView;

/**
 * Presenter for the chat view.
 */
public abstract interface ChatPresenter extends Presenter<ChatView> {

    /**
     * Deliver a count of unread messages.
     *
     * @param count the number of unread messages.
     */
    void setUnreadCount(int count);

    /**
     * Deliver the current config.
     *
     * @param config the config to display.
     */
    void setConfig(PlaybackInfo config);

    /**
     * Update the view display mode.
     *
     * @param isMinimized true if the chat should be presented in minimized mode, false if expanded.
     */
    void setMinimized(boolean isMinimized);
}
