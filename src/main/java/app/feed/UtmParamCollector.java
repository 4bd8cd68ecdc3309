/*
 * A per-key consumer that copies utm-prefixed query parameters from the intent's data Uri into the
 * shared Analytics.referrerParams map.
 */
package app.feed;

import android.content.Intent;

import java.util.Map;
import java.util.function.Consumer;

import analytics.Analytics;

public final class UtmParamCollector implements Consumer {

    public final Intent intent;

    @Override
    public final void accept(Object key) {
        Intent data = intent;

        // Keys that do not start with utm are ignored; the stored value is null when the Uri lacks
        // that query parameter.
        if (((String) key).startsWith("utm")) {
            Map utmParameters = Analytics.referrerParams;
            String queryParameter = data.getData().getQueryParameter((String) key);
            utmParameters.put(key, queryParameter);
        }
    }

    public UtmParamCollector(Intent data) {
        this.intent = data;
    }
}
