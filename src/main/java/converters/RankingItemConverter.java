package converters;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.soltator.databasemanager.othermodels.RankingItem;

import java.lang.reflect.Type;

/**
 * Serializes a RankingItem to JSON and parses it back, creating a default Gson on each call. A
 * null JSON string returns null instead of being handed to Gson.
 */
public class RankingItemConverter {
    public String toJson(RankingItem rankingItem) {
        Gson gson = new Gson();
        return gson.toJson(rankingItem);
    }

    public RankingItem fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            // Primitives.wrap returns a non-primitive class unchanged, so this only casts Gson's
            // parsed object to RankingItem.
            return Primitives.wrap(RankingItem.class).cast(
                gson.fromJson(json, (Type) RankingItem.class));
        }
        return null;
    }

}
