package dorveno.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This view holder is a placeholder without any bindings. It only wraps the given view so that it
 * can take a position in the list of pre-chat fields.
 */
public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Binds nothing; the view only takes up a row in the field list.
     */
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

}
