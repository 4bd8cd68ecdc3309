// Stand-in for Algolia's CompletionHandler (see Client): told the answer of a request.
package com.algolia.search.saas;

import org.json.JSONObject;

public interface CompletionHandler {
    void requestCompleted(JSONObject content, AlgoliaException error);
}
