/*
 * A BestWinesSection whose title is fixed to the best-reds string resource. All other arguments
 * pass straight through.
 */
package app.elbevik;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.elbevik.R;

import analytics.Analytics;
import app.feed.AnalyticsScreen;
import sections.SectionHost;

public class RedWinesSection extends BestWinesSection{
    public RedWinesSection(SectionHost parent, FragmentActivity fragmentActivity, FragmentManager fragmentManager, long sourceId, Analytics.AnalyticsEvent sourceEvent, AnalyticsScreen source) {
        super(parent, fragmentActivity, fragmentManager, sourceId, R.string.best_reds_for_you, sourceEvent, source);
    }

}
