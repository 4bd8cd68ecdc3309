// Stand-in for Algolia's Index (see Client): a search is sent to the search service at the setting
// "algolia.url" (a system property; by default the API stand-in's address, "soltator.api.url",
// which serves the indices from its catalogue) as Algolia's REST call POST 1/indexes/NAME/query,
// off the main thread, and answered on the main thread. With no address set, a search answers an
// empty page of hits for the query.
package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Index {
    private static final OkHttpClient HTTP = new OkHttpClient();

    public final Client client;
    public final String indexName;

    public Index(Client client, String indexName) {
        this.client = client;
        this.indexName = indexName;
    }

    public Request searchAsync(Query query, RequestOptions requestOptions, CompletionHandler completionHandler) {
        final Request request = new Request();
        final String url = System.getProperty("algolia.url", System.getProperty("soltator.api.url"));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject content = null;
            AlgoliaException error = null;
            try {
                content = url == null ? noHits(query) : send(url, query);
            } catch (Exception e) {
                error = new AlgoliaException(String.valueOf(e.getMessage()));
            }
            final JSONObject answer = content;
            final AlgoliaException failure = error;
            main.post(() -> {
                if (!request.isCancelled()) {
                    completionHandler.requestCompleted(answer, failure);
                }
            });
        }, "algolia-search").start();
        return request;
    }

    private JSONObject send(String url, Query query) throws Exception {
        JSONObject body = new JSONObject(query.parameters());
        okhttp3.Request call = new okhttp3.Request.Builder()
                .url(url.replaceAll("/+$", "") + "/1/indexes/" + indexName + "/query")
                .header("X-Algolia-Application-Id", client.applicationID)
                .header("X-Algolia-API-Key", client.apiKey)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString()))
                .build();
        try (Response response = HTTP.newCall(call).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new AlgoliaException("Search failed (" + response.code() + "): " + text);
            }
            return new JSONObject(text);
        }
    }

    private static JSONObject noHits(Query query) throws JSONException {
        JSONObject content = new JSONObject();
        content.put("hits", new JSONArray());
        content.put("nbHits", 0);
        content.put("page", query.get("page") != null ? Integer.parseInt(query.get("page")) : 0);
        content.put("query", query.getQuery());
        return content;
    }
}
