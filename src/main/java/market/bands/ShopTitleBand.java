/*
 * Places a title row in the market list. load always succeeds with a placeholder item, and binding
 * only adjusts the row's top padding depending on country and position.
 */
package market.bands;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.explore.SuperCardType;
import app.market.MarketBandAdapter;
import app.network2.SessionManager;
import com.soltator.elbevik.R;
import com.soltator.views.Util;
import sections.AdapterContext;
import network.callbacks.TaskCallback;

import java.io.IOException;


public class ShopTitleBand extends MarketBandAdapter {
    public ShopTitleBand(AdapterContext context) {
        super(context);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.SHOP_TITLE;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        callback.onProgress(new Object());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShopTitleHolder shopTitleHolder = (ShopTitleHolder) holder;

        int topPadding = 24;
        final String country4 = SessionManager.getCountry4();
        if ("us".equalsIgnoreCase(country4)) {
            // For example, a country of "US" or "us" gives 48dp, and any other value, including
            // null, keeps 24dp.
            topPadding = 48;
        }
       // The padding applies only while the row sits at adapter position 0; at any other position
       // the top padding is reset to 0, so a recycled view loses it.
       shopTitleHolder.itemView.setPadding(0, shopTitleHolder.getAdapterPosition()==0?Util.dpToPx(shopTitleHolder.itemView.getContext(), topPadding):0, 0 , 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ShopTitleHolder(createCardView(R.layout.shop_title, viewGroup));
    }

    @Override
    public String getBandName() {
       return null;
    }

    /**
     * A non-static holder with no fields of its own; the layout is used just as it is inflated.
     */
    public class ShopTitleHolder extends RecyclerView.ViewHolder {

        public ShopTitleHolder(View view) {
            super(view);
        }
    }
}
