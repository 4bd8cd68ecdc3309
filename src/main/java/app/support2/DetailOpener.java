/*
 * Runs detection with a Client from a promise, then opens the support screen with the result. The
 * request and Activity come from the holder, which must actually be a LoginCallback or the cast
 * fails.
 */
package app.support2;

import android.app.Activity;

import app.async.Promise;
import app.request.SearchRequest;
import scheduling.LoginCallback;
import translation.Client;

public final class DetailOpener implements Promise.ValueListener {
    public final CaseFormLauncher.ChatConfigMarker holder;

    @Override
    public final void onValue(Promise resource, Object callback) {
        CaseFormLauncher.ChatConfigMarker holder = this.holder;
        Client client = (Client) callback;
        LoginCallback request = (LoginCallback)holder;
        SearchRequest searchRequest = (SearchRequest) request.target;
        Activity activity = (Activity) request.data;

        // The detection result goes to SupportOpener, which casts it to Wine2.
        Promise detection = client.detect(searchRequest);
        Promise.ValueListener chatSetupOpener = new SupportOpener(activity);
        detection.addValueListener(chatSetupOpener);
    }

    public DetailOpener(CaseFormLauncher.ChatConfigMarker holder) {
        this.holder = holder;
    }
}
