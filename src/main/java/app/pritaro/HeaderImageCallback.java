package app.pritaro;

import images.BannerActionCallback;

/**
 * Moves on to the name image whether or not the background fetch succeeded, so the content is
 * always revealed.
 */
public class HeaderImageCallback implements BannerActionCallback{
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
