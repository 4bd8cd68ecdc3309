package viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

/**
 * A row of the filter lists (R.layout.filter_binder_item): the country flag, food or vintage
 * picture, its name and the check shown when it is chosen.
 */
public class CountryViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView label;
    public final ImageView check;

    public CountryViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.icon);
        label = (TextView) itemView.findViewById(R.id.name);
        check = (ImageView) itemView.findViewById(R.id.selection);
    }
}
