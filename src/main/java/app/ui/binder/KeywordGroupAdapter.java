/*
 * A one-row section holding a title and a nested RecyclerView of keywords, driven by the inner
 * KeywordsAdapter. That adapter shows visibleCount rows, and the last of them is a More row while
 * keywords remain hidden. KeywordClickListener and MoreClickListener read the inner adapter's
 * keywords list and visibleCount, and MoreClickListener also writes visibleCount. The keyword
 * listener reports tapped names to the caller's KeywordListener.
 */
package app.ui.binder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.Marker;

import androidx.core.content.ContextCompat;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import sections.SectionAdapter;
import sections.SectionHost;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public class KeywordGroupAdapter extends SectionAdapter {

    public final String title;
    public final Context context;
    public final KeywordsAdapter keywordsAdapter = new KeywordsAdapter();
    public final KeywordListener listener;

    public KeywordGroupAdapter(SectionHost adapterHost, Context context, String title,
                               List<FlavorKeywordAndGroup> primary, KeywordListener listener) {
        super(adapterHost);
        this.context = context;
        this.title = title;
        this.listener = listener;
        // The keywords are copied into the inner adapter's own list, so later changes to the
        // primary list are not shown.
        synchronized (this.keywordsAdapter) {
            keywordsAdapter.keywords.clear();
            keywordsAdapter.keywords.addAll(primary);
        }
    }

    /** Takes a tapped keyword, e.g. to add it to a search or a note. */
    public interface KeywordListener extends Marker {
        void appendKeyword(String keyword);
    }

    /** Rebinds the row at position, the former More row, as a regular keyword. */
    public void hideMoreItem(int position) {
        // Rebinding makes the RecyclerView ask getItemViewType again; once visibleCount equals the
        // keyword count, the position yields type 0 and binds as a keyword.
        keywordsAdapter.notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Nothing is bound per position; the title and the inner adapter are set once when the
        // holder is created.
        final GroupViewHolder vh = (GroupViewHolder) viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final GroupViewHolder vh = new GroupViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword_binder, parent, false));
        vh.groupTitle.setText(title);
        // The same inner adapter instance is attached to every group holder this section creates.
        vh.keywordsList.setAdapter(keywordsAdapter);

        return vh;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    // define a viewholder
    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView keywordsList;
        public final TextView groupTitle;

        public GroupViewHolder(View view) {
            super(view);
            keywordsList = view.findViewById(R.id.keywords);
            groupTitle = view.findViewById(R.id.group_title);
        }
    }

    public class KeywordsAdapter extends RecyclerView.Adapter<KeywordsAdapter.KeywordViewHolder> {

        // the enclosing group adapter, for the click listeners
        final KeywordGroupAdapter owner = KeywordGroupAdapter.this;
        public final List<FlavorKeywordAndGroup> keywords = new ArrayList<>();
        /**
         * Counts shown rows including the More row, so at first at most five keywords plus More
         * appear.
         */
        public int visibleCount = 6;

        @Override
        public KeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            final KeywordGroupAdapter.KeywordsAdapter.KeywordViewHolder keywordItem;
            // Type 1 is the More row; every other type is a keyword row with the keyword click
            // listener.
            if (viewType != 1) {
                v = LayoutInflater.from(context).inflate(R.layout.primary_keyword_item, parent, false);
                keywordItem = new KeywordGroupAdapter.KeywordsAdapter.KeywordViewHolder(v);
                keywordItem.itemView.setOnClickListener(new KeywordClickListener(this, keywordItem));
                return keywordItem;

            } else {
                v = LayoutInflater.from(context).inflate(R.layout.item_more, parent, false);
                keywordItem = new KeywordGroupAdapter.KeywordsAdapter.KeywordViewHolder(v);
                keywordItem.itemView.setOnClickListener(new MoreClickListener(this, keywordItem));
                return keywordItem;

            }

        }

        @Override
        public void onBindViewHolder(KeywordViewHolder viewHolder, int position) {

            // More rows get no data; the size check keeps an out-of-range position from reading
            // the list.
            if (getItemViewType(position) == 0 && position < keywords.size()) {
                FlavorKeywordAndGroup flavorKeywordAndGroup = keywords.get(position);
                String name = flavorKeywordAndGroup.flavorKeyword.name;
                // The first letter is upper-cased, e.g. "cherry" becomes "Cherry"; substring(0, 1)
                // needs a name of at least one character.
                name = name.substring(0, 1).toUpperCase() + name.substring(1);
                viewHolder.name.setText(name);
                viewHolder.count.setText(String.valueOf(flavorKeywordAndGroup.flavorKeyword.count));
                FlavorGroup flavorGroup = flavorKeywordAndGroup.flavorGroup;
                if (flavorGroup != null) {
                    // The icon is tinted with the flavor group's color resource.
                    viewHolder.image.setColorFilter(ContextCompat.getColor(context, flavorGroup.getColorResourceId()), PorterDuff.Mode.SRC_IN);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {

            // With 10 keywords and visibleCount 6, position 5 is More and 0 to 4 are keywords;
            // with exactly 6 keywords there is no More row.
            return keywords.isEmpty() || position == visibleCount - 1 && !(visibleCount == keywords.size()) ? 1 : 0;
        }

        @Override
        public int getItemCount() {
                // With 4 or 5 keywords and visibleCount 6 all are shown and no More row is needed;
                // with 6 or more, 6 rows are shown.
                return keywords.size() <= visibleCount - 1 ? keywords.size() : visibleCount;
        }

        public class KeywordViewHolder extends RecyclerView.ViewHolder {

            public final TextView name;
            public final TextView count;
            public final ImageView image;

            public KeywordViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.title);
                count = view.findViewById(R.id.count);
                image = view.findViewById(R.id.image_view);
            }
        }
    }
}
