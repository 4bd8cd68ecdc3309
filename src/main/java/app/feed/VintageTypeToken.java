package app.feed;

import com.google.gson.reflect.TypeToken;
import com.soltator.models.OneVintage;

/**
 * A class used to get Type information for the GSON parser
 */

public class VintageTypeToken extends TypeToken<OneVintage> {}
