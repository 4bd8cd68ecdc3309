/*
 * Records an analytics event when a wine is opened from an adventure chapter. The event is tagged
 * with the adventure and chapter ids fixed at construction.
 */
package app.cytato;

import analytics.Analytics;
import app.vintage.ui.SearchConfig;

public final class AdventureChapterTracker implements SearchConfig {

    public final long adventureId;
    public final long chapterId;

    public AdventureChapterTracker(long adventureId, long chapterId) {
        this.adventureId = adventureId;
        this.chapterId = chapterId;
    }

    @Override
    public final void onVintageClicked(long vintageId) {
        // The clicked vintageId is not sent; only the two stored ids go into the event.
        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.ADVENTURE_CHAPTER_ACTION,
                "action", "open wine",
                "adventure_id", adventureId,
                "chapter_id", chapterId);
    }
}
