/*
 * Provides the behaviour shared by the takeover fragments: loading the blurred top image, wiring
 * the call-to-action and skip buttons, and handling a click. Subclasses supply the banner type,
 * the action and its analytics name. onBannerClicked marks the server banner as clicked, schedules
 * the post-takeover report, runs the subclass action and then records an analytics event.
 * setupButtons needs a view that holds a skip view, while the call-to-action view may be absent.
 */
package com.soltator.fragments.takeover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.BannerAction;
import com.soltator.models.BannerType;
import com.soltator.databasemanager.othermodels.Image;
import com.soltator.models.TakeoverBanner;
import com.soltator.views.PicassoHelper;

import app.background.FragmentFinishingCallback;

import app.feed.TakeoverHelper;

import analytics.Analytics;

import java.io.Serializable;

import soltator.web.app.R;

public abstract class BaseFragment extends Fragment {

    public abstract BannerType getBannerType();

    public abstract void performAction();

    /**
     * What to call the performed action in analytics
     * @return The action name
     */
    public abstract String getActionName();

    /**
     * Passes both resolutions of image to PicassoHelper's blurred loader with a callback bound to
     * this fragment; image must be non-null because its fields are read directly.
     */
    public void loadTopImage(ImageView imageView, Image image) {
        PicassoHelper.loadBlurredImage(image.low_res, image.hi_res, imageView,
                new FragmentFinishingCallback(this));
    }

    /**
     * Mutates and returns the same banner; subclasses override it to attach extra payload before
     * the banner is scheduled.
     */
    public Banner markClicked(Banner banner) {
        banner.action = BannerAction.click;
        return banner;
    }

    public void setupButtons(View view, TakeoverBanner takeoverBanner, final Banner serverResponse) {

        TextView cta = view.findViewById(R.id.signup);
        TextView skip = view.findViewById(R.id.skip);

        if (cta != null) {
            cta.setText(takeoverBanner.action_button_text);
            cta.setOnClickListener(v -> {
                onBannerClicked(serverResponse);
            });
        }

        skip.setText(takeoverBanner.skip_button_text);
        skip.setOnClickListener(v -> {
            // Skipping still reports the banner, but with its action left as received, unlike the
            // click path, which sets it to click first.
            TakeoverHelper.schedulePostTakeover(serverResponse);
            getActivity().supportFinishAfterTransition();
        });
    }

    public void onBannerClicked(Banner serverResponse) {

        // The banner must be marked before it is scheduled so the report carries the click action;
        // performAction may finish the activity, after which only the analytics call remains.
        markClicked(serverResponse);
        TakeoverHelper.schedulePostTakeover(serverResponse);
        performAction();

        // Alternating key and value pairs, e.g. for a band promo: Type with
        // getBannerType().toString(), and Action type with Open Market.
        Serializable[] properties = {"Type", getBannerType().toString(), "Action type", getActionName()};
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.TAKEOVER_BANNER_ACTION, properties);
    }
}
