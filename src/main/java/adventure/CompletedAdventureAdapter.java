/*
 * Shows completed adventures as rows with a badge image and a name. Each row's selectable view
 * opens the adventure on click. Non-preview adventures open WineAdventureActivity by id, and
 * PREVIEW ones open WineAdventureCompareActivity with the whole UserAdventure. Both use a slide-up
 * transition. The click lambda is made once per holder in onCreateViewHolder and reads the
 * adventures field at click time, so a list swapped in later is still used.
 */
package adventure;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

public class CompletedAdventureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    public List<UserAdventure> adventures = new ArrayList<>();

    public CompletedAdventureAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return adventures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CompletedAdventureViewHolder holder = (CompletedAdventureViewHolder) viewHolder;
        UserAdventure adventure = adventures.get(position);

        // Uses the badge URL rather than the card URL, and clears the view when either is missing
        // so a recycled row drops its old badge.
        if (adventure.adventure.image != null && adventure.adventure.image.badge != null) {
            Picasso.get().load(adventure.adventure.image.badge)
                    .into(holder.badge, null);
        } else {
            holder.badge.setImageDrawable(null);
        }

        holder.name.setText(adventure.adventure.name);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_completed_item, parent, false);
        CompletedAdventureViewHolder holder = new CompletedAdventureViewHolder(v);
        // Only the selectable_view child takes clicks, not the whole itemView.
        holder.selectableView.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            // A negative position means the holder is not bound to a row right now.
            if (position < 0) {
                return;
            }
            UserAdventure adventure = adventures.get(position);

            Intent intent;
            // A null type fails this equals check and takes the non-preview branch.
            if (!Adventure.Type.PREVIEW.equals(adventure.adventure.type)) {
                intent = new Intent(activity, WineAdventureActivity.class);
                intent.putExtra("ARG_ADVENTURE_ID", adventure.adventure.id);
            } else {
                intent = new Intent(activity, WineAdventureCompareActivity.class);
                intent.putExtra("ARG_WINE_USER_ADVENTURE", adventure);
            }

            activity.startActivity(intent);
            // slide_up plus stay animates the new screen in over an unmoving one.
            activity.overridePendingTransition(R.anim.slide_up, R.anim.stay);
        });


        return holder;
    }

    /**
     * Inner class, but it only looks up the three child views.
     */
    public class CompletedAdventureViewHolder extends RecyclerView.ViewHolder {

        public final ImageView badge;
        public final TextView name;
        public final View selectableView;

        public CompletedAdventureViewHolder(View itemView) {
            super(itemView);
            badge = itemView.findViewById(R.id.badge);
            name = itemView.findViewById(R.id.name);
            selectableView = itemView.findViewById(R.id.selectable_view);
        }
    }
}
