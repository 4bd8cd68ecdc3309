package app.network2;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.soltator.jsonModels.WebSocketAddressFinderRequest;
import com.soltator.jsonModels.WebSocketAddressFinderResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.socket.SearchSocketClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The address finder over a websocket to the API server (AddressFinder): lookups go out as JSON
 * WebSocketAddressFinderRequests, each answer comes back as a WebSocketAddressFinderResponse and is
 * handed to every observer given to observe (on the socket's thread).
 */
public class WebSocketAddressFinderApi extends WebSocketListener implements SearchSocketClient {
    public final Gson gson;
    public final WebSocket socket;
    public final List<SearchSocketClient.ResponseObserver> observers = new CopyOnWriteArrayList<>();

    public WebSocketAddressFinderApi(OkHttpClient client, Request request, Gson gson) {
        this.gson = gson;
        this.socket = client.newWebSocket(request, this);
    }

    /** Sends one lookup; false when the socket is closed or closing. */
    public boolean findAddress(WebSocketAddressFinderRequest request) {
        return socket.send(gson.toJson(request));
    }

    @Override
    public void observe(SearchSocketClient.ResponseObserver observer) {
        observers.add(observer);
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
        WebSocketAddressFinderResponse response;
        try {
            response = gson.fromJson(text, WebSocketAddressFinderResponse.class);
        } catch (RuntimeException e) {
            onFailure(webSocket, e, null);
            return;
        }
        for (SearchSocketClient.ResponseObserver observer : observers) {
            observer.onNext(response);
        }
    }

    @Override
    public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
        for (SearchSocketClient.ResponseObserver observer : observers) {
            observer.onError(t);
        }
    }

    @Override
    public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        for (SearchSocketClient.ResponseObserver observer : observers) {
            observer.onComplete();
        }
    }
}
