package feed;

import okhttp3.Request;

/**
 * Builds the request that opens the address autocomplete socket (AddressFinder).
 */
public final class FeedListener {

    public interface Listener {
        Request buildAutocompleteRequest();
    }
}
