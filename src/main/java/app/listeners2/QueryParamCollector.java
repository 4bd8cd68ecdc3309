/*
 * Flattens chosen Uri query keys into one list, appending each key followed by
 * uri.getQueryParameter(key). Keys a and b give [a, valueA, b, valueB].
 */
package app.listeners2;

import android.net.Uri;

import java.util.List;
import java.util.function.Consumer;

final public class QueryParamCollector implements Consumer {

    public final List params;
    public final Uri uri;

    public QueryParamCollector(List params, Uri uri) {
        this.params = params;
        this.uri = uri;
    }

    @Override
    public final void accept(Object value) {
        String key = (String) value;
        params.add(key);
        params.add(uri.getQueryParameter(key));
    }
}
