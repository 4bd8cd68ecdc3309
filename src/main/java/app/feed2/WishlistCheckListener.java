/*
 * Reacts to a wishlist toggle by queuing background work that adds a wine to the user's wishlist
 * or removes it, and by sending analytics. A type code picks the owner and holder: 0 for a
 * UserRatedAdapter row, any other code for an ExploreResultsAdapter wine card. The stored objects
 * are cast on each change, so they must match the code. Only changes made by the user's touch do
 * anything.
 */
package app.feed2;

import android.util.Log;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import adapters.ExploreResultsAdapter;
import analytics.Analytics;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.workers.AddToWishlistWorker;
import com.soltator.workers.RemoveFromWishlistWorker;
import app.feed.UserVintageUris;
import holders.WineCardViewHolder;

public final class WishlistCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object owner;
    public final Object holder;

    public WishlistCheckListener(Object owner, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (type) {
            case 0:
                UserRatedAdapter owner = (UserRatedAdapter) this.owner;
                UserRatedAdapter.UserRatedViewHolder holder = (UserRatedAdapter.UserRatedViewHolder) this.holder;

                // isPressed is true only while the user is touching the button, so check changes
                // made from code, such as during a bind, are ignored.
                if (buttonView.isPressed()) {
                    UserVintage userVintage = owner.findUserVintageForHolder(holder);
                    if (isChecked) {
                        // The add event is tracked even when no user vintage is found, though no
                        // work is queued in that case.
                        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.HOME_ACTIVATIONS_WISHLISTED);
                        if (userVintage != null) {
                            AddToWishlistWorker.enqueueAddToWishlist(userVintage);
                        }
                    } else {
                        // Unchecking reads userVintage here with a null check, like the add
                        // branch.
                        UserVintage ownUserVintage = userVintage != null ? owner.findUserVintageByVintageId(userVintage.getLocal_vintage().getId()) : null;
                        if (ownUserVintage != null) {
                            // Removal uses the user's own record for the same vintage, found by
                            // vintage id, and passes its local id; if no record is found, only a
                            // warning is logged.
                            RemoveFromWishlistWorker.enqueueRemoveFromWishlist(ownUserVintage.getLocal_id());
                        } else {
                            Log.w("q", "ownUserVintage is null");
                        }
                    }
                }

                return;
            default:
                ExploreResultsAdapter exploreAdapter = (ExploreResultsAdapter) this.owner;
                WineCardViewHolder wineHolder = (WineCardViewHolder) this.holder;

                if (buttonView.isPressed()) {
                    int position = wineHolder.getAdapterPosition();
                    // The adapter position minus the header count gives the index into the vintage
                    // list; e.g. position 3 with 1 header reads vintage 2.
                    Vintage vintage = exploreAdapter.getVintageAtIndex(position - exploreAdapter.getHeaderCount());
                    if (vintage != null) {
                        UserVintage userVintage = UserVintageUris.findByVintageId(vintage.getId());
                        if (userVintage == null) {
                            // A record is created when none exists, so the add or remove below
                            // always has one to act on.
                            userVintage = UserVintageUris.createForVintage(vintage.getId());
                        }

                        // The state is read from the holder's wishlist toggle rather than from the
                        // isChecked argument.
                        if (wineHolder.wishlist.isChecked()) {
                            AddToWishlistWorker.enqueueAddToWishlist(userVintage);
                        } else {
                            RemoveFromWishlistWorker.enqueueRemoveFromWishlist(userVintage.getLocal_id());
                        }

                        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.EXPLORE_BUTTON_FIND_WINES;
                        // The properties go in key and value pairs: Screen is Merchant Storefront
                        // when the adapter has a merchant id and Explore otherwise, and Action is
                        // Select or Unselect according to the toggle.
                        Object[] properties = new Object[4];
                        properties[0] = "Screen";
                        properties[1] = exploreAdapter.merchantId != null ? "Merchant Storefront" : "Explore";
                        properties[2] = "Action";
                        properties[3] = wineHolder.wishlist.isChecked() ? "Select" : "Unselect";
                        Analytics.getInstance().trackEvent(event, properties);
                    }
                }
        }
    }
}
