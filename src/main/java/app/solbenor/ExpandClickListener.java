/*
 * Click listener for one wine style row. It reads whether either expanded description view of the
 * bound view holder is showing, and passes that flag on to WineStyleAdapter.startStylePageDetail.
 */
package app.solbenor;

import android.view.View;
import android.widget.TextView;

public class ExpandClickListener implements View.OnClickListener {
    public final WineStyleAdapter adapter;
    public final WineStyleAdapter.WineStyleViewHolder holder;

    public ExpandClickListener(WineStyleAdapter wineStyleAdapter, WineStyleAdapter.WineStyleViewHolder holder) {
        this.adapter = wineStyleAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A view that is missing counts as not visible, so with both views null the flag stays
        // false.
        boolean isExtended = false;

        TextView descriptionExpanded = holder.descriptionExpanded;
        if (descriptionExpanded != null) {
            isExtended = descriptionExpanded.getVisibility() == View.VISIBLE;
        }

        TextView descriptionExpandedRatingOne = holder.descriptionExpandedRatingOne;
        // The second view is checked only when the first is not visible, so the flag is true if
        // either one is VISIBLE.
        if (!isExtended && descriptionExpandedRatingOne != null) {
            isExtended = descriptionExpandedRatingOne.getVisibility() == View.VISIBLE;
        }

        WineStyleAdapter.startStylePageDetail(adapter, isExtended);
    }
}
