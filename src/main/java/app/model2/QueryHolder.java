/*
 * Wraps one final query string; null is not rejected.
 */
package app.model2;

public class QueryHolder {

    public final String query;

    public QueryHolder(String query) {
        this.query = query;
    }
}
