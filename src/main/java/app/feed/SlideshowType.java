/*
 * Gson type token whose type argument fixes Slideshow as the target type.
 */
package app.feed;

import com.google.gson.reflect.TypeToken;
import com.soltator.models.Slideshow;

public class SlideshowType extends TypeToken<Slideshow> {}
