/*
 * Inflates the add-review card layout into a RecyclerView row holder and binds no data;
 * DEFAULT_TYPE exposes view type zero.
 */
package app.ui.wine;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public class AddReviewViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;

    public AddReviewViewHolder(ViewGroup parent) {
        super(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.add_review_card, parent, false));
    }
}
