/*
 * Binds GenericGsonConverter to Image for JSON conversion through the shared Gson.
 */
package converters;

import com.soltator.databasemanager.othermodels.Image;

public class ImageConverter extends GenericGsonConverter<Image> {
}
