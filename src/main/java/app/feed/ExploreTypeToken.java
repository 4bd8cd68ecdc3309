/*
 * Hands Gson the Explore type through a TypeToken subclass.
 */
package app.feed;

import com.google.gson.reflect.TypeToken;
import com.soltator.models.Explore;

public class ExploreTypeToken extends TypeToken<Explore>{
}
