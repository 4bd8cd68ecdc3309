/*
 * Picasso callback that loads the adventure's header image into the activity through
 * WineAdventureActivity.loadHeaderImage. It does this on both success and error of the preceding
 * load, so the header load goes ahead either way.
 */
package app.pritaro;

import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.wine_adventure.activities.WineAdventureActivity;

import com.squareup.picasso.Callback;

public class AdventureImageLoadCallback implements Callback {

    public final WineAdventureActivity activity;
    public final Adventure adventure;

    public AdventureImageLoadCallback(
        final WineAdventureActivity activity,
        final Adventure adventure
    ) {
        this.activity = activity;
        this.adventure = adventure;
    }

    @Override
    public void onError(Exception e) {
        WineAdventureActivity.loadHeaderImage(activity, adventure.image);
    }

    @Override
    public void onSuccess() {
        WineAdventureActivity.loadHeaderImage(activity, adventure.image);
    }

}
