// Stand-in for the Split SDK's factory (see SplitClient): one client for the key it was built with.
package io.split.android.client;

import io.split.android.client.api.Key;

public class SplitFactory {
    public final Key key;
    public final SplitClientConfig config;
    private final SplitClient client = new SplitClient();

    SplitFactory(Key key, SplitClientConfig config) {
        this.key = key;
        this.config = config;
    }

    public SplitClient client() {
        return client;
    }
}
