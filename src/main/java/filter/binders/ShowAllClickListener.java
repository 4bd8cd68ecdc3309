/*
 * Opens RecentSearchesActivity from the context of the tapped row.
 */
package filter.binders;

import android.content.Intent;
import android.view.View;

import com.soltator.garvodex.activities.RecentSearchesActivity;

import filter.binders.ShowAllAdapter.ShowAllViewHolder;

public class ShowAllClickListener implements View.OnClickListener {
    public final ShowAllViewHolder holder;

    public ShowAllClickListener(ShowAllViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The intent names the activity class directly and carries no extras, and it is started
        // from the row's own context.
        this.holder.itemView.getContext().startActivity(new Intent(this.holder.itemView.getContext(), RecentSearchesActivity.class));
    }
}
