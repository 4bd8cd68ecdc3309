/*
 * A single-row section of the order-history list that states how many wines the order holds,
 * formatting the count given at construction with the wines_count plural resource.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import sections.SectionAdapter;

public class WineCountBinder extends SectionAdapter {
    /**
     * Fixed when the section is built, so later changes to the purchase list do not show here.
     */
    public final int wineCount;

    public WineCountBinder(OrderHistoryAdapter2 scheduler, int wineCount) {
        super(scheduler);
        this.wineCount = wineCount;
    }

    /**
     * Always exactly one row, even for 0 wines; the plural resource then picks its form for 0 by
     * the current locale's rules.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_count_item, parent, false);
        return new WineCountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WineCountViewHolder viewHolder = (WineCountViewHolder)holder;
        viewHolder.countText.setText(viewHolder.itemView.getContext().getResources().
                getQuantityString(R.plurals.wines_count, wineCount, wineCount));
    }

    /**
     * Finds the count text view once, when the row is created.
     */
    public class WineCountViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;

        public WineCountViewHolder(View itemView) {
            super(itemView);
            countText = itemView.findViewById(R.id.order_history_wine_count);
        }
    }
}
