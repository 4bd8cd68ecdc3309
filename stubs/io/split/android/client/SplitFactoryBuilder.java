// Stand-in for the Split SDK's factory builder (see SplitClient).
package io.split.android.client;

import android.content.Context;

import io.split.android.client.api.Key;

public class SplitFactoryBuilder {
    public static SplitFactory build(String apiToken, Key key, SplitClientConfig config, Context context) {
        return new SplitFactory(key, config);
    }
}
