/*
 * Keeps a queue position taken from a ChatSession and passes it to an IndexedChatView as it
 * changes. The Builder hands its session to the constructor. attach seeds the position from the
 * session state's currentIndex, and the SizeListener callbacks overwrite it later. The view is
 * touched only while the view field is non-null, and the chat setters ignore their input.
 */
package app.chat3;

import app.chat.ChatSession;
import chat.client.SizeListener;
import presenter.Presenter;
import presenter.PresenterFactory;
import util.Patterns2;
import config.PlaybackInfo;
import view.IndexedChatView;

/**
 * Indexed chat view presenter.
 * Tracks the queue position and passes it to the view.
 */
public class IndexedChatPresenter implements ChatPresenter, SizeListener {

    public static class Builder implements PresenterFactory {

        public ChatSession presenter;

        @Override
        public Presenter build() {
            Patterns2.requireNonNull(presenter);
            return new IndexedChatPresenter(this);
        }

        @Override
        public int getKey() {
            return 3;
        }

        @Override
        public PresenterFactory setPresenter(ChatSession presenter) {
            this.presenter = presenter;
            return this;
        }

    }

    public final ChatSession presenter;
    public IndexedChatView view;

    /**
     * Holds -1 until attach or a size callback stores a real position.
     */
    public int index = -1;

    public IndexedChatPresenter(Builder builder) {
        this.presenter = builder.presenter;
    }

    @Override
    public void attach() {
        index = presenter.state.currentIndex;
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

    @Override
    public void onSizeChanged(int size, int position) {
            // The position is stored even when no view is set, and the size argument is not kept.
            index = position;
        if (view != null) {
            presenter.getChatMode();
        }
    }

    @Override
    public void onProgress(int newIndex) {
        index = newIndex;
        if (view != null) {
            presenter.getChatMode();
            // Only this callback forwards the index to the view; onSizeChanged stores the position
            // without calling setIndex.
            view.setIndex(index);
        }
    }
}
