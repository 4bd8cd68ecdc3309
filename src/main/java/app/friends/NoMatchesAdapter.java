/*
 * Shows one row reporting that a user search found no matches, with a button to start a new
 * search. The provider supplies the search name and query at bind time and receives the retry
 * click. The click listener is set once per created holder and reads provider when clicked.
 */
package app.friends;

import android.view.LayoutInflater;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.SectionHost;

import soltator.web.app.R;

public class NoMatchesAdapter extends CollapsibleAdapter<NoMatchesAdapter.NoMatchesHolder> {

    /**
     * Read on every bind and on each retry click, so it has to be set before the section is shown.
     */
    public NoMatchesProvider provider;

    public NoMatchesAdapter(SectionHost wrapped, FragmentActivity activity, boolean expanded){
        super(wrapped, activity, expanded);
    }

    @Override
    public void onBindViewHolder(NoMatchesHolder holder, int position) {

        // TextUtils.isEmpty treats null and an empty string alike. For example, a search name of
        // "Contacts" with query "ann" picks the two-argument message, while a null name falls back
        // to the generic friends message with only "ann".
        if (!TextUtils.isEmpty(provider.getSearchName())) {
            holder.subTitle.setText(activity.getString(R.string.we_did_not_find_any_of_your_x_on_soltator_matching_y, provider.getSearchName(), provider.getQuery()));
        } else {
            holder.subTitle.setText(activity.getString(R.string.we_did_not_find_any_of_your_friends_on_soltator_matching_y, provider.getQuery()));
        }
    }

    @Override
    public NoMatchesHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_matches_binder, parent, false);
        NoMatchesHolder holder = new NoMatchesHolder(view);
        // Set at creation rather than at bind because the action does not depend on the row's
        // position.
        holder.retryButton.setOnClickListener(v ->{
            provider.onNewSearch();
        });
        return holder;
    }

    public static class NoMatchesHolder extends RecyclerView.ViewHolder {
        public final TextView subTitle;
        public final View retryButton;

        public NoMatchesHolder(View itemView) {
            super(itemView);
            subTitle = itemView.findViewById(R.id.sub_title);
            retryButton = itemView.findViewById(R.id.try_a_new_search);
        }
    }

    public interface NoMatchesProvider {
        public String getSearchName();
        public String getQuery();
        public void onNewSearch();
    }

}
