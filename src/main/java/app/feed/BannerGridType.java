/*
 * Gson type token whose type argument fixes BannerGrid as the target type.
 */
package app.feed;

import com.google.gson.reflect.TypeToken;
import com.soltator.models.BannerGrid;

public class BannerGridType extends TypeToken<BannerGrid> {}
