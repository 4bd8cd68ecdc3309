package app.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineSearchHistory;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/**
 * One list of suggestions, filled either from search history or from a fixed array of popular
 * searches, depending on the constructor used.
 */
public class SearchSuggestionsSection extends sections.SectionAdapter {

    public String[] popularSearches;
    public List<WineSearchHistory> history = new ArrayList<>();
    public final SuggestionListener listener;
    /**
     * Static, so every instance shares one title, and the last constructor to run wins. Click
     * events read the title of the section that was tapped, not this value.
     */
    public static String sectionTitle;
    private final String title;
    public int iconRes;
    /**
     * For history sections the constructor sets this to true when there are three entries or
     * fewer, and getItemTotal reads it.
     */
    public boolean collapsed = true;

    public SearchSuggestionsSection(sections.SectionHost host, SuggestionListener listener, String[] popularSearches, Integer iconRes) {
        super(host);
        this.iconRes = iconRes;
        this.popularSearches = popularSearches;
        this.sectionTitle = "Popular";
        this.title = "Popular";
        this.listener = listener;
    }
    public SearchSuggestionsSection(sections.SectionHost host, SuggestionListener listener, List<WineSearchHistory> history, Integer iconRes) {
        super(host);
        this.iconRes = iconRes;
        this.history = history;
        this.listener = listener;
        this.sectionTitle = "Recent";
        this.title = "Recent";
        // With three entries or fewer, collapsed is true and all of them are shown.
        collapsed = history.size() <= 3;
    }

    /**
     * Bind your ViewHolder implementation in this method.
     *
     * @param viewHolder An instance of the ViewHolder you returned from {@link #onCreateViewHolder(ViewGroup)}.
     * @param position   The position of the view holder related to this section.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) viewHolder;
        suggestionViewHolder.sectionLabel = title;
        // A non-empty history takes priority. A popular section keeps an empty history list, so it
        // falls through to the array.
        if(!history.isEmpty()){
            suggestionViewHolder.bind(history.get(position).getText(), iconRes, listener);
        }
        else
            suggestionViewHolder.bind(popularSearches[position], iconRes, listener);
    }

    /**
     * Return the number of items in this section.
     */
    @Override
    public int getItemCount() {
        // Shows at most 3 rows while collapsed is false and there are more than 3 entries.
        // Otherwise it shows them all. Example: 7 entries and collapsed false gives 3 rows;
        // collapsed true gives 7.
        if (!history.isEmpty()) {
            if (history.size() > 3 && !collapsed)
                return 3;
            else
                return history.size();
        } else if (popularSearches != null)
            return popularSearches.length;
        else
            return 0;
    }

    /**
     * Return new ViewHolder(s) specific for this section.
     *
     * @param parent The {@link ViewGroup} the new view is inflated into.
     * @return A new view holder that wraps the inflated view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SuggestionViewHolder(parent);
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {

        public static final int DEFAULT_VALUE = 0;
        public final CheckedTextView labelView;
        public final ImageView iconView;
        private String sectionLabel;


        public SuggestionViewHolder(ViewGroup parent) {
            super(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_item, parent, false));
            this.labelView = itemView.findViewById(R.id.sortType_TextView);
            this.iconView = itemView.findViewById(R.id.icon_ImageView);
            CoreApplication.instance.getApplicationContext();

        }

        /**
         * The listener must be a SearchSectionsAdapter, or the cast in onClick throws
         * ClassCastException.
         */
        public void bind(String label, Integer icon, SuggestionListener listener) {
            labelView.setText(label);
            iconView.setImageResource(icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchSectionsAdapter) listener).listener.logEvent(label, sectionLabel);
                }
            });
        }
    }

    public interface SuggestionListener {
    }
}
