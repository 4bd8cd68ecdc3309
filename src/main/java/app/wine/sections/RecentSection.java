/*
 * Reuses HelpfulReviewsSection unchanged except for its title, which is the recent string for
 * every position passed in.
 */
package app.wine.sections;

import androidx.annotation.NonNull;

import sections.SectionHost;

import soltator.web.app.R;

public class RecentSection extends HelpfulReviewsSection {
    public RecentSection(@NonNull SectionHost host, SectionListener activityItemHelper) {
        super(host, activityItemHelper);
    }

    @Override
    public int getTitleRes(Integer position) {
        return R.string.recent;
    }
}
