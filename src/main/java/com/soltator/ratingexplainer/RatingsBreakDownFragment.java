package com.soltator.ratingexplainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.databasemanager.othermodels.RatingsDistribution;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.databinding.RatingBreakdownBinding;

import app.feed.ImageUriResolver;
import soltator.database.DatabaseHelper;

import soltator.web.app.R;

/**
 * Second page of the average rating explainer (AverageRatingActivity2): the ratings behind the
 * average, for the vintage of "VINTAGE_ID" (layout rating_breakdown). AverageRatingActivity2 sets
 * vintage and calls refreshViews when a fresher vintage is saved.
 */
public class RatingsBreakDownFragment extends Fragment {
    public Vintage vintage;
    public RatingBreakdownBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RatingBreakdownBinding.inflate(inflater, container, false);
        if (vintage == null && getArguments() != null && getArguments().containsKey("VINTAGE_ID")) {
            vintage = DatabaseHelper.getVintageDao2().load(getArguments().getLong("VINTAGE_ID"));
        }
        refreshViews();
        return binding.getRoot();
    }

    /**
     * Shows the vintage's ratings count and, per star, its count and a bar of count * 100 / total;
     * does nothing before the view exists.
     */
    public void refreshViews() {
        if (binding == null || vintage == null) {
            return;
        }
        Statistics statistics = ImageUriResolver.buildStatistics(vintage);
        int count = statistics.ratingsCount != null ? statistics.ratingsCount : 0;
        binding.ratingtext.setText(getResources().getQuantityString(R.plurals.x_ratings, count, String.valueOf(count)));
        RatingsDistribution distribution = vintage.getRatings_distribution();
        int total = distribution != null ? distribution.getTotal() : 0;
        // progressBar1 is five stars and progressBar5 one star, as in the rating graph rows.
        ProgressBar[] bars = {binding.progressBar5, binding.progressBar4, binding.progressBar3, binding.progressBar2, binding.progressBar1};
        TextView[] counts = {binding.txtRatingOne, binding.txtRatingTwo, binding.txtRatingThree, binding.txtRatingFour, binding.txtRatingFive};
        for (int stars = 1; stars <= 5; stars++) {
            int starCount = distribution != null ? distribution.getCount(stars) : 0;
            counts[stars - 1].setText(String.valueOf(starCount));
            bars[stars - 1].setMax(100);
            bars[stars - 1].setProgress(total > 0 ? starCount * 100 / total : 0);
        }
    }
}
