/*
 * Forwards websocket search results to the presenter's view, showing the matched users or an
 * empty-result state.
 */
package app.feed;

import com.soltator.jsonModels.WebSocketSearchResponse;

import app.websocket.WebSocketClient;

public class SearchResponseCallback implements WebSocketClient.Callback {

    public final WineSessionPresenter fragment;

    public SearchResponseCallback(WineSessionPresenter fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(Object first) {
        WebSocketSearchResponse semaphore = (WebSocketSearchResponse) first;
        // Any missing link among the response, payload and users, or an empty users list, shows no
        // matches, the same as an error does.
        if (semaphore == null
                || semaphore.payload == null
                || semaphore.payload.users == null
                || semaphore.payload.users.isEmpty()) {
            fragment.view.showNoMatches();
        } else {
            fragment.view.showMatches(semaphore.payload.users);
        }
    }

    @Override
    public void onError(Throwable error) {
        fragment.view.showNoMatches();
    }

    /**
     * No action is needed on completion, because each response is handled as it arrives.
     */
    @Override
    public void onComplete() {
    }
}
