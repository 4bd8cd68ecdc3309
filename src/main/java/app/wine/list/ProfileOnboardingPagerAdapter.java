/*
 * Builds the profile onboarding pager, with one fragment page per step chosen by the onboarding
 * style. getCount fixes the number of pages for the style. getOnboardingStep maps a page index to
 * a step, and getItem turns that step into a ProfileOnboardingPagerFragment with the step's
 * drawables and strings.
 */
package app.wine.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.feed.OnboardingHelper;

import com.soltator.fragments.ProfileOnboardingPagerFragment;

import soltator.web.app.R;

public class ProfileOnboardingPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public final OnboardingHelper.OnboardingStyle profileType;

    public ProfileOnboardingPagerAdapter(final FragmentManager fragmentManager, final OnboardingHelper.OnboardingStyle profileType) {
        // The 1 is FragmentStatePagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page is resumed.
        super(fragmentManager, 1);
        this.profileType = profileType;
    }

    @Override
    public Fragment getItem(final int index) {
        // The branch is chosen by the step's ordinal in OnboardingStep, not by the constant
        // itself, so reordering that enum changes which page each step gets.
        switch (this.getOnboardingStep(this.profileType, index).ordinal()) {
            case 1:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.SCAN_LABEL, R.drawable.profile_onboarding_scan, R.string.profile_onboarding_scan_label, R.string.profile_onboarding_scan_label_description, R.string.profile_onboarding_scan_label_button, R.drawable.profile_onboarding_curve_2);
            case 2:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.SEARCH_WINE, R.drawable.profile_onboarding_search, R.string.profile_onboarding_search_wine, R.string.profile_onboarding_search_wine_description, R.string.profile_onboarding_search_wine_button, R.drawable.profile_onboarding_curve_3);
            case 3:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.RATE_WINE, R.drawable.profile_onboarding_rate, R.string.profile_onboarding_rate_wine, R.string.profile_onboarding_rate_wine_description, R.string.profile_onboarding_rate_wine_button, R.drawable.profile_onboarding_curve_4);
            case 4:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.SET_PREF, R.drawable.profile_onboarding_prefs, R.string.profile_onboarding_set_pref, R.string.profile_onboarding_set_pref_description, R.string.profile_onboarding_set_pref_button, R.drawable.profile_onboarding_curve_5);
            case 5:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.SCAN_LIST, R.drawable.profile_onboarding_winelist, R.string.profile_onboarding_scan_list, R.string.profile_onboarding_scan_list_description, R.string.profile_onboarding_scan_list_button, R.drawable.profile_onboarding_curve_2);
            case 6:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.COMPARE_WINES, R.drawable.profile_onboarding_compare,
                        R.string.profile_onboarding_compare_wines,
                        R.string.profile_onboarding_compare_wines_description,
                        R.string.profile_onboarding_compare_wines_button,
                        R.drawable.profile_onboarding_curve_3);
            case 7:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.FOLLOW_USER,
                        R.drawable.profile_onboarding_follow,
                        R.string.profile_onboarding_follow_user,
                        R.string.profile_onboarding_follow_user_description,
                        R.string.profile_onboarding_follow_user_button,
                        R.drawable.profile_onboarding_curve_4);
            case 8:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.WISHLIST_WINE,
                        R.drawable.profile_onboarding_wishlist,
                        R.string.profile_onboarding_wishlist_wine,
                        R.string.profile_onboarding_wishlist_wine_description,
                        R.string.profile_onboarding_wishlist_wine_button,
                        R.drawable.profile_onboarding_curve_5);
        }
        // Any ordinal outside 1 to 8 lands here and shows the create-profile page.
        return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.CREATE_PROFILE,
                R.drawable.profile_onboarding_profile,
                R.string.profile_onboarding_create_profile,
                R.string.profile_onboarding_create_profile_description,
                R.string.profile_onboarding_create_profile_button,
                R.drawable.profile_onboarding_curve_1);
    }

    /**
     * Maps a style and page index to a step. For BASIC, indexes 1 to 4 give SCAN_LABEL,
     * SEARCH_WINE, RATE_WINE and SET_PREF, and index 0 gives CREATE_PROFILE, so the five BASIC
     * pages run CREATE_PROFILE through SET_PREF. Any other style, including null, gives
     * CREATE_PROFILE.
     */
    public OnboardingHelper.OnboardingStep getOnboardingStep(final OnboardingHelper.OnboardingStyle style, final int index) {
        OnboardingHelper.OnboardingStep result = OnboardingHelper.OnboardingStep.CREATE_PROFILE;

        if (OnboardingHelper.OnboardingStyle.BASIC.equals(style)) {
            switch (index) {
                case 1:
                    return OnboardingHelper.OnboardingStep.SCAN_LABEL;
                case 2:
                    return OnboardingHelper.OnboardingStep.SEARCH_WINE;
                case 3:
                    return OnboardingHelper.OnboardingStep.RATE_WINE;
                case 4:
                    return OnboardingHelper.OnboardingStep.SET_PREF;
            }
        } else {
            // For LEVEL_UP, indexes 1 to 3 give COMPARE_WINES, FOLLOW_USER and WISHLIST_WINE, and
            // any other index gives SCAN_LIST, so page 0 of the four is SCAN_LIST.
            if (OnboardingHelper.OnboardingStyle.LEVEL_UP.equals(style)) {
                switch (index) {
                    case 1:
                        return OnboardingHelper.OnboardingStep.COMPARE_WINES;
                    case 2:
                        return OnboardingHelper.OnboardingStep.FOLLOW_USER;
                    case 3:
                        return OnboardingHelper.OnboardingStep.WISHLIST_WINE;
                }
                return OnboardingHelper.OnboardingStep.SCAN_LIST;
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        final OnboardingHelper.OnboardingStyle style = this.profileType;
        if (style == null) {
            return 0;
        }
        // A null style gives no pages, BASIC gives 5, and any other style gives 4.
        return OnboardingHelper.OnboardingStyle.BASIC.equals(style) ? 5 : 4;
    }
}
