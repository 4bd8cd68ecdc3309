/*
 * Holds the state for choosing where a wine was scanned. Unless skipSections is set, it registers
 * header, offline-add, nearby and Foursquare sections keyed by ScannedAtSection and adds a
 * "nearby" header at position 0. Click handlers such as AddPlaceClickListener read and change its
 * public fields, including userVintage, labelScan, the activity and the job poster. Those objects
 * are therefore shared between this adapter and its listeners.
 */
package app.places;

import jobqueue.EventPoster;

import com.soltator.activities.ScannedAtActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import sections.AdapterContext;
import app.tracking.AnalyticsTracker;
import soltator.web.app.R;

/**
 * Adapter showing "Scanned at" options.
 */
public class ScannedAtAdapter extends AdapterContext<ScannedAtAdapter.ScannedAtSection>
        implements OfflineAddSectionAdapter.OfflineAddListener, NearbySectionAdapter.NearbyListener {

    public final double latitude;
    public final double longitude;
    public final Vintage vintage;
    public final ScannedAtActivity activity;
    public final boolean isPendingSave;
    public final boolean isFinished;
    public final EventPoster eventBus;
    public UserVintage userVintage;
    public LabelScan labelScan;
    public AnalyticsTracker wineFilter;

    public ScannedAtAdapter(ScannedAtActivity activity, boolean isPendingSave, double latitude, double longitude,
                            UserVintage userVintage, LabelScan labelScan, Vintage vintage, Long resultId,
                            boolean isFinished, boolean skipSections, EventPoster eventPoster,
                            AnalyticsTracker wineFilter) {
        this.activity = activity;
        this.isPendingSave = isPendingSave;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userVintage = userVintage;
        this.labelScan = labelScan;
        this.vintage = vintage;
        this.isFinished = isFinished;
        this.wineFilter = wineFilter;
        if (!skipSections) {
            sections.put(ScannedAtSection.HEADER, new HeaderSectionAdapter(this));
            sections.put(ScannedAtSection.OFFLINE_ADD, new OfflineAddSectionAdapter(this, this));
            sections.put(ScannedAtSection.NEARBY, new NearbySectionAdapter(this, this, latitude, longitude));
            sections.put(ScannedAtSection.FOUR_SQUARE, new FourSquareSectionAdapter(this));
            ((HeaderSectionAdapter) sections.get(ScannedAtSection.HEADER)).addHeader(0, R.string.nearby);
        }
        this.eventBus = eventPoster;
    }

    @Override
    public Enum getSectionType(int position) {
        // Maps a position to a section by enum ordinal; for example, 1 gives OFFLINE, so the enum
        // order matters here.
        return ScannedAtSection.values()[position];
    }

    @Override
    public ScannedAtSection getSectionForPosition(int position) {
        ScannedAtSection section;
        // Layout is header at 0, nearby rows 1..s, offline-add at s+1, Foursquare at s+2; with s =
        // 4, position 5 is OFFLINE_ADD, 6 is FOUR_SQUARE and 7 throws.
        int s = sections.get(ScannedAtSection.NEARBY).getItemCount();

        if (position == 0) {
            section = ScannedAtSection.HEADER;
        } else if (position > 0 && position <= s) {
            section = ScannedAtSection.NEARBY;
        } else if (position == ++s) {
            section = ScannedAtSection.OFFLINE_ADD;
        } else if (position == ++s) {
            section = ScannedAtSection.FOUR_SQUARE;
        } else {
            throw new IllegalArgumentException("position " + position + " not handled");
        }
        return section;
    }

    /**
     * Declaration order fixes the ordinals that getSectionType indexes, so reordering changes its
     * mapping.
     */
    public enum ScannedAtSection {
        HEADER, OFFLINE, OFFLINE_ADD, SHOW_ALL, NEARBY, ONLINE, ONLINE_ADD, FOUR_SQUARE;
    }
}
