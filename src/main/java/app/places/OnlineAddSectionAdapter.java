package app.places;

import sections.SectionHost;
import soltator.web.app.R;

/**
 * The row of the scanned-at list that opens AddPlaceActivity to add an online shop that is not
 * listed; ScannedAtActivity takes its result (request 2, "location_id").
 */
public class OnlineAddSectionAdapter extends OfflineAddSectionAdapter {

    public OnlineAddSectionAdapter(SectionHost sectionHost, OnlineAddListener listener) {
        super(sectionHost, listener, R.string.places_add_online_shop, 2);
    }

    public interface OnlineAddListener extends OfflineAddListener {
    }
}
