/*
 * Feeds the purchased items of one order to BottleCountAdapter. It answers the base class's
 * per-position queries for count, image, bottle count and vintage straight from the item list.
 * After the base binding it installs an image click handler.
 */
package adapters;

import android.content.Context;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.PurchaseItem;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.listeners2.ClickDispatcher;
import app.vintage.ui.OrderHistoryHelper;

import java.util.List;

public class PurchaseItemAdapter extends BottleCountAdapter {
    public static final int ITEM_TYPE = 0;
    public final List<PurchaseItem> items;

    public PurchaseItemAdapter(Context context, List<PurchaseItem> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getTotalCount() {
        return this.items.size();
    }

    @Override
    public Uri getBottleImageUri(int position) {
        return OrderHistoryHelper.getItemImageUri(getItem(position));
    }

    @Override
    public int getBottleCountAt(int position) {
        PurchaseItem item = getItem(position);
        return item.bottleCount;
    }

    @Override
    public VintageBackend getVintage(int position) {
        return getItem(position).vintage;
    }

    public final PurchaseItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public void onBindViewHolder(BottleViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Installed after super.onBindViewHolder, so this is the listener left on the image.
        holder.image.setOnClickListener(new ClickDispatcher(this, holder, 15));
    }

    @Override
    public boolean hasBottleCount(int position) {
        // Every purchase item reports a bottle count, so the base class treats counts as present
        // at each position.
        return true;
    }
}
