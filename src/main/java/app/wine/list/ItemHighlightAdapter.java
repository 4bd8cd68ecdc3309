/*
 * A RecyclerView adapter showing a fixed number of rows, all inflated from one layout, where the
 * row at selectedPosition gets one background resource and every other row gets another.
 * setSelectedPosition changes the highlight, and onBindViewHolder reads selectedPosition on each
 * bind, so the new highlight appears once rows are rebound.
 */
package app.wine.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public class ItemHighlightAdapter extends RecyclerView.Adapter {

    /**
     * Starts at 0, so the first row is highlighted until it is changed.
     */
    public int selectedPosition = 0;

    public int layoutRes;
    public int selectedBackground;
    public int defaultBackground;
    public int itemCount;

    public ItemHighlightAdapter(@LayoutRes int layoutRes, int selectedBackground, int defaultBackground, int itemCount) {
        this.layoutRes = layoutRes;
        this.selectedBackground = selectedBackground;
        this.defaultBackground = defaultBackground;
        this.itemCount = itemCount;
    }

    /**
     * Stores any value but refreshes only for 0..itemCount-1; with itemCount 5, passing 7 or -1
     * redraws nothing now, and on later binds no row matches, so every row uses defaultBackground.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (selectedPosition>=0 && selectedPosition<itemCount){
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        if (position == selectedPosition) {
            viewHolder.itemView.setBackgroundResource(selectedBackground);
        }else {
            viewHolder.itemView.setBackgroundResource(defaultBackground);
        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
