package app.places;

import com.soltator.activities.AddOnlineShopActivity;

import sections.SectionHost;
import soltator.web.app.R;

/**
 * The row of the scanned-at list that opens AddOnlineShopActivity to add an online shop that is not
 * listed; ScannedAtActivity takes its result (request 2, "location_id").
 */
public class OnlineAddSectionAdapter extends OfflineAddSectionAdapter {

    public OnlineAddSectionAdapter(SectionHost sectionHost, OnlineAddListener listener) {
        super(sectionHost, listener, R.string.places_add_online_shop, 2, AddOnlineShopActivity.class);
    }

    public interface OnlineAddListener extends OfflineAddListener {
    }
}
