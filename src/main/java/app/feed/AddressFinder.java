/*
 * Looks up addresses over a websocket and hands results to a Listener. The constructor makes sure
 * the shared SessionManager holds an OkHttpClient, builds the connection request with RowCallback
 * from the country code, and wraps both in a WebSocketAddressFinderApi. It then starts an
 * ActionRunnable for this finder on a new single-thread executor. requestAddress sends each query
 * through that service, and AddressSearchCallback forwards socket responses to this finder's
 * listener.
 */
package app.feed;

import com.soltator.jsonModels.AddressWSPayload;
import com.soltator.jsonModels.WebSocketAddressFinderRequest;
import com.soltator.jsonModels.WebSocketAddressFinderRequestPayload;

import java.util.List;
import java.util.concurrent.Executors;

import app.dispatch.ActionRunnable;
import app.network2.SessionManager;
import app.network2.WebSocketAddressFinderApi;
import scheduling.RowCallback;

public class AddressFinder {

    public final Listener listener;
    public final WebSocketAddressFinderApi service;

    public AddressFinder(String countryCode, Listener listener) {
        SessionManager sessionManager = SessionManager.getInstance();
        // A client is built only when none is stored yet; it is kept on the shared SessionManager,
        // so later finders reuse it.
        if (sessionManager.httpClient == null) {
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            sessionManager.httpClient = builder.build();
        }

        RowCallback requestFactory = new RowCallback(countryCode, 16);
        okhttp3.Request request = requestFactory.buildAutocompleteRequest();
        okhttp3.OkHttpClient httpClient = sessionManager.httpClient;

        this.service = new WebSocketAddressFinderApi(httpClient, request, SessionManager.gson());
        this.listener = listener;

        // Started last, after service and listener are assigned, because the runnable is handed
        // this finder.
        Executors.newSingleThreadExecutor().execute(new ActionRunnable(this, 19));
    }

    public void requestAddress(final String address, final String address_type, final String drilldown_id) {
        try {
            WebSocketAddressFinderRequest webSocketAddressFinderRequest = new WebSocketAddressFinderRequest();
            webSocketAddressFinderRequest.id = "1";

            WebSocketAddressFinderRequestPayload payload = new WebSocketAddressFinderRequestPayload();
            payload.value = address;

            // Only one of address_type and drilldown_id is sent; address_type wins when both are
            // given.
            if (address_type != null) {
                payload.address_type = address_type;
            } else {
                payload.drilldown_id = drilldown_id;
            }

            webSocketAddressFinderRequest.payload = payload;

            service.findAddress(webSocketAddressFinderRequest);

        } catch (Exception e) {
            // Any exception while building or sending is reported as its toString text instead of
            // being thrown.
            listener.onError(e.toString());
        }
    }

    public interface Listener {
        void onError(String error);
        void onAddresses(List<AddressWSPayload> addressWSPayloads);
    }


}
