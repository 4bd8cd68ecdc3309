package app.vintage.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.explore.FilterCategory;
import app.feed.CartHelper;

/**
 * The cart's filter tabs (app.elbevik.CartTopBand): one tab per explore filter category, each
 * opening the filter of that category on the cart merchant's wines. Only these members are used
 * by the app; the rest of what was merged under this name is the datatransport event store's own.
 */
public final class TasteProfileSearchFragment {

    private TasteProfileSearchFragment() {
    }

    /**
     * The tabs show on a merchant's cart the user can go on shopping from, as its continue
     * shopping row: not when the cart ships to another country than the user's.
     */
    public static boolean showsFilterTabs(CartBackend cart) {
        return cart != null && cart.merchant_id > 0 && !CartHelper.isShippingCountryDifferent(cart);
    }

    /**
     * Opens the filter screen on the tapped tab's category (its tag) for the cart merchant's wines,
     * as the explore results' filter tabs do.
     */
    public static void onTabChanged(FragmentActivity activity, CartBackend cart, TabLayout.Tab tab) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "com.soltator.activities.FilterSelectActivity");
        intent.putExtra("merchant_id", cart.merchant_id);
        intent.putExtra("ARG_SELECTED_FILTER_TYPE", (FilterCategory) tab.getTag());
        activity.startActivity(intent);
    }
}
