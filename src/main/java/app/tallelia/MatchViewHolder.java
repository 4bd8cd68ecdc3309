/*
 * Row holder for a match card: the constructor looks up the card, wine image, match status text
 * and overflow icon once from the given view, so binding code can reuse them.
 */
package app.tallelia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public class MatchViewHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public final ImageView wineImageView;
    public final TextView matchStatusView;
    public final ImageView overflowView;

    public MatchViewHolder(View view) {
        super(view);
        card = view.findViewById(R.id.card);
        wineImageView = view.findViewById(R.id.wine_imageview);
        matchStatusView = view.findViewById(R.id.match_status);
        overflowView = view.findViewById(R.id.overflow);
    }
}
