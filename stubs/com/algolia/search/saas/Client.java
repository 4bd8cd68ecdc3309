// Stand-in for Algolia's Android search client (com.algolia:algoliasearch-android), which no
// registry here serves and whose search service can't be reached from here: the indices it gives
// send their searches to the search service the setting "algolia.url" names (see Index).
package com.algolia.search.saas;

import java.util.HashMap;
import java.util.Map;

public class Client {
    public final String applicationID;
    public final String apiKey;
    private final Map<String, Index> indices = new HashMap<>();

    public Client(String applicationID, String apiKey) {
        this.applicationID = applicationID;
        this.apiKey = apiKey;
    }

    public synchronized Index getIndex(String indexName) {
        Index index = indices.get(indexName);
        if (index == null) {
            index = new Index(this, indexName);
            indices.put(indexName, index);
        }
        return index;
    }
}
