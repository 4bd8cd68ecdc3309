/*
 * Captures the TopListBand type so Gson can deserialize it by subclassing TypeToken.
 */
package app.feed;

import com.google.gson.reflect.TypeToken;
import com.soltator.models.TopListBand;

public class TopListBandTypeToken extends TypeToken<TopListBand> {
}
