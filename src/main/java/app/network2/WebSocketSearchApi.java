package app.network2;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.soltator.jsonModels.WebSocketSearchRequest;
import com.soltator.jsonModels.WebSocketSearchResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.socket.SearchSocketClient;
import app.websocket.WebSocketClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The user search over a websocket to the API server: requests go out as JSON
 * WebSocketSearchRequests, each answer comes back as a WebSocketSearchResponse and is handed to
 * every registered callback and observer (on the socket's thread). The socket is closed when the
 * lifecycle it was opened for is destroyed.
 */
public class WebSocketSearchApi extends WebSocketListener implements WebSocketClient, SearchSocketClient, LifecycleEventObserver {
    /** Where the server answers the search socket, under the websocket base url (ApiConfig.getWebSocketBaseUrl). */
    public static final String PATH = "/websocket/search";

    /** The users already picked by the caller (null when there are none). */
    public final List<Long> selectedUserIds;
    public final Gson gson;
    public final WebSocket socket;
    public final List<WebSocketClient.Callback> callbacks = new CopyOnWriteArrayList<>();
    public final List<SearchSocketClient.ResponseObserver> observers = new CopyOnWriteArrayList<>();

    public WebSocketSearchApi(OkHttpClient client, Request request, List<Long> selectedUserIds, LifecycleOwner lifecycle, Gson gson) {
        this.selectedUserIds = selectedUserIds;
        this.gson = gson;
        this.socket = client.newWebSocket(request, this);
        if (lifecycle != null) {
            lifecycle.getLifecycle().addObserver(this);
        }
    }

    /** This socket, whose answers go to the callbacks given to enqueue. */
    public WebSocketClient getCall() {
        return this;
    }

    /** Sends one search; false when the socket is closed or closing. */
    public boolean send(WebSocketSearchRequest request) {
        return socket.send(gson.toJson(request));
    }

    public boolean search(WebSocketSearchRequest request) {
        return send(request);
    }

    @Override
    public void enqueue(WebSocketClient.Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void observe(SearchSocketClient.ResponseObserver observer) {
        observers.add(observer);
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
        WebSocketSearchResponse response;
        try {
            response = gson.fromJson(text, WebSocketSearchResponse.class);
        } catch (RuntimeException e) {
            onFailure(webSocket, e, null);
            return;
        }
        for (WebSocketClient.Callback callback : callbacks) {
            callback.onResponse(response);
        }
        for (SearchSocketClient.ResponseObserver observer : observers) {
            observer.onNext(response);
        }
    }

    @Override
    public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
        for (WebSocketClient.Callback callback : callbacks) {
            callback.onError(t);
        }
        for (SearchSocketClient.ResponseObserver observer : observers) {
            observer.onError(t);
        }
    }

    @Override
    public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        for (WebSocketClient.Callback callback : callbacks) {
            callback.onComplete();
        }
        for (SearchSocketClient.ResponseObserver observer : observers) {
            observer.onComplete();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            socket.close(1000, null);
        }
    }
}
