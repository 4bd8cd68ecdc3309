/*
 * Supplies the single header row of the explorer list, holding a search button and a title whose
 * text depends on a stored preference. The title uses the find-wines-or-people string once the
 * "profile_modified" preference is true. While that preference is false or was never stored, the
 * default search string is used.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.garvodex.R;

import app.market.handlers.MultiActionClickListener;
import sections.SectionAdapter;
import sections.SectionHost;

public class SearchHeaderAdapter extends SectionAdapter {
    public FragmentActivity activity;

    public SearchHeaderAdapter(FragmentActivity activity, SectionHost sectionHost) {
        super(sectionHost);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SearchHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_explorer_header_browse_wines, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHeaderViewHolder searchViewHolder = (SearchHeaderViewHolder) holder;
        // The preference is read on every bind, so a rebind picks up a change without recreating
        // the adapter.
        searchViewHolder.headerText.setText(CoreApplication.instance.getPreferences().getBoolean("profile_modified", false) ? R.string.find_wines_or_people : R.string.search_soltator);
        // The tap goes to MultiActionClickListener, which is given this adapter and action code
        // 17.
        searchViewHolder.searchButton.setOnClickListener(new MultiActionClickListener(this, 17));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public static class SearchHeaderViewHolder extends RecyclerView.ViewHolder {
        public View searchButton;
        public TextView headerText;

        public SearchHeaderViewHolder(View itemView) {
            super(itemView);
            this.searchButton = itemView.findViewById(R.id.search_soltator);
            this.headerText = (TextView) itemView.findViewById(R.id.search_header_text);
        }
    }
}
