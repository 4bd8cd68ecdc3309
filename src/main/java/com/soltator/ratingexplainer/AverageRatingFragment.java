package com.soltator.ratingexplainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.databasemanager.othermodels.Statistics;

import java.util.Locale;

import soltator.web.app.R;

/**
 * First page of the average rating explainer (AverageRatingActivity2): the vintage's average, how
 * it compares (the same bands as the wine page) and its global ranking as a top percent.
 * Arguments: "statistics" (Statistics), "percent" (int; 0 or less when there is no valid ranking).
 */
public class AverageRatingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_average_rating, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Statistics statistics = (Statistics) args.getSerializable("statistics");
        int percent = args.getInt("percent");
        TextView value = view.findViewById(R.id.average_rating_value);
        TextView band = view.findViewById(R.id.average_rating_band);
        TextView ranking = view.findViewById(R.id.average_rating_ranking);
        if (statistics != null && statistics.ratingsAverage != null) {
            float average = statistics.ratingsAverage;
            value.setText(String.format(Locale.getDefault(), "%.1f", average));
            if (average <= 3.0F) {
                band.setText(R.string.thats_below_average);
            } else if (average <= 3.7F) {
                band.setText(R.string.thats_above_average);
            } else if (average <= 4.1F) {
                band.setText(R.string.thats_pretty_good);
            } else {
                band.setText(R.string.thats_very_rare);
            }
        }
        if (percent > 0) {
            ranking.setText(getString(R.string.top_percent_of_wines, percent));
        } else {
            ranking.setVisibility(View.GONE);
        }
        return view;
    }
}
