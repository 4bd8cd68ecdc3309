// Stand-in for Algolia's Index (see Client): a search is answered on the main thread with an empty
// page of hits for the query.
package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Index {
    public final Client client;
    public final String indexName;

    public Index(Client client, String indexName) {
        this.client = client;
        this.indexName = indexName;
    }

    public Request searchAsync(Query query, RequestOptions requestOptions, CompletionHandler completionHandler) {
        final Request request = new Request();
        final JSONObject content = new JSONObject();
        try {
            content.put("hits", new JSONArray());
            content.put("nbHits", 0);
            content.put("page", query.get("page") != null ? Integer.parseInt(query.get("page")) : 0);
            content.put("query", query.getQuery());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!request.isCancelled()) {
                completionHandler.requestCompleted(content, null);
            }
        });
        return request;
    }
}
