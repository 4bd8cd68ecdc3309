package images;

import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import soltator.database.DatabaseHelper;

/**
 * Stores the images the server sends in the local wine image table, keyed by their location.
 */
public class ImageCache {

    /**
     * Copies the image's variations onto its stored columns and saves it, replacing a stored
     * image with the same location.
     */
    public static void saveImage(WineImageBackend image) {
        ImageVariations variations = image.variations;
        if (variations != null) {
            image.setVariation_small(variations.small);
            image.setVariation_medium(variations.medium);
            image.setVariation_medium_square(variations.medium_square);
            image.setVariation_large(variations.large);
            image.setVariation_small_square(variations.small_square);
            image.setLabel_medium(variations.label_medium);
            image.setLabel_large(variations.label_large);
            image.setBottle_small(variations.bottle_small);
            image.setBottle_medium(variations.bottle_medium);
            image.setBottle_large(variations.bottle_large);
        }
        DatabaseHelper.getWineImageDao2().insertOrReplace(image);
    }
}
