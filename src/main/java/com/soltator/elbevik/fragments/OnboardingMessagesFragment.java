/*
 * Hosts the onboarding pages in a ViewPager2 and acts as their NavigationListener. onCreateView
 * reads the campaign variant. For variants that do not match 1, it also records once whether the
 * cart has items, reads the variant again, and requests the merchant count for the saved country.
 * next moves forward one page, or on the last page tracks the CTA and opens the taste profile
 * questionnaire. onSkip tracks the skip and hides the campaign for fifteen days. In the page
 * callback, next and onSkip alike, the variant chooses between the "Short USP" and "Extended USP"
 * analytics labels.
 */
package com.soltator.elbevik.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.vintage.ui.SignalTypeManager;
import app.vintage.ui.OnboardingCampaign;

import app.onboarding.OnboardingPagerAdapter;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;

import app.feed.CartManager;
import app.feed.AppConfigManager;

import java.util.Calendar;

import util.BandTypeResolver;

import analytics.Analytics;

import app.elbevik.ixdatix.OnboardingResultListener;
import app.elbevik.ixdatix.ResetPreferencesRunnable;

import org.greenrobot.eventbus.EventBus;

import holders2.EmptyHolder;

public class OnboardingMessagesFragment extends Fragment implements OnboardingMessageFragment.NavigationListener {

    public static final int INITIAL_INDEX = 0;

    public ViewPager2 pager;
    public OnboardingPagerAdapter adapter;
    /**
     * Set in onCreateView and read by the page callback, next and onSkip.
     */
    public int variant;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_onboarding_messages, container, false);
        pager = rootView.findViewById(R.id.pager);
        variant = OnboardingCampaign.getCampaignVariant();
        // A variant matching 1 builds the adapter directly, with no cart flag and no merchant
        // lookup.
        if (BandTypeResolver.matches(1, variant)) {
            adapter = new OnboardingPagerAdapter(this, variant);
        } else {
            // The cart flag is written only when its key is absent, so later creations keep the
            // first value. Items in the cart store true and post an EmptyHolder event on the
            // default EventBus; zero items store false.
            if (!CoreApplication.instance.getPreferences().contains("onboarding shopping cart")) {
                final int cartCount = CartManager.getCartCount();
                if (cartCount > 0) {
                    CoreApplication.instance.getPreferences().edit().putBoolean("onboarding shopping cart", true).apply();
                    EventBus.getDefault().post(new EmptyHolder());
                } else {
                    CoreApplication.instance.getPreferences().edit().putBoolean("onboarding shopping cart", false).apply();
                }
            }
            // The variant is read a second time, after the cart flag may have been written. This
            // second value is the one used by the adapter and by all tracking.
            variant = OnboardingCampaign.getCampaignVariant();
            adapter = new OnboardingPagerAdapter(this, variant);
            final String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", null);
            // The lookup runs only when a country is saved. For a saved code it reads
            // market_stats/<code>/number_of_merchants once and passes the result to
            // OnboardingResultListener.
            if (countryCode != null) {
                AppConfigManager.getInstance().getDatabaseReference("market_stats/" + countryCode + "/number_of_merchants").addListenerForSingleValueEvent(new OnboardingResultListener(this));
            }
        }
        // Registered before the adapter is set. Each selected page sends one show event, and only
        // the extended type adds the variant as its version.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                if (BandTypeResolver.matches(1, variant)) {
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ONBOARDING_SHOW, "Type", "Short USP");
                } else {
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ONBOARDING_SHOW, "Type", "Extended USP", "Version", String.valueOf(variant));
                }
            }
        });
        pager.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void next() {
        // Without an adapter, next does nothing.
        if (pager.getAdapter() == null) {
            return;
        }
        // The last page is reached when the current index equals the item count minus one. For
        // example, with 3 pages this is current item 2.
        if (pager.getAdapter().getItemCount() - 1 == pager.getCurrentItem()) {
            if (BandTypeResolver.matches(1, variant)) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Short USP", "Action", "CTA");
            } else {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Extended USP", "Version", String.valueOf(variant), "Action", "CTA");
            }
            startActivity(new Intent(getActivity(), TasteProfileQuestionnaireActivity.class));
            // The ResetPreferencesRunnable instance is posted on the pager to run one second after
            // the questionnaire activity is started.
            pager.postDelayed(ResetPreferencesRunnable.INSTANCE, 1000L);
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onSkip() {
        if (BandTypeResolver.matches(1, variant)) {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Short USP", "Action", "Skip");
        } else {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Extended USP", "Version", String.valueOf(variant), "Action", "Skip");
        }
        // The hide flag and the hide-until time are written in two separate edits. The time is the
        // current moment plus 15 days in milliseconds, with Calendar rolling over month and year
        // ends.
        CoreApplication.instance.getPreferences().edit().putBoolean("hide onboarding campaign", true).apply();
        final SharedPreferences.Editor edit = CoreApplication.instance.getPreferences().edit();
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 15);
        edit.putLong("hide onboarding campaign until", calendar.getTimeInMillis()).apply();

        SignalTypeManager.getInstance().setOnboardingComplete(false);
    }
}
