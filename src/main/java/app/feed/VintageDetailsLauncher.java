package app.feed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.views.R;

import androidx.core.app.ActivityOptionsCompat;

/**
 * Collects the vintage to show and its launch options in public fields and chainable setters, then
 * opens the vintage details screen. openVintageDetails adds an extra only for each option that is
 * set. It starts the activity for a result when requestCode is given, and with a shared-element
 * animation when sharedView is given. Coming from a market screen also stores a preference before
 * the launch.
 */
public class VintageDetailsLauncher {
    public final FragmentActivity activity;

    public AnalyticsScreen fromScreen;
    public Long vintageId;
    public Long userVintageId;
    public Long labelId;
    public Long merchantId;
    public Long exclusiveMerchantId;

    public Integer requestCode;
    public View sharedView;
    public Long deepLinkPriceId;
    public String source;
    public Long deepLinkPid;
    public String deepLinkSku;
    public boolean skipVintageLoad;
    public boolean fromPriceAgent;
    public boolean isEditorial;
    public boolean expandVcPrices;

    public VintageDetailsLauncher(FragmentActivity activity) {
        this.activity = activity;
    }


    /**
     * Keeps the label scan's local id. A null scan leaves any earlier id in place.
     */
    public VintageDetailsLauncher setLabelScan(LabelScan labelScan) {
        if (labelScan != null) {
            this.labelId = labelScan.getLocal_id();
        }
        return this;
    }

    public VintageDetailsLauncher setUserVintage(UserVintage userVintage) {
        if (userVintage != null) {
            this.userVintageId = userVintage.getLocal_id();
        }
        return this;
    }

    /**
     * Takes a primitive, so this setter can set an id but cannot clear it back to null.
     */
    public VintageDetailsLauncher setVintageId(long vintageId) {
        this.vintageId = vintageId;
        return this;
    }

    public void openVintageDetails() {
        Intent newIntent = new Intent();
        newIntent.setClassName(activity, "com.soltator.activities.VintageDetailsActivity");
        if (fromScreen != null) {
            newIntent.putExtra("FROM_SCREEN", fromScreen);
            // For market screens, market_intro_show_collapsed_mode is written to true before the
            // activity starts. The write uses apply, so it is saved asynchronously.
            if (AnalyticsScreen.isMarketScreen(fromScreen)) {
                CoreApplication.instance.getPreferences().edit().putBoolean("market_intro_show_collapsed_mode", true).apply();
            }
        }

        if (merchantId != null) {
            newIntent.putExtra("merchant_id", merchantId);
        }

        if (fromPriceAgent) {
            newIntent.putExtra("from_price_agent", fromPriceAgent);
        }

        if (expandVcPrices) {
            newIntent.putExtra("ARG_EXPAND_VC_PRICES", expandVcPrices);
        }

        if (userVintageId != null) {
            newIntent.putExtra("LOCAL_USER_VINTAGE_ID", userVintageId);
        }

        if (labelId != null) {
            newIntent.putExtra("local_label_id", labelId);
        }

        if (vintageId != null) {
            newIntent.putExtra("VINTAGE_ID", vintageId);
        }

        if (deepLinkPriceId != null) {
            newIntent.putExtra("ARG_DEEP_LINK_PRICE_ID", deepLinkPriceId);
        }

        if (deepLinkPid != null) {
            newIntent.putExtra("ARG_DEEPLINK_PID", deepLinkPid);
        }

        if (deepLinkSku != null) {
            newIntent.putExtra("ARG_DEEPLINK_SKU", deepLinkSku);
        }

        if (exclusiveMerchantId != null) {
            newIntent.putExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID", exclusiveMerchantId);
        }

        if (skipVintageLoad) {
            newIntent.putExtra("arg_skip_load_vintage_details_from_server", true);
        }

        if (isEditorial) {
            newIntent.putExtra("editorial", true);
        }

        if (source != null) {
            newIntent.putExtra("source", source);
        }

        ActivityOptionsCompat options = null;
        // The transition pairs sharedView with the shared_element_wineimage name, so the target
        // screen must use the same transition name.
        if (sharedView != null) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, activity.getString(R.string.shared_element_wineimage));
        }
        // There are four launch paths: for a result or not, each with or without animation
        // options. extra_has_shared_view is added only on the two paths where options exist.
        if (requestCode != null) {
            if (options != null) {
                //Marks that a shared element transition is used
                newIntent.putExtra("extra_has_shared_view", true);
                activity.startActivityForResult(newIntent, requestCode, options.toBundle());
            } else {
                activity.startActivityForResult(newIntent, requestCode);
            }
        } else {
            if (options != null) {
                //Marks that a shared element transition is used
                newIntent.putExtra("extra_has_shared_view", true);
                activity.startActivity(newIntent, options.toBundle());
            } else {
                activity.startActivity(newIntent);
            }
        }
    }
}
