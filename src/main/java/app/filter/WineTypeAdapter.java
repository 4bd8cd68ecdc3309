/*
 * Shows wine types as toggle items, each drawn from a WineTypeHolder whose flag marks it on or
 * off. On bind, the flag sets the background, the icon's selected state and the label's checked
 * state, and the wine type picks the icon selector and the label text. Taps go to
 * WineTypeClickListener, which flips the flag in place and reads selectedIds from this adapter.
 */
package app.filter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import explorer.WineTypeHolder;
import app.ui.wine.WineTypeUtils;

public class WineTypeAdapter extends RecyclerView.Adapter<WineTypeAdapter.WineTypeViewHolder> {
    /**
     * Starts empty; in this code it is only read by WineTypeClickListener to decide whether a tap
     * toggles or posts a category change.
     */
    public List<Integer> selectedIds;

    public ArrayList<WineTypeHolder> wineTypes;

    public WineTypeAdapter(ArrayList<WineTypeHolder> wineTypes) {
        this.selectedIds = new ArrayList<>();
        this.wineTypes = wineTypes;
    }

    /**
     * Converts density-independent pixels to rounded pixels for the view's display. Example: at
     * density 2.0, 15 dp gives 30 px.
     */
    public final int dpToPx(int dp, View v) {
        Resources r = v.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public int getItemCount() {
        return wineTypes.size();
    }

    @Override
    public void onBindViewHolder(final WineTypeViewHolder holder, int position) {
        final WineTypeHolder wineType = wineTypes.get(position);

        // The first item gets a 15 dp start and 4 dp end margin, the last gets 4 and 15, and the
        // others get 4 on both sides, so neighbours sit 8 dp apart. With a single item, only the
        // first branch runs. Margins are set on every bind because recycled holders keep their old
        // layout params.
        if (position == 0) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(dpToPx(15, holder.itemView), 0, dpToPx(4, holder.itemView), 0);
        } else if (position == this.getItemCount() - 1) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(dpToPx(4, holder.itemView), 0, dpToPx(15, holder.itemView), 0);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(dpToPx(4, holder.itemView), 0, dpToPx(4, holder.itemView), 0);
        }

        // All three visual states follow the flag, and both branches are set so recycled holders
        // don't keep another item's look.
        if (wineType.flag) {
            holder.itemView.setBackgroundResource(R.drawable.toggle_active);
            holder.icon.setSelected(true);
            holder.label.setChecked(true);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.toggle);
            holder.icon.setSelected(false);
            holder.label.setChecked(false);
        }

        // A null wineType is mapped to UNKNOWN because switching on a null enum throws
        // NullPointerException; it then falls to the default icon with any other unlisted
        // constant.
        switch (wineType.wineType == null ? WineType.UNKNOWN : wineType.wineType) {
            case RED:
                holder.icon.setImageResource(R.drawable.wine_type_red_selector);
                break;
            case WHITE:
                holder.icon.setImageResource(R.drawable.wine_type_white_selector);
                break;
            case SPARKLING:
                holder.icon.setImageResource(R.drawable.wine_type_sparkling_selector);
                break;
            case ROSE:
                holder.icon.setImageResource(R.drawable.wine_type_rose_selector);
                break;
            case DESSERT:
                holder.icon.setImageResource(R.drawable.wine_type_dessert_selector);
                break;
            case FORTIFIED:
                holder.icon.setImageResource(R.drawable.wine_type_fortified_selector);
                break;
            default:
                holder.icon.setImageResource(R.drawable.wine_type_unknown_selector);
                break;
        }

        holder.label.setText(WineTypeUtils.getWineTypeName(wineType.wineType, holder.itemView.getContext()));
        // The listener gets the holder and the WineTypeHolder so it can restyle the row directly
        // without a rebind.
        holder.itemView.setOnClickListener(new WineTypeClickListener(this, wineType, holder));
    }

    @Override
    public WineTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_type, parent, false);

        return new WineTypeViewHolder(itemView);
    }

    /**
     * Caches the icon and checkable label found in the wine_type layout.
     */
    public static class WineTypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public CheckedTextView label;

        public WineTypeViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.image_view_wine_type);
            this.label = itemView.findViewById(R.id.text_view_wine_type);
        }
    }
}
