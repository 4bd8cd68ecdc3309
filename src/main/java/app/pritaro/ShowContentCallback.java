/*
 * Last Picasso callback in the header image chain. Whether the name image fetch succeeds or fails,
 * it calls revealContent, so a failed load still shows the screen.
 */
package app.pritaro;

import com.squareup.picasso.Callback;

public class ShowContentCallback implements Callback {
    public final AdventureCompareActivity compareActivity;
    public ShowContentCallback(AdventureCompareActivity compareActivity) {
        this.compareActivity = compareActivity;
    }
    @Override
    public void onSuccess() {
        compareActivity.revealContent();
    }

    @Override
    public void onError(Exception e) {
        compareActivity.revealContent();
    }
}
