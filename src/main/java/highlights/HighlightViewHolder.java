/*
 * ViewHolder that inflates its own highlights_item row into the given parent and keeps the
 * container, divider, description and badge views. It also holds the FragmentActivity passed in.
 */
package highlights;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

public class HighlightViewHolder extends RecyclerView.ViewHolder {

    public final ViewGroup container;
    public final View divider;
    public final TextView description;
    public final ImageView badge;
    public final FragmentActivity activity;

    public HighlightViewHolder(FragmentActivity activity, ViewGroup parent) {
        // Inflation has to happen inside the super call, because ViewHolder needs its view at
        // construction. attachToRoot is false because RecyclerView attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.highlights_item, parent, false));
        this.activity = activity;
        container = itemView.findViewById(R.id.highlight_item);
        divider = itemView.findViewById(R.id.divider);
        description = itemView.findViewById(R.id.highlight_description);
        badge = itemView.findViewById(R.id.imageViewBadge);
    }
}
