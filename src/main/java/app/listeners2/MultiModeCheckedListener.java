/*
 * Checked-change handler shared by three screens, with the mode choosing how the target is cast: 0
 * for a FacebookLoginActivity, 1 for a BillingAddressActivity, and any other value for a
 * FilterSpecialFragment. The mode and the target must match, or the cast throws when the button
 * changes.
 */
package app.listeners2;

import org.greenrobot.eventbus.EventBus;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.soltator.activities.FacebookLoginActivity;
import com.soltator.checkout.activities.BillingAddressActivity;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.fragments.FilterSpecialFragment;

import app.checkout2.CheckoutTracker;

import app.explore.FilterCategory;

import app.feed.ExploreUtils;

import analytics.Analytics;

public final class MultiModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final int mode = MultiModeCheckedListener.this.mode;
        switch(mode) {
            default: {
                final FilterSpecialFragment target = (FilterSpecialFragment) MultiModeCheckedListener.this.target;
                GarvoDexSearch garvoDexSearch = target.listener.getSearch();
                // Toggling the WSA filter always clears the chosen year in both the search and the
                // year adapter, so a year picked earlier never carries over into the new state.
                garvoDexSearch.setWsa(isChecked);
                garvoDexSearch.setWsa_year(null);
                target.yearAdapter.setSelectedYear(null);
                // Setting the adapter again makes the list redraw with no year selected. The list
                // is shown only while WSA is checked.
                target.binding.wsaRecyclerView.setAdapter(target.yearAdapter);
                target.binding.wsaRecyclerView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // The updated search is posted on the default EventBus under the SPECIAL category
                // on both check and uncheck. The analytics event is sent only on check.
                EventBus.getDefault().post(new ExploreUtils.ExploreSearchParams(FilterCategory.SPECIAL, garvoDexSearch));
                if (isChecked) {
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.EXPLORER_SEARCH_RESULTS_BUTTON_FILTER, "Filter", "WSA");
                }
                break;
            }
            case 1: {
                final BillingAddressActivity billingAddressActivity = (BillingAddressActivity)MultiModeCheckedListener.this.target;
                // Checked means billing equals shipping, so the address form is hidden. The cart
                // event records the new checked value in either case.
                if (isChecked) {
                    billingAddressActivity.binding.addressForm.setVisibility(View.GONE);
                }
                else {
                    billingAddressActivity.binding.addressForm.setVisibility(View.VISIBLE);
                }
                CheckoutTracker.trackCartEvent(billingAddressActivity.cart, Analytics.AnalyticsEvent.CHECKOUT_FLOW_SWITCH_SAME_AS_SHIPPING_ADDRESS, "Same as shipping address", isChecked);
                break;
            }
            case 0: {
                final FacebookLoginActivity activity = (FacebookLoginActivity)MultiModeCheckedListener.this.target;
                // When checked, the keyboard is hidden and toggleView is shown. When unchecked,
                // the soft keyboard is requested for inputField, and toggleView becomes INVISIBLE,
                // keeping its layout space.
                if (isChecked) {
                    activity.hideKeyboard();
                    activity.toggleView.setVisibility(View.VISIBLE);
                }
                else {
                    ((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(activity.inputField, 0);
                    activity.toggleView.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    public MultiModeCheckedListener(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }
}
