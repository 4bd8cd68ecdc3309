/*
 * Picasso callback that applies the given image to the activity header through applyHeaderImages
 * on both success and error. The header update therefore never depends on whether the preceding
 * load worked.
 */
package app.pritaro;

import com.soltator.databasemanager.othermodels.Image;
import com.soltator.wine_adventure.activities.WineAdventureActivity;

import com.squareup.picasso.Callback;

public class ImageLoadCallback implements Callback {

    public final WineAdventureActivity activity;
    public final Image image;

    public ImageLoadCallback(final WineAdventureActivity activity, final Image image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onError(Exception e) {
        activity.applyHeaderImages(image);
    }

    @Override
    public void onSuccess() {
        activity.applyHeaderImages(image);
    }
}
