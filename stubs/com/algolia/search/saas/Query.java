// Stand-in for Algolia's Query (see Client): the query text and its parameters.
package com.algolia.search.saas;

import java.util.HashMap;
import java.util.Map;

public class Query {
    private final Map<String, String> parameters = new HashMap<>();

    public Query(String query) {
        set("query", query);
    }

    public Query set(String name, Object value) {
        if (value == null) {
            parameters.remove(name);
        } else {
            parameters.put(name, value.toString());
        }
        return this;
    }

    public String get(String name) {
        return parameters.get(name);
    }

    /** The parameters, as they are sent. */
    Map<String, String> parameters() {
        return new HashMap<>(parameters);
    }

    public String getQuery() {
        return get("query");
    }
}
