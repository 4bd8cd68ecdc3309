/*
 * Opens the translation screen for a wine description. It logs an analytics event, then starts
 * TranslationActivity with the adapter's description text, an empty FROM value and the button's
 * position in the window so that screen can anchor to it.
 */
package app.solbenor;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;

import com.soltator.activities.TranslationActivity;

public class TranslateClickListener implements View.OnClickListener {
    public final WineDescriptionAdapter adapter;

    public TranslateClickListener(WineDescriptionAdapter wineDescriptionAdapter) {
        this.adapter = wineDescriptionAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_BUTTON_TRANSLATE, "Wine - Button - Translate");
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Intent intent = new Intent(this.adapter.activity, TranslationActivity.class);
        intent.putExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE", this.adapter.description);
        intent.putExtra("BUNDLE_KEY_FROM", "");
        // anchor the translation view at the horizontal centre of the button
        intent.putExtra("BUNDLE_KEY_ANCHOR_LEFT", location[0] - view.getPaddingLeft() + view.getWidth() / 2);
        // Example: a button at window x 100 and y 500, width 80, height 40, left and top padding
        // 10 gives left 100 - 10 + 40 = 130, top 500 and height 50.
        intent.putExtra("BUNDLE_KEY_ANCHOR_TOP", location[1]);
        intent.putExtra("BUNDLE_KEY_ANCHOR_HEIGHT", view.getHeight() + view.getPaddingTop());
        this.adapter.activity.startActivity(intent);
    }
}
