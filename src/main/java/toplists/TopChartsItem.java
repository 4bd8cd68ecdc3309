/*
 * List row, view type 4, showing one TopList's name, a category icon chosen by its level, and one
 * of two dividers. Views are inflated once and reused through a holder in the view's tag. The
 * row's TopList is stored as a tag on the container, which also carries the click listener.
 */
package toplists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.TopList;

import soltator.web.app.R;

public class TopChartsItem implements ListItem {

    public View.OnClickListener clickListener;
    /**
     * When true, the row shows the main divider instead of the item divider.
     */
    public boolean showMainDivider;
    public TopList topList;

    public TopChartsItem(View.OnClickListener clickListener, boolean showMainDivider, TopList topList) {
        this.clickListener = clickListener;
        this.showMainDivider = showMainDivider;
        this.topList = topList;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {

        TopChartsHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.top_charts_item, parent, false);
            holder = new TopChartsHolder();
            holder.container = convertView.findViewById(R.id.llForTopChartsItem);
            holder.nameText = convertView.findViewById(R.id.txtComputationalListName);
            holder.categoryIcon = convertView.findViewById(R.id.imgComputationalListCategory);
            holder.itemDivider = convertView.findViewById(R.id.topChartsItemDivider);
            holder.mainDivider = convertView.findViewById(R.id.topChartsMainDivider);

            // Set only on first inflation; a recycled view keeps whichever listener the inflating
            // item supplied.
            holder.container.setOnClickListener(clickListener);

            convertView.setTag(holder);
        } else {
            holder = (TopChartsHolder) convertView.getTag();
        }

        // Re-tagged on every bind, so after recycling the container always refers to this item's
        // TopList.
        holder.container.setTag(com.facebook.R.id.top, topList);
        holder.nameText.setText(topList.getName());

        ImageView imageView = holder.categoryIcon;
        // Level 4 shows bills, 3 a bill and 2 coins; any other level, e.g. 1 or 0, falls to the
        // single coin.
        switch (topList.getLevel()) {
            case 4:
                imageView.setImageResource(R.drawable.bills);
                break;
            case 3:
                imageView.setImageResource(R.drawable.bill);
                break;
            case 2:
                imageView.setImageResource(R.drawable.coins);
                break;
            default:
                imageView.setImageResource(R.drawable.coin);
        }

        // Exactly one of the two dividers is visible after each bind, which also resets recycled
        // rows.
        if (showMainDivider) {
            holder.itemDivider.setVisibility(View.GONE);
            holder.mainDivider.setVisibility(View.VISIBLE);
        } else {
            holder.itemDivider.setVisibility(View.VISIBLE);
            holder.mainDivider.setVisibility(View.GONE);
        }

        return convertView;    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public static class TopChartsHolder {
        public LinearLayout container;
        public TextView nameText;
        public ImageView categoryIcon;
        public View itemDivider;
        public View mainDivider;
    }

}
