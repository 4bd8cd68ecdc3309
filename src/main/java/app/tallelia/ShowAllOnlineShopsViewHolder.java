/*
 * Holder for the row that offers all online shops. The constructor inflates it, sets the
 * visibility of the external shops button and the vintage-not-available notice, and sends button
 * clicks to a ClickHandler2 built with this holder, the adapter and 4.
 */
package app.tallelia;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.TalleLiaActivity;

import app.feed.AppPreferences;
import app.listeners2.ClickHandler2;
import app.wine.list.MainPagerAdapter;

import soltator.web.app.R;

public class ShowAllOnlineShopsViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType;

    static {
        viewType = 0;
    }

    public ShowAllOnlineShopsViewHolder(ViewGroup parent, TalleLiaActivity.TalleLiaAdapter talleLiaAdapter, AppPreferences preferences) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.buying_option_show_all_online_shops, parent,
                false));
        final View vintageNotAvailableView = itemView.findViewById(R.id.vintage_not_available_on_soltator);
        final View showExternalShopsView = itemView.findViewById(R.id.show_external_shops);
        // Both views are hidden when hasVcOrDeals is true and the hide_redirect_ppc_prices
        // preference is 1 (default 0). Otherwise the button shows, and the notice shows only when
        // the activity has no merchant items.
        if (MainPagerAdapter.hasVcOrDeals() && preferences.getInt("hide_redirect_ppc_prices", 0).intValue() == 1) {
            showExternalShopsView.setVisibility(View.GONE);
            vintageNotAvailableView.setVisibility(View.GONE);
        } else {
            vintageNotAvailableView.setVisibility(talleLiaAdapter.activity.merchantItems.size() == 0 ? View.VISIBLE : View.GONE);
            showExternalShopsView.setVisibility(View.VISIBLE);
        }
        showExternalShopsView.setOnClickListener(new ClickHandler2(this, talleLiaAdapter, 4));
    }
}
