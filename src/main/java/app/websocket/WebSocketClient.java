package app.websocket;

/**
 * A websocket whose answers are handed to the callbacks given to enqueue, until it closes.
 */
public interface WebSocketClient {

    void enqueue(Callback callback);

    interface Callback {
        /** One answer that came in over the socket. */
        void onResponse(Object response);

        void onError(Throwable error);

        /** The socket closed. */
        void onComplete();
    }
}
