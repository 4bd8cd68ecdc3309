package app.feed;

import androidx.lifecycle.LifecycleOwner;

import com.soltator.jsonModels.BasicUser;

import java.util.List;

import app.dispatch2.ActionRunnable;
import app.network2.SessionManager;
import app.network2.WebSocketSearchApi;

public class WineSessionPresenter {
    public static final int ZERO = 0;

    public interface ViewContract {
        /** The websocket search failed. */
        void onError();

        /** The search found nobody (the screen that shows the results overrides it). */
        default void showNoMatches() {
        }

        /** The users the search found (the screen that shows the results overrides it). */
        default void showMatches(List<BasicUser> users) {
        }
    }

    public final ViewContract view;

    public WebSocketSearchApi session;

    public WineSessionPresenter(ViewContract view, LifecycleOwner lifecycle) {
        this.view = view;
        // The session is created with the given lifecycle.
        this.session = SessionManager.getInstance().createWebSocket(null, lifecycle);

        // Starts background work as soon as the presenter is constructed.
        new Thread(new ActionRunnable(this, 11)).start();
    }
}
