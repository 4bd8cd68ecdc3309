/*
 * Opens the style ranking screen on click from the owning adapter's activity. It passes the style
 * id, the style name, the rating count given at construction and a fixed source of "friends". The
 * style id is a boxed Long, so it is stored as a Serializable extra and a null id passes through
 * without unboxing.
 */
package app.solbenor;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.WineStyleRankActivity;

public class StyleRankClickListener implements View.OnClickListener {
    public final int ratingCount;
    public final WineStyleAdapter owner;
    public final Long styleId;
    public final String styleName;

    public StyleRankClickListener(WineStyleAdapter owner, Long styleId, String styleName, int ratingCount) {
        this.owner = owner;
        this.styleId = styleId;
        this.styleName = styleName;
        this.ratingCount = ratingCount;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, WineStyleRankActivity.class);
        intent.putExtra("style_id", styleId);
        intent.putExtra("from", "friends");
        intent.putExtra("name", styleName);
        intent.putExtra("rating_count", ratingCount);
        owner.activity.startActivity(intent);
    }
}
