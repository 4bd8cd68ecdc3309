/*
 * One click handler class for two unrelated actions, chosen by the type that each constructor
 * sets. The toggle-button constructor sets 0: a click passes the buttons, user, relationship and
 * visibility to a new FollowRequestListener behind LoginGate.requireLogin. The context constructor
 * sets 1: a click opens ship-to selection, then, if a ship-to listener was given, tracks a wine
 * club signup "Ship to" action with the preview activity's club id. The five Object slots hold
 * different types in each mode, so each branch casts them back in its constructor's order.
 */
package app.tallelia;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.elbevik.activities.IxdaTixPreviewActivity;
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;

import analytics.Analytics;

import app.feed.AnalyticsScreen;
import app.feed.LoginGate;
import app.feed.ShipToController;

import java.util.Map;
import java.util.Objects;

import scheduling.RowCallback;

public final class IxdaTixClickListener implements View.OnClickListener {
    // 0: follow request, otherwise: ship-to selection
    public final int type;
    /**
     * The slots are typed Object because their meaning depends on type; the mode-0 constructor
     * puts the second button in second and the user id in third.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                ToggleButton toggleButton = (ToggleButton) first;
                Long userId = (Long) third;
                UserRelationship userRelationship = (UserRelationship) fourth;
                UserVisibility userVisibility = (UserVisibility) fifth;
                ToggleButton secondToggleButton = (ToggleButton) second;
                LoginGate.requireLogin(view.getContext(), new FollowRequestListener(toggleButton, userId, userRelationship, userVisibility, secondToggleButton));
                return;
            }
            default: {
                // These casts mirror the mode-1 constructor: context, screen, value, map,
                // listener.
                Context context = (Context) first;
                AnalyticsScreen analyticsScreen = (AnalyticsScreen) second;
                String value = (String) third;
                Map map = (Map) fourth;
                ShipToController.ShipToListener shipToListener = (ShipToController.ShipToListener) fifth;
                // "Ship-to" and true are fixed, and both nulls are passed as written; only the
                // screen, value and map vary per listener.
                ShipToController.startShippingSelectionWithFilters(context, analyticsScreen, "Ship-to", value, true, null, null, map);
                if (shipToListener != null) {
                    // Assumes the listener is a RowCallback whose activity is a
                    // IxdaTixPreviewActivity; any other listener fails this cast.
                    IxdaTixPreviewBaseActivity ixdaTixPreviewBaseActivity = (IxdaTixPreviewActivity) ((RowCallback) shipToListener).target;
                    int flags = IxdaTixPreviewActivity.flags;
                    // Throws NullPointerException when the RowCallback has no target, before
                    // anything is tracked.
                    Objects.requireNonNull(ixdaTixPreviewBaseActivity);
                    Analytics.getInstance()
                            .track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", ixdaTixPreviewBaseActivity.clubId, "Type", "Signup", "Page",
                            "Preview", "Action", "Ship to");
                }
                return;
            }
        }
    }

    public IxdaTixClickListener(Context context, AnalyticsScreen analyticsScreen, String value, Map map, ShipToController.ShipToListener shipToListener) {
        this.type = 1;
        this.first = context;
        this.second = analyticsScreen;
        this.third = value;
        this.fourth = map;
        this.fifth = shipToListener;
    }

    public IxdaTixClickListener(ToggleButton toggleButton, Long userId, UserRelationship userRelationship, UserVisibility userVisibility, ToggleButton secondToggleButton) {
        this.type = 0;
        this.first = toggleButton;
        this.third = userId;
        this.fourth = userRelationship;
        this.fifth = userVisibility;
        this.second = secondToggleButton;
    }
}
