package app.socket;

/**
 * A search socket whose results are handed to the observers given to observe, until it closes.
 */
public interface SearchSocketClient {

    void observe(ResponseObserver observer);

    interface ResponseObserver {
        /** One search result that came in over the socket. */
        void onNext(Object value);

        void onError(Throwable e);

        /** The socket closed. */
        void onComplete();
    }
}
