/*
 * Picasso callback that continues the header image chain once the large background has been
 * fetched. On success or error alike, it asks the activity to fetch the adventure's name image
 * next.
 */
package app.pritaro;

import com.squareup.picasso.Callback;

public class HeaderImageCallback implements Callback {
    public final AdventureCompareActivity compareActivity;
    public HeaderImageCallback(AdventureCompareActivity compareActivity) {
        this.compareActivity = compareActivity;
    }
    @Override
    public void onSuccess() {
        AdventureCompareActivity.showHeaderImage(compareActivity, compareActivity.displayedAdventure.adventure.image);
    }

    @Override
    public void onError(Exception e) {
        AdventureCompareActivity.showHeaderImage(compareActivity, compareActivity.displayedAdventure.adventure.image);
    }
}
