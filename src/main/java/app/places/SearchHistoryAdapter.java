/*
 * Suggestion list for the places search view, backed by terms saved in shared preferences under
 * places_search_terms. Terms are kept in a TreeSet ordered by a primary-strength Collator for the
 * app locale, and allItems mirrors that set as history items. addSearchTerm extends the set, saves
 * it and rebuilds allItems. The filter keeps items whose lowercased text contains the lowercased
 * query. Binding highlights the first match of the query, which the filter stores in the shared
 * query field.
 */
package app.places;

import android.view.LayoutInflater;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lapism.searchview.SearchAdapter;
import com.lapism.searchview.SearchItem;
import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import soltator.web.app.R;

public class SearchHistoryAdapter extends SearchAdapter implements Filterable {
    /**
     * Reset to a single space when the constraint is empty, so the bind highlight then matches
     * only terms containing a space.
     */
    public String query = " ";
    /**
     * The rows actually shown; empty until the filter first publishes results.
     */
    public List<SearchItem> filteredItems = new ArrayList<>();
    public List<SearchItem> allItems = new ArrayList<>();
    public Set<String> sortedTerms;

    public SearchHistoryAdapter(Context context) {
        super(context);
        Set<String> locations = CoreApplication.instance.getPreferences().getStringSet("places_search_terms", Collections.<String>emptySet());
        final Collator instance = Collator.getInstance(CoreApplication.locale);
        // Primary strength ignores case and accent differences, so "Paris" and "paris" compare
        // equal and the set keeps only one of them.
        instance.setStrength(Collator.PRIMARY);
        sortedTerms = new TreeSet<>(instance);
        // Stored terms that compare equal under the collator collapse into one entry here.
        sortedTerms.addAll(locations);
        for (String term : sortedTerms) {
            SearchItem SearchItem = new SearchItem(R.drawable.search_ic_history_black_24dp, term);
            allItems.add(SearchItem);
        }
    }

    public void addSearchTerm(String searchterm) {
        // Membership uses the collator, so a term that differs only in case or accents is not
        // added again.
        if (!sortedTerms.contains(searchterm)) {
            sortedTerms.add(searchterm);
            // Saves the whole sorted set, then rebuilds allItems so the new term appears in
            // collator order.
            CoreApplication.instance.getPreferences().edit().putStringSet("places_search_terms", sortedTerms).apply();
            allItems.clear();
            for (String term : sortedTerms) {
                SearchItem SearchItem = new SearchItem(R.drawable.search_ic_history_black_24dp, term);
                allItems.add(SearchItem);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // An empty constraint leaves results.values null, which makes publishResults show
                // every item.
                if (!TextUtils.isEmpty(constraint)) {
                    query = constraint.toString().toLowerCase(Locale.getDefault());
                    final ArrayList<SearchItem> list = new ArrayList<>();
                    final ArrayList<SearchItem> items = new ArrayList<>();
                    // performFiltering runs off the UI thread, so it iterates a copy of allItems
                    // instead of the live list.
                    items.addAll(allItems);
                    for (SearchItem item : items) {
                        if (item.text.toString().toLowerCase(Locale.getDefault()).contains(query))
                            list.add(item);
                    }
                    // With no match, values stay null and publishResults falls back to the full
                    // history; for example, "xyz" shows every saved term.
                    if (!list.isEmpty()) {
                        results.values = list;
                        results.count = list.size();
                    }
                } else query = " ";
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Cleared first so each publish replaces the shown rows instead of adding to them.
                filteredItems.clear();
                if (results.values != null) {
                    final ArrayList<SearchItem> list = (ArrayList<SearchItem>) results.values;
                    for (Object object : list) {
                        if (object instanceof SearchItem) {
                            filteredItems.add((SearchItem) object);
                        }
                    }
                } else {
                    if (!allItems.isEmpty()) {
                        filteredItems.addAll(allItems);
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResultViewHolder searchViewHolder = (ResultViewHolder) holder;
        SearchItem searchItem = filteredItems.get(position);
        searchViewHolder.icon.setImageResource(searchItem.icon);
        searchViewHolder.icon.setColorFilter(SearchView.getIconColor(), PorterDuff.Mode.SRC_IN);
        searchViewHolder.text.setTextColor(SearchView.getTextColor());
        // A matching term is shown in lowercase with the highlight, for example "Paris" with query
        // "par" shows "paris"; a term without a match keeps its original text.
        String remove = searchItem.text.toString().toLowerCase(Locale.getDefault());
        if (remove.contains(query)) {
            final SpannableString str = new SpannableString(remove);
            final ForegroundColorSpan span = new ForegroundColorSpan(SearchView.getTextHighlightColor());
            // Only the first occurrence of the query is highlighted.
            str.setSpan(span, remove.indexOf(query), remove.indexOf(query) + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchViewHolder.text.setText(str, TextView.BufferType.SPANNABLE);
        } else
            searchViewHolder.text.setText(searchItem.text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new ResultViewHolder(view);
    }
}
