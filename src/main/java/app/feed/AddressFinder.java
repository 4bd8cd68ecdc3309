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

    /**
     * Creates the shared HTTP client on first use, then opens the address socket on a new
     * single-thread executor per instance.
     */
    public AddressFinder(String countryCode, Listener listener) {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager.httpClient == null) {
            nv.b0_2.a_2 builder = new nv.b0_2.a_2();
            sessionManager.httpClient = new nv.b0_2(builder);
        }

        RowCallback requestFactory = new RowCallback(countryCode, 16);
        nk.f_2.a_2 socketBuilder = new nk.f_2.a_2();
        nv.b0_2 httpClient = sessionManager.httpClient;
        socketBuilder.a = new zk.b_2.b_3(new zk.a_2(httpClient, requestFactory));
        socketBuilder.d.add(new vk.a_2.a_3());

        this.service = socketBuilder.a().a(WebSocketAddressFinderApi.class);
        this.listener = listener;

        Executors.newSingleThreadExecutor().execute(new ActionRunnable(this, 19));
    }

    public void requestAddress(final String address, final String address_type, final String drilldown_id) {
        try {
            WebSocketAddressFinderRequest webSocketAddressFinderRequest = new WebSocketAddressFinderRequest();
            // Every request uses the same id.
            webSocketAddressFinderRequest.id = "1";

            WebSocketAddressFinderRequestPayload payload = new WebSocketAddressFinderRequestPayload();
            payload.value = address;

            // address_type wins; drilldown_id is sent only when no type is given.
            if (address_type != null) {
                payload.address_type = address_type;
            } else {
                payload.drilldown_id = drilldown_id;
            }

            webSocketAddressFinderRequest.payload = payload;

            service.findAddress(webSocketAddressFinderRequest);

        } catch (Exception e) {
            listener.onError(e.toString());
        }
    }

    public interface Listener {
        void onError(String error);
        void onAddresses(List<AddressWSPayload> addressWSPayloads);
    }


}
