/*
 * Captures the ExploreBand type so Gson can deserialize it by subclassing TypeToken.
 */
package app.feed;

import com.google.gson.reflect.TypeToken;
import com.soltator.models.ExploreBand;

public class ExploreBandTypeToken extends TypeToken<ExploreBand> {
}
