/*
 * Band container for the label-scan screen. It stacks three sections in this order: the label-scan
 * header, the vintage details, and the vintage log with reviews. The review list holds only the
 * user's own local review and is cleared when there is none. The constructor decides once whether
 * buy buttons show, and onActionClick saves their dismissal. refresh and updateReviewList re-read
 * the user vintage and notify both adapters.
 */
package app.ui.wine;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.winedetails.NonVintageLabelActivity;

import bands.BandContainer;

import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.VintageInfoSections;

import app.wine.sections.LabelScanAdapter;

import app.solbenor.ReviewListAdapter;
import helpers.ApiRequestHelper;
import app.solbenor.VintageDetailsAdapter;
import app.solbenor.VintageLogSection;

import java.util.Collections;
import java.util.Objects;

public class NonVintageLabelFragment extends BandContainer implements VintageDetailsAdapter.ActionListener {
    public final VintageLogSection reviewAdapter;
    public final VintageDetailsAdapter labelAdapter;
    public UserVintage userVintage;

    public NonVintageLabelFragment(VintageDetailsAdapter.HostCallbacks host, LabelScan labelScan, UserVintage userVintage) {
        this.userVintage = userVintage;
        // The host must be a NonVintageLabelActivity, or this cast throws.
        NonVintageLabelActivity activity = (NonVintageLabelActivity) host;
        this.bands.add(new LabelScanAdapter(this, userVintage, labelScan, activity));
        this.labelAdapter = new VintageDetailsAdapter(this, activity, userVintage, userVintage != null ? userVintage.getLocal_vintage() : null, this, host, null, labelScan != null ? labelScan.getLocal_id() : null, true);
        boolean whereDidYouGetItShown = CoreApplication.instance.getPreferences().getBoolean("where_did_you_get_it_shown", false);
        // Buy buttons show only when the "where_did_you_get_it_shown" preference is unset and the
        // decimal_rating flag is anything other than 1.
        if (!whereDidYouGetItShown && AppConfigManager.getInstance().getLong(FeatureFlag.decimal_rating) != 1) {
            this.labelAdapter.showBuyButtons = true;
        }
        this.bands.add(this.labelAdapter);
        this.reviewAdapter = new VintageLogSection(this, activity, null);
        VintageInfoSections.populateVintageSections(userVintage, null, this.reviewAdapter, true);
        // Called with false before the section is added, so it only fills data and sends no
        // refresh or notify calls.
        updateReviewList(false);
        this.bands.add(this.reviewAdapter);
    }

    @Override
    public void onActionClick() {
        // Saving the preference keeps buy buttons hidden for later fragments; the current adapter
        // hides them at once.
        ApiRequestHelper.putBoolean(CoreApplication.instance.getPreferences(), "where_did_you_get_it_shown", true);
        labelAdapter.showBuyButtons = false;
        this.labelAdapter.notifyDataSetChanged();
    }

    public void refresh() {
        if (this.userVintage != null) {
            this.userVintage.refresh();
            // Detail entry 11 is removed, and a drinking-window entry is added again from the
            // refreshed user vintage.
            this.reviewAdapter.detailSection.removeEntry(11);
            if (this.userVintage != null) {
                this.reviewAdapter.addDrinkingWindowEntry(this.userVintage);
            }
            notifyAdapters();
        }
    }

    public final void notifyAdapters() {
        this.reviewAdapter.refresh();
        this.reviewAdapter.notifyDataSetChanged();
        this.labelAdapter.notifyDataSetChanged();
    }

    public void updateReviewList(boolean refresh) {
        if (this.userVintage != null) {
            if (this.userVintage.getLocal_review() != null) {
                VintageLogSection vintageLogSection = this.reviewAdapter;
                Review local_review = this.userVintage.getLocal_review();
                Objects.requireNonNull(vintageLogSection);
                vintageLogSection.setReviews(Collections.singletonList(local_review));
                if (refresh) {
                    this.reviewAdapter.refresh();
                }
            } else {
                ReviewListAdapter reviewSection = this.reviewAdapter.reviewsSection;
                // Locks on the section and takes the size before clearing, so the removal notice
                // covers the old rows at their global position; for example, three reviews
                // starting at global position 7 give notifyItemRangeRemoved(7, 3).
                synchronized (reviewSection) {
                    if (!reviewSection.reviews.isEmpty()) {
                        int size = reviewSection.reviews.size();
                        reviewSection.reviews.clear();
                        reviewSection.sectionHost.notifyItemRangeRemoved(reviewSection.sectionHost.getGlobalPosition(reviewSection, 0), size);
                    }
                }
            }
            // With refresh, the details adapter receives the current user vintage and both
            // adapters redraw.
            if (refresh) {
                this.labelAdapter.userVintage = this.userVintage;
                this.labelAdapter.notifyDataSetChanged();
                this.reviewAdapter.notifyDataSetChanged();
            }
        }
    }
}
