/*
 * Suggests winery search terms saved in the app preferences inside a lapism SearchView. The
 * constructor turns the stored set into allItems once. The Filter narrows that list to items
 * containing the typed text, ignoring case, and publishes them into filteredItems, which alone
 * drives the list. The lowercased query is kept in a field so onBindViewHolder can colour the
 * matched part.
 */
package app.vintage;

import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lapism.searchview.SearchItem;
import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;
import com.soltator.usercorrections.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class WinerySearchAdapter extends com.lapism.searchview.SearchAdapter {

    /**
     * Shared between filtering and binding; it holds a single space when the input is empty.
     */
    public String query = " ";
    public List<SearchItem> filteredItems = new ArrayList<>();
    public List<SearchItem> allItems = new ArrayList<>();
    public Set<String> winerySearchTerms;

    public WinerySearchAdapter(AppCompatActivity activity) {
        super(activity);
        Set<String> winerySearchTerms = CoreApplication.instance.getPreferences().getStringSet("wineries_search_terms", Collections.emptySet());
        // Collator strength 0 is PRIMARY, so the TreeSet sorts terms in locale order and treats
        // terms that differ only in case or accents as one; of "Chateau" and "château", only one
        // is kept.
        Collator collator = Collator.getInstance(CoreApplication.locale);
        collator.setStrength(0);
        this.winerySearchTerms = new TreeSet<>(collator);
        this.winerySearchTerms.addAll(winerySearchTerms);
        // allItems is built only here, so terms saved later do not appear until a new adapter is
        // made.
        for (String winery : this.winerySearchTerms) {
            allItems.add(new SearchItem(R.drawable.search_ic_history_black_24dp, winery));
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // Filtering runs on a worker thread and writes query, which binding reads on the
                // main thread.
                if (!TextUtils.isEmpty(charSequence)) {
                    query = charSequence.toString().toLowerCase(Locale.getDefault());
                    ArrayList matches = new ArrayList();
                    ArrayList candidates = new ArrayList();
                    candidates.addAll(allItems);
                    Iterator<SearchItem> it = candidates.iterator();
                    while (it.hasNext()) {
                        SearchItem item = it.next();
                        if (item.text.toString().toLowerCase(Locale.getDefault()).contains(query)) {
                            matches.add(item);
                        }
                    }
                    // With no match, values stays null and publishResults falls back to the full
                    // list, so text that matches nothing still shows every saved term.
                    if (matches.size() > 0) {
                        filterResults.values = matches;
                        filterResults.count = matches.size();
                    }
                } else {
                    query = " ";
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is rebuilt in place and the whole adapter is refreshed, since any item
                // may have come or gone.
                filteredItems.clear();
                if (filterResults.values != null) {
                    Iterator it = ((ArrayList) filterResults.values).iterator();
                    while (it.hasNext()) {
                        Object item = it.next();
                        if (item instanceof SearchItem) {
                            filteredItems.add((SearchItem) item);
                        }
                    }
                } else if (!allItems.isEmpty()) {
                    filteredItems.addAll(allItems);
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Until the filter first runs, filteredItems is empty and the list shows no rows.
        return filteredItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        com.lapism.searchview.SearchAdapter.ResultViewHolder holder = (com.lapism.searchview.SearchAdapter.ResultViewHolder) viewHolder;
        SearchItem searchItem = filteredItems.get(position);
        holder.icon.setImageResource(searchItem.icon);
        holder.icon.setColorFilter(SearchView.getIconColor(), PorterDuff.Mode.SRC_IN);
        holder.text.setTextColor(SearchView.getTextColor());
        // The highlighted text is shown in lowercase, not with its original casing.
        String lowerCase = searchItem.text.toString().toLowerCase(Locale.getDefault());
        if (lowerCase.contains(query)) {
            SpannableString spannableString = new SpannableString(lowerCase);
            // Only the first occurrence is coloured; for example, query "bod" on "Bodega Bod"
            // gives "bodega bod" with the span from 0 to 3.
            spannableString.setSpan(new ForegroundColorSpan(SearchView.getTextHighlightColor()), lowerCase.indexOf(query), lowerCase.indexOf(query) + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text.setText(spannableString, TextView.BufferType.SPANNABLE);
            return;
        }
        holder.text.setText(searchItem.text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder must be a ResultViewHolder because onBindViewHolder casts to it.
        return new ResultViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item, viewGroup, false));
    }
}
