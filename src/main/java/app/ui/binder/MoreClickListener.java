/*
 * Handles a tap on the More row. When the tapped holder sits at the last visible position, it
 * reveals six more keywords or all the rest and notifies the inner adapter of the inserted rows.
 * Once every keyword is shown, it asks the group adapter to rebind that row as a keyword.
 */
package app.ui.binder;

import android.view.View;

public class MoreClickListener implements View.OnClickListener{

    public final KeywordGroupAdapter.KeywordsAdapter keywordsAdapter;
    public final KeywordGroupAdapter.KeywordsAdapter.KeywordViewHolder holder;

    public MoreClickListener(KeywordGroupAdapter.KeywordsAdapter keywordsAdapter, KeywordGroupAdapter.KeywordsAdapter.KeywordViewHolder holder) {

        this.keywordsAdapter = keywordsAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.getAdapterPosition() == keywordsAdapter.visibleCount - 1) {
            int remainder = keywordsAdapter.keywords.size() - keywordsAdapter.visibleCount;
            // With 20 keywords and visibleCount 6, remainder is 14: visibleCount becomes 12, six
            // rows are inserted after position 5, and position 5 is rebound because More moves to
            // 11. With 9 keywords, remainder is 3, visibleCount becomes 9, and hideMoreItem runs.
            if (remainder >= 6) {
                keywordsAdapter.visibleCount = keywordsAdapter.visibleCount + 6;
                keywordsAdapter.owner.keywordsAdapter.notifyItemRangeInserted(holder.getAdapterPosition() + 1, 6);
                keywordsAdapter.owner.keywordsAdapter.notifyItemChanged(holder.getAdapterPosition());
            } else {
                keywordsAdapter.visibleCount = keywordsAdapter.visibleCount + remainder;
                keywordsAdapter.owner.keywordsAdapter.notifyItemRangeInserted(holder.getAdapterPosition() + 1, remainder);
            }
            if (keywordsAdapter.visibleCount == keywordsAdapter.keywords.size()) {
                keywordsAdapter.owner.hideMoreItem(holder.getAdapterPosition());
            }
        }
    }
}
