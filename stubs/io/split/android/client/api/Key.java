// Stand-in for the Split SDK's key (see io.split.android.client.SplitClient): whom treatments are for.
package io.split.android.client.api;

public class Key {
    public final String matchingKey;

    public Key(String matchingKey) {
        this.matchingKey = matchingKey;
    }
}
