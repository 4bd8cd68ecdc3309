/*
 * Handles a tap on a keyword row by passing the name of the keyword at the holder's current
 * adapter position to the group adapter's KeywordListener; positions outside the keyword list,
 * such as -1, are ignored.
 */
package app.ui.binder;

import android.view.View;

public class KeywordClickListener implements View.OnClickListener{

    public final KeywordGroupAdapter.KeywordsAdapter keywordsAdapter;
    public final KeywordGroupAdapter.KeywordsAdapter.KeywordViewHolder holder;

    public KeywordClickListener(KeywordGroupAdapter.KeywordsAdapter keywordsAdapter, KeywordGroupAdapter.KeywordsAdapter.KeywordViewHolder holder) {
        this.keywordsAdapter = keywordsAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < keywordsAdapter.keywords.size()) {
            keywordsAdapter.owner.listener.appendKeyword(keywordsAdapter.keywords.get(holder.getAdapterPosition()).flavorKeyword.name);
        }
    }
}
