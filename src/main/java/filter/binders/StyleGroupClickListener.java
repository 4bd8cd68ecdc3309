package filter.binders;

import android.view.View;

import app.filter.WineStyleSelectionAdapter.StyleGroupFilterListener;

/**
 * On click, drops the row's country code from the adapter's list and asks the listener to show all
 * styles for that country at the row's position.
 */
public class StyleGroupClickListener implements View.OnClickListener {
    public final StyleGroupAdapter.StyleGroupViewHolder holder;
    public final String countryCode;

    public StyleGroupClickListener(StyleGroupAdapter.StyleGroupViewHolder styleGroupViewHolder, String countryCode) {
        this.holder = styleGroupViewHolder;
        this.countryCode = countryCode;
    }

    @Override
    public void onClick(View view) {
        // remove by value drops only the first entry equal to this code, so duplicate codes leave
        // the others in place.
        this.holder.adapter.regionalStyles.remove(this.countryCode);
        StyleGroupAdapter.StyleGroupViewHolder styleGroupViewHolder = this.holder;
        ((StyleGroupFilterListener) styleGroupViewHolder.adapter.listener).showAllStyles(this.countryCode, styleGroupViewHolder.getAdapterPosition());
    }
}
