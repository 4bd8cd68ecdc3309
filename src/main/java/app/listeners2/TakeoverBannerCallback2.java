/*
 * Picasso load callback that opens the takeover banner screen once the banner image load finishes.
 * Success and error both open it, so a failed image never stops the takeover from being shown.
 */
package app.listeners2;

import com.soltator.activities.MainActivity;

import com.soltator.jsonModels.Banner;
import com.soltator.models.TakeoverBanner;

public class TakeoverBannerCallback2 implements com.squareup.picasso.Callback {
    public final Banner banner;
    public final MainActivity activity;
    public final TakeoverBanner takeover;

    public TakeoverBannerCallback2(MainActivity activity, TakeoverBanner takeoverBanner, Banner banner2) {
        this.activity = activity;
        this.takeover = takeoverBanner;
        this.banner = banner2;
    }

    @Override
    public void onSuccess() {
        MainActivity.openTakeover(this.activity, this.takeover, this.banner);
    }

    @Override
    public void onError(Exception exc) {
        MainActivity.openTakeover(this.activity, this.takeover, this.banner);
    }
}
