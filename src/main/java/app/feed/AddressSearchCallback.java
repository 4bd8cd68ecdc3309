/*
 * Forwards responses from the address search socket to the Listener of the AddressFinder it was
 * built with.
 */
package app.feed;

import com.soltator.jsonModels.WebSocketAddressFinderResponse;

import app.socket.SearchSocketClient;

public class AddressSearchCallback implements SearchSocketClient.ResponseObserver {

    public final AddressFinder addressFinder;

    public AddressSearchCallback(AddressFinder addressFinder) {
        this.addressFinder = addressFinder;
    }

    @Override
    public void onError(Throwable throwable) {
        addressFinder.listener.onError(throwable.toString());
    }

    @Override
    public void onNext(Object value) {
        // Unchecked cast: a value of another type throws ClassCastException here.
        WebSocketAddressFinderResponse webSocketAddressFinderResponse = (WebSocketAddressFinderResponse) value;

        // A null response, a null payload and an empty list all count as failure; for a null
        // response onError receives null.
        if (webSocketAddressFinderResponse != null && webSocketAddressFinderResponse.payload != null && !webSocketAddressFinderResponse.payload.isEmpty()) {
            addressFinder.listener.onAddresses(webSocketAddressFinderResponse.payload);
        } else {
            addressFinder.listener.onError(webSocketAddressFinderResponse != null ? webSocketAddressFinderResponse.error : null);
        }
    }

    /**
     * Completion is ignored; only onNext and onError reach the listener.
     */
    @Override
    public void onComplete() {
    }
}
