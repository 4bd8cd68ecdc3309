/*
 * Adapter for the club preview's short list of selling points, with one text row each from the
 * same layout: weekly bottles with the send box interval, an optional cancel-anytime note and the
 * shipping label.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout2.IxdaTixHelper;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.elbevik.R;
import com.soltator.elbevik.R;
import com.soltator.elbevik.R;

public class IxdaTixSellingPointsAdapter extends RecyclerView.Adapter {
    public final IxdaTix ixdaTix;
    /**
     * Mutable, and changing it shifts the item count by one, so the list needs a matching notify
     * afterwards.
     */
    public boolean showCancelNote;

    public IxdaTixSellingPointsAdapter(boolean showCancelNote, IxdaTix ixdaTix) {
        this.showCancelNote = showCancelNote;
        this.ixdaTix = ixdaTix;
    }

    @Override
    public int getItemCount() {
        // Row 1 is the cancel note only when showCancelNote is true. With the flag off, rows 0 and
        // 1 are shown and row 1 is the shipping label.
        return 2 + (showCancelNote ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row is inflated from this layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wine_club_selling_point, parent, false);
        return new SellingPointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TextView sellingPointView = ((SellingPointViewHolder) holder).sellingPoint;
        // Remaps row 1 to case 2 when the cancel note is off; with it on, rows 0, 1 and 2 go to
        // cases 0, 1 and 2.
        switch (!showCancelNote && position == 1 ? 2 : position) {
            case 1:
                sellingPointView.setText(R.string.wine_club_preview_cancel_anytime);
                break;
            case 2:
                sellingPointView.setText(IxdaTixHelper.getShippingLabelRes());
                break;
            // Row 0 and any unexpected position bind the bottles text against the stored ixdaTix.
            case 0:
            default:
                IxdaTixHelper.bindSendBoxInterval(sellingPointView,
                        R.string.wine_club_preview_weekly_bottles, ixdaTix);
        }
    }

    public static class SellingPointViewHolder extends RecyclerView.ViewHolder {
        public final TextView sellingPoint;

        public SellingPointViewHolder(View view) {
            super(view);
            sellingPoint = view.findViewById(R.id.selling_point);
        }
    }
}
