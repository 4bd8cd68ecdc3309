package handlers;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.CompletionHandler;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.soltator.restmanager.vivinomodels.WineBackend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.network2.SessionManager;
import app.wine.search.AlgoliaWineSearch;

/**
 * The answer of one wine search: its hits become wines, each with the words of the query it
 * matched, handed to the search's listener (or the error), unless the screen is closing.
 */
public class SearchCompletionHandler implements CompletionHandler {
    public final AlgoliaWineSearch search;
    public final Trace trace;
    public final String query;
    public final long page;

    public SearchCompletionHandler(AlgoliaWineSearch search, Trace trace, String query, long page) {
        this.search = search;
        this.trace = trace;
        this.query = query;
        this.page = page;
    }

    @Override
    public void requestCompleted(JSONObject content, AlgoliaException error) {
        search.searching = false;
        trace.stop();
        AlgoliaWineSearch.SearchListener listener = search.listener;
        if (listener.isFinishing()) {
            return;
        }
        if (error != null) {
            listener.onError(error);
            return;
        }
        List<AlgoliaWineSearch.SearchResult> results = new ArrayList<>();
        try {
            JSONArray hits = content.getJSONArray("hits");
            // The hits are the API's wines (their images' variations are Uris): read as the API's answers are.
            Gson gson = SessionManager.gson();
            for (int i = 0; i < hits.length(); i++) {
                JSONObject hit = hits.getJSONObject(i);
                WineBackend wine = gson.fromJson(hit.toString(), WineBackend.class);
                Set<String> tags = new HashSet<>();
                JSONObject highlights = hit.optJSONObject("_highlightResult");
                if (highlights != null) {
                    Iterator<String> keys = highlights.keys();
                    while (keys.hasNext()) {
                        Object highlight = highlights.get(keys.next());
                        if (highlight instanceof JSONObject) {
                            search.parseHighlights((JSONObject) highlight, tags);
                        }
                    }
                }
                results.add(new AlgoliaWineSearch.SearchResult(wine, tags));
            }
        } catch (JSONException e) {
            listener.onError(e);
            return;
        }
        trace.incrementMetric("received", results.size());
        listener.onResults(results, query, page);
    }
}
