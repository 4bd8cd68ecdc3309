/*
 * Receives search socket results for a mention autocompleter. Each result is cast to a
 * WebSocketSearchResponse and wrapped, together with this listener, in a SwitchRunnable that runs
 * on the autocompleter's activity UI thread. An error closes the autocompleter's popup.
 */
package app.feed;

import android.os.Handler;

import com.soltator.jsonModels.WebSocketSearchResponse;

import app.socket.SearchSocketClient;
import app.ui.SwitchRunnable;

public class SearchResponseListener implements SearchSocketClient.ResponseObserver {
    public final MentionAutocompleter mentionAutocompleter;

    public SearchResponseListener(MentionAutocompleter mentionAutocompleter) {
        this.mentionAutocompleter = mentionAutocompleter;
    }

    @Override
    public void onNext(Object value) {
        // Throws ClassCastException if the socket delivers any other type.
        WebSocketSearchResponse response = (WebSocketSearchResponse) value;
        Handler handler = MentionAutocompleter.mainHandler;
        mentionAutocompleter.activity.runOnUiThread(new SwitchRunnable(this, response, 10));
    }

    @Override
    public void onError(Throwable e) {
        Handler handler = MentionAutocompleter.mainHandler;
        mentionAutocompleter.dismissPopup();
    }

    @Override
    public void onComplete() {
        Handler handler = MentionAutocompleter.mainHandler;
    }
}
