package library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import adventure.CompletedAdventureAdapter;
import sections.SectionAdapter;
import sections.SectionHost;

/**
 * The adventure library's header band: how many adventures the user completed and their badges
 * (CompletedAdventureAdapter). AdventureLibraryFragmentBase hands it the completed list.
 */
public class HeaderLibraryItem extends SectionAdapter<HeaderLibraryItem.HeaderViewHolder> {
    public final Activity activity;
    /** The list this header sits in (the library's sections). */
    public final SectionHost itemAdapter;
    public List<UserAdventure> adventures = new ArrayList<>();
    /** Made with the header's view; null until then. */
    public CompletedAdventureAdapter completedAdapter;
    public HeaderViewHolder holder;

    public HeaderLibraryItem(SectionHost sectionHost, Activity activity) {
        super(sectionHost);
        this.activity = activity;
        this.itemAdapter = sectionHost;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine_adventure_library_header, parent, false);
        holder = new HeaderViewHolder(view);
        completedAdapter = new CompletedAdventureAdapter(activity);
        completedAdapter.adventures = adventures;
        holder.completedList.setAdapter(completedAdapter);
        return holder;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        updateViews();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /** Shows the completed count; the badge list is hidden while nothing is completed. */
    public void updateViews() {
        if (holder == null) {
            return;
        }
        holder.title.setText(activity.getString(R.string.wine_adventure_library_completed_title, adventures.size()));
        holder.completedList.setVisibility(adventures.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView completedList;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.library_header_title);
            completedList = itemView.findViewById(R.id.completed_adventures);
        }
    }
}
