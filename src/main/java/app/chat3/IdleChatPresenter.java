/*
 * Chat presenter for the idle state that does nothing: attach, detach and every setter have empty
 * bodies. Its Builder takes a ChatSession, checks it through Patterns2.requireNonNull, then builds
 * the presenter without it and reports factory key 2.
 */
package app.chat3;

import app.chat.ChatSession;
import presenter.Presenter;
import presenter.PresenterFactory;
import util.Patterns2;
import config.PlaybackInfo;

/**
 * Idle chat view presenter.
 */
public class IdleChatPresenter implements ChatPresenter {
    public static class Builder implements PresenterFactory {

        public ChatSession presenter;

        @Override
        public Presenter build() {
            // The session is only checked here; the built presenter keeps no reference to it.
            Patterns2.requireNonNull(presenter);
            return new IdleChatPresenter();
        }

        @Override
        public int getKey() {
            return 2;
        }

        @Override
        public PresenterFactory setPresenter(ChatSession presenter) {
            this.presenter = presenter;
            return this;
        }

    }

    @Override
    public void attach() {

    }

    @Override
    public void detach() {
        
    }

    @Override
    public void setUnreadCount(int count) {

    }

    @Override
    public void setConfig(PlaybackInfo config) {

    }

    @Override
    public void setMinimized(boolean isMinimized) {

    }
}
