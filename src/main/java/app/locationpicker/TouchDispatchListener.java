/*
 * Reacts to touches in one of two ways chosen by kind: for 0 it opens the address finder from the
 * picker's search field, and for any other value it clears a top-stories badge. owner and target
 * are cast to the types each branch needs, so a listener built with mismatched objects fails with
 * a ClassCastException on its first touch.
 */
package app.locationpicker;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import app.feed.BadgeUtils;

import app.feed2.TopStoriesItem;

import app.network2.SessionManager;

import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.jsonModels.address.AddressFormat;

import java.util.Objects;

/**
 * Shared touch listener; {@code kind} selects which handler runs.
 */
public final class TouchDispatchListener implements View.OnTouchListener {

    public final int kind;
    public final Object owner;
    public final Object target;

    public TouchDispatchListener(Object owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (kind) {
            case 0:
                LocationPickerMapFragment locationPickerMapFragment = (LocationPickerMapFragment)owner;
                AddressFormat addressFormat = (AddressFormat)target;
                Objects.requireNonNull(locationPickerMapFragment);
                int i = e.getActionMasked();
                // The finder opens when a finger lifts, and every event is consumed, so the
                // field's own touch handling never runs. The finder's result goes to the picker's
                // launcher, and passing 0 for both transition animations opens it without
                // animation.
                if (i == 1 || i == MotionEvent.ACTION_POINTER_UP) {
                    final Intent intent = new Intent(locationPickerMapFragment.getActivity(), AddressFinderActivity.class);
                    intent.putExtra("countryCode", SessionManager.getCountry4());
                    intent.putExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE", addressFormat.autocomplete_finder);
                    intent.putExtra("return_address", true);
                    locationPickerMapFragment.authenticationLauncher.launch(intent, null);
                    locationPickerMapFragment.getActivity().overridePendingTransition(0, 0);
                }
                return true;
            default:
                // Any kind other than 0 lands here: the count and the item's badge are reset to 0,
                // and returning false lets the view handle the touch as well.
                TopStoriesItem.TopStoriesViewHolder topStoriesViewHolder = (TopStoriesItem.TopStoriesViewHolder)target;
                {
                    ((TopStoriesItem)owner).viewedFriendsCount = 0;
                }
                BadgeUtils.setBadgeCount(0, topStoriesViewHolder.itemView, false);
                return false;
        }
    }
}
