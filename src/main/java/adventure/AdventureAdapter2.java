package adventure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/**
 * A list of the user's adventures, one card image a row; a row opens the adventure
 * (AdventureListClickListener). The images load through AdventureImageTarget.
 */
public class AdventureAdapter2 extends RecyclerView.Adapter<AdventureAdapter2.AdventureListViewHolder> {
    public final String tag = AdventureAdapter2.class.getSimpleName();
    public final Context context;
    public List<UserAdventure> adventures = new ArrayList<>();

    public AdventureAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return adventures.size();
    }

    @Override
    public AdventureListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdventureListViewHolder holder = new AdventureListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_adventure_item, parent, false));
        holder.itemView.setOnClickListener(new AdventureListClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(AdventureListViewHolder holder, int position) {
        UserAdventure adventure = adventures.get(position);
        holder.image.setImageDrawable(null);
        if (adventure.adventure.image != null && adventure.adventure.image.card != null) {
            holder.target = new AdventureImageTarget(this, holder);
            Picasso.get().load(adventure.adventure.image.card).into(holder.target);
        }
    }

    public static class AdventureListViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        /** Picasso keeps its targets weakly: the row keeps its own. */
        public AdventureImageTarget target;

        public AdventureListViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
