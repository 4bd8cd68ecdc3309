/*
 * Binds a list of user adventures to RecyclerView rows. Each row loads the adventure's card image
 * with Picasso and shows a circular progress ring only when some progress is completed. Rows are
 * marked new when the adventure has no progress object yet. onCreateViewHolder gives each row an
 * AdventureItemClickListener, which reads this adapter's public activity and adventures fields
 * when a click happens. Callers replace or fill adventures directly, and nothing here calls a
 * notify method after that.
 */
package adventure;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;


import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.CircularProgressIndicator;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

public class AdventureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    public List<UserAdventure> adventures = new ArrayList<>();

    public AdventureAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return adventures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AdventureViewHolder holder = (AdventureViewHolder) viewHolder;
        UserAdventure adventure = adventures.get(position);

        // A missing image object or missing card URL both fall to clearing the view.
        if (adventure.adventure.image != null && adventure.adventure.image.card != null) {
            Picasso.get().load(adventure.adventure.image.card)
                    .into(holder.image, null);
        } else {
            // Clearing matters because a recycled holder would otherwise keep the previous row's
            // picture.
            holder.image.setImageDrawable(null);
        }

        // Only a strictly positive value shows the ring, so zero hides it with GONE and frees its
        // space.
        if (adventure.getCompletedProgress() > 0) {
            holder.progress.setPercentage(adventure.getCompletedProgress());
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);
        }

        // Both branches set visibility, because holders are reused.
        // An adventure the user has not started yet (no progress) is marked new.
        if (adventure.progress == null) {
            holder.newIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.newIndicator.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_adventure_item, parent, false);
        AdventureViewHolder holder = new AdventureViewHolder(view);
        // One listener is made per holder and looks up the position at click time, so it stays
        // correct as the holder is rebound to other rows.
        holder.itemView.setOnClickListener(new AdventureItemClickListener(this, holder));
        return holder;
    }

    public class AdventureViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final CircularProgressIndicator progress;
        public final ImageView newIndicator;

        public AdventureViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            progress = view.findViewById(R.id.progress);
            newIndicator = view.findViewById(R.id.new_indicator);
        }
    }
}
