/*
 * Draws a five-row bar chart of a vintage's star ratings and makes each row open the ratings for
 * its star. The constructor looks up the layout, bar and count view for each star once.
 * bindToVintageOrNull walks stars one to five through parallel arrays, and RatingStarClickListener
 * carries the star number and ids into the launched screen.
 */
package app.ui.wine;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.RatingsDistribution;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import soltator.web.app.R;

public class RatingGraphViewHolder extends RecyclerView.ViewHolder {

    public final ProgressBar fiveStarProgress;
    public final TextView fiveStarRating;
    public final ProgressBar fourStarProgress;
    public final TextView fourStarRating;
    public final ProgressBar threeStarProgress;
    public final TextView threeStarRating;
    public final ProgressBar twoStarProgress;
    public final TextView twoStarRating;
    public final ProgressBar oneStarProgress;
    public final TextView oneStarRating;

    /**
     * These row containers are the tap targets; the bars and counts inside them only display
     * values.
     */
    public final View fiveStarLayout;
    public final View fourStarLayout;
    public final View threeStarLayout;
    public final View twoStarLayout;
    public final View oneStarLayout;

    /**
     * The bar ids count down: progressBar1 is the five-star row and progressBar5 the one-star row.
     */
    public RatingGraphViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_graph_layout, parent, false));

        fiveStarLayout = itemView.findViewById(R.id.starLayoutFive);
        fiveStarProgress = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        fiveStarRating = (TextView) itemView.findViewById(R.id.txtRatingFive);

        fourStarLayout = itemView.findViewById(R.id.starLayoutFour);
        fourStarProgress = (ProgressBar) itemView.findViewById(R.id.progressBar2);
        fourStarRating = (TextView) itemView.findViewById(R.id.txtRatingFour);

        threeStarLayout = itemView.findViewById(R.id.starLayoutThree);
        threeStarProgress = (ProgressBar) itemView.findViewById(R.id.progressBar3);
        threeStarRating = (TextView) itemView.findViewById(R.id.txtRatingThree);

        twoStarLayout = itemView.findViewById(R.id.starLayoutTwo);
        twoStarProgress = (ProgressBar) itemView.findViewById(R.id.progressBar4);
        twoStarRating = (TextView) itemView.findViewById(R.id.txtRatingTwo);

        oneStarLayout = itemView.findViewById(R.id.starLayoutOne);
        oneStarProgress = (ProgressBar) itemView.findViewById(R.id.progressBar5);
        oneStarRating = (TextView) itemView.findViewById(R.id.txtRatingOne);

    }

    /**
     * Shows the vintage's ratings per star: each row its count and a bar of count * 100 / total;
     * a tap on a row opens the ratings of that star. A null vintage or distribution shows empty
     * rows without taps.
     */
    public void bindToVintageOrNull(Vintage vintage, UserVintage userVintage) {
        RatingsDistribution distribution = vintage != null ? vintage.getRatings_distribution() : null;
        int total = distribution != null ? distribution.getTotal() : 0;
        // The three arrays run from one star to five, so index stars - 1 picks the matching row in
        // each.
        View[] layouts = {oneStarLayout, twoStarLayout, threeStarLayout, fourStarLayout, fiveStarLayout};
        ProgressBar[] bars = {oneStarProgress, twoStarProgress, threeStarProgress, fourStarProgress, fiveStarProgress};
        TextView[] counts = {oneStarRating, twoStarRating, threeStarRating, fourStarRating, fiveStarRating};
        for (int stars = 1; stars <= 5; stars++) {
            int count = distribution != null ? distribution.getCount(stars) : 0;
            // With no distribution the count text is cleared, not set to "0", so an unknown count
            // looks different from zero ratings.
            counts[stars - 1].setText(distribution != null ? String.valueOf(count) : null);
            bars[stars - 1].setMax(100);
            // Percentage by integer division: 30 ratings out of 120 gives 3000 / 120 = 25. A total
            // of 0 gives 0 and avoids dividing by zero.
            bars[stars - 1].setProgress(total > 0 ? count * 100 / total : 0);
            // Listeners depend only on the vintage, so rows stay tappable when the vintage exists
            // but its distribution is null.
            layouts[stars - 1].setOnClickListener(vintage != null ? new RatingStarClickListener(stars, userVintage, vintage) : null);
        }
    }

    /**
     * Inner class, so each instance holds a reference to its enclosing holder.
     */
    public class RatingStarClickListener implements View.OnClickListener {

        public final Vintage vintage;
        public final UserVintage userVintage;
        public final int rating;

        public RatingStarClickListener(int rating, UserVintage userVintage, Vintage vintage) {
            this.rating = rating;
            this.userVintage = userVintage;
            this.vintage = vintage;
        }

        @Override
        public void onClick(View v) {
            // The target activity is named by a class-name string, so renaming that class is not
            // caught at compile time.
            Intent intent = new Intent().setClassName(v.getContext(), "com.soltator.activities.LatestActivity");
            intent.putExtra("VINTAGE_ID", vintage.getId());

            if (userVintage != null) {
                intent.putExtra("USER_VINTAGE_ID", userVintage.getId());
            }
            // "rate" carries the star number, 1 to 5, of the tapped row; the result returns under
            // request code 20011.
            intent.putExtra("rate", rating);
            ((Activity) v.getContext()).startActivityForResult(intent, 20011);
        }
    }
}
