/*
 * Renders one row per critic review or competition award in a nested list. The constructor sorts
 * the given list in place with SortOrderComparator.byCount, and getCount reports its size.
 * onBindViewHolder first hides every optional view, then shows only what the item's kind needs: a
 * reviewer line plus one score form for critic reviews, or points, reviewer and competition lines
 * for awards. CriticViewHolder holds the view lookups for one inflated row.
 */
package app.wine.sections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ColorUtils;
import app.listeners2.SortOrderComparator;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Award;
import com.soltator.databasemanager.vivinomodels.WineCriticReview;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.TextUtils;

import sections.SectionHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soltator.web.app.R;

public class CriticsAdapter extends LimitedAdapter {

    public final FragmentActivity activity;
    /**
     * This holds the caller's list itself, not a copy, so the sort in the constructor also
     * reorders the caller's list.
     */
    public List<CriticItem> items;

    /**
     * One row's data: a critic review when isCriticReview is true, otherwise an award;
     * onBindViewHolder reads only the getter that matches that flag.
     */
    public interface CriticItem {
        int getRank();

        WineCriticReview getWineCriticReview();

        Award getAward();

        boolean isCriticReview();
    }


    public CriticsAdapter(SectionHost sectionHost, FragmentActivity activity, List<CriticItem> items) {
        super(sectionHost);
        this.activity = activity;
        this.items = items;
        // Sorting happens once, here; later changes to the list are not re-sorted by this class.
        Collections.sort(items, SortOrderComparator.byCount);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View criticList = LayoutInflater.from(parent.getContext()).inflate(R.layout.critics_item, parent, false);
        return new CriticViewHolder(criticList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CriticViewHolder vh = (CriticViewHolder) holder;
        // Rows are recycled, so every optional view is hidden first; otherwise a score or
        // competition line from the previously bound item could stay visible.
        vh.points.setVisibility(View.GONE);
        vh.ratingStars.setVisibility(View.GONE);
        vh.ratingGlasses.setVisibility(View.GONE);
        vh.reviewer.setVisibility(View.GONE);
        vh.competition.setVisibility(View.GONE);
        // The first row has no divider above it; every later row shows one.
        vh.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        CriticItem criticItem = items.get(position);
        if (criticItem.isCriticReview()) {
            WineCriticReview wineCriticReview = criticItem.getWineCriticReview();
            // With no critic attached, the row stays empty apart from its divider.
            if (wineCriticReview.getWineCritic() != null) {
                String reviewerString = activity.getString(R.string.wine_facts_critic, wineCriticReview.getWineCritic().getName());

                // When a review date exists it is formatted and joined after the critic line,
                // giving a single reviewer text.
                if (wineCriticReview.getReviewed_at() != null) {
                    ArrayList<String> list = new ArrayList<>(java.util.Arrays.asList(reviewerString));
                    list.add(TextUtils.getTime(wineCriticReview.getReviewed_at(), CoreApplication.locale, CoreApplication.appContext));
                    reviewerString = ColorUtils.joinWithoutNulls(list);
                }
                vh.reviewer.setText(reviewerString);
                vh.reviewer.setVisibility(View.VISIBLE);

                // The critic's score type picks exactly one score display; an unrecognised type
                // shows no score at all.
                switch (wineCriticReview.getWineCritic().getScore_type()) {
                    case "1":
                        vh.ratingStars.setNumStars(wineCriticReview.getWineCritic().getScore_max());
                        // For example, a score of "4.5" with score_max 5 gives five stars with
                        // four and a half filled; an unparseable score shows zero.
                        vh.ratingStars.setRating(parseFloatSafe(wineCriticReview.getScore()));
                        vh.ratingStars.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        vh.ratingGlasses.setNumStars(wineCriticReview.getWineCritic().getScore_max());
                        vh.ratingGlasses.setRating(parseFloatSafe(wineCriticReview.getScore()));
                        vh.ratingGlasses.setVisibility(View.VISIBLE);
                        break;
                    case "0":
                        // Points are shown as text from the raw score and maximum, for example
                        // score "92" with maximum 100, without parsing.
                        vh.points.setText(activity.getString(R.string.critic_score_max_score, wineCriticReview.getScore(), wineCriticReview.getWineCritic().getScore_max()));
                        vh.points.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Award rows always show all three text lines, each built from whichever parts are
            // present and joined with joinWithoutNulls.
            Award award = criticItem.getAward();
            ArrayList<String> ratingAndReviewText = new ArrayList<>();
            if (award.getMedal() != null) {
                ratingAndReviewText.add(activity.getString(R.string.wine_facts_medal, award.getMedal()));
            }
            if (award.getTrophy() != null) {
                ratingAndReviewText.add(award.getTrophy());
            }
            vh.points.setText(ColorUtils.joinWithoutNulls(ratingAndReviewText));
            vh.points.setVisibility(View.VISIBLE);

            ArrayList<String> reviewerStrings = new ArrayList<>();
            if (award.getScore() != null) {
                reviewerStrings.add(activity.getString(R.string.wine_facts_score, award.getScore()));
            }
            // A year of 0 is treated as no year and left out of the reviewer line.
            if (award.getYear() != 0) {
                reviewerStrings.add(activity.getString(R.string.wine_facts_year, String.valueOf(award.getYear())));
            }

            vh.reviewer.setText(ColorUtils.joinWithoutNulls(reviewerStrings));
            vh.reviewer.setVisibility(View.VISIBLE);

            ArrayList<String> competitionStrings = new ArrayList<>();
            if (award.getCompetition() != null) {
                competitionStrings.add(award.getCompetition().getName());
            }
            if (award.getEdition() != null) {
                competitionStrings.add(award.getEdition());
            }

            vh.competition.setText(ColorUtils.joinWithoutNulls(competitionStrings));
            vh.competition.setVisibility(View.VISIBLE);
        }
    }

    // Unparseable or missing scores count as 0
    private static float parseFloatSafe(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0.0F;
        }
    }

    public class CriticViewHolder extends RecyclerView.ViewHolder {
        public final IndicatorRatingBar ratingStars;
        public final IndicatorRatingBar ratingGlasses;
        public final TextView points;
        public final TextView reviewer;
        public final TextView competition;
        public final View divider;

        public CriticViewHolder(View v) {
            super(v);
            this.ratingStars = v.findViewById(R.id.critic_rating_stars);
            this.ratingGlasses = v.findViewById(R.id.critic_rating_glasses);
            this.points = v.findViewById(R.id.critic_points);
            this.reviewer = v.findViewById(R.id.critic_reviewer);
            this.competition = v.findViewById(R.id.critic_competition);
            this.divider = v.findViewById(R.id.divider);
        }
    }
}
