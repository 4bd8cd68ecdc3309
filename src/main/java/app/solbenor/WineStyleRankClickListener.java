/*
 * Opens the style ranking screen for one wine style when clicked, starting it from the owning
 * adapter's activity. It passes the style id, name and rating count as extras, plus a from extra
 * fixed to country.
 */
package app.solbenor;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.WineStyleRankActivity;

public class WineStyleRankClickListener implements View.OnClickListener {

    public final Long styleId;
    public final String styleName;
    public final WineStyleAdapter owner;
    public final int ratingCount;

    public WineStyleRankClickListener(WineStyleAdapter wineStyleAdapter, Long wineStyleId, String wineStyleName, int ratingCount) {
        this.owner = wineStyleAdapter;
        this.styleId = wineStyleId;
        this.styleName = wineStyleName;
        this.ratingCount = ratingCount;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, WineStyleRankActivity.class);
        intent.putExtra("style_id", styleId);
        intent.putExtra("from", "country");
        intent.putExtra("name", styleName);
        intent.putExtra("rating_count", ratingCount);
        owner.activity.startActivity(intent);
    }
}
