package library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import adventure.AdventureAdapter;
import sections.SectionAdapter;
import sections.SectionHost;

/**
 * One group of the adventure library (active, available, coming soon): its badge, title and
 * subtitle over the group's adventures (AdventureAdapter, a tap opens one). An empty group is not
 * shown.
 */
public class LibraryBadgeItem extends SectionAdapter<LibraryBadgeItem.BadgeViewHolder> {
    public final Activity activity;
    public final int iconResId;
    public final int titleResId;
    public final int subtitleResId;
    public final AdventureAdapter adventureAdapter;

    public LibraryBadgeItem(SectionHost sectionHost, Activity activity, int iconResId, int titleResId, int subtitleResId) {
        super(sectionHost);
        this.activity = activity;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.subtitleResId = subtitleResId;
        this.adventureAdapter = new AdventureAdapter(activity);
    }

    /** Shows these adventures in the group. */
    public void update(List<UserAdventure> adventures) {
        adventureAdapter.adventures = new ArrayList<>(adventures);
        adventureAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine_adventure_library_badge, parent, false);
        return new BadgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        holder.icon.setImageResource(iconResId);
        holder.title.setText(titleResId);
        holder.subtitle.setText(subtitleResId);
        if (holder.adventureList.getAdapter() != adventureAdapter) {
            holder.adventureList.setAdapter(adventureAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return adventureAdapter.adventures.isEmpty() ? 0 : 1;
    }

    public static class BadgeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView subtitle;
        public final RecyclerView adventureList;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.library_badge_icon);
            title = itemView.findViewById(R.id.library_badge_title);
            subtitle = itemView.findViewById(R.id.library_badge_subtitle);
            adventureList = itemView.findViewById(R.id.library_badge_adventures);
        }
    }
}
