/*
 * Supplies the onboarding pages to a ViewPager2 by mapping each page position to an OnboardingStep
 * constant and building its message fragment. The variant given at construction decides the page
 * count and whether positions are shifted. Callers may set progress, which picks the display
 * variant of step FOUR.
 */
package app.onboarding;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.wine.OnboardingStep;

import com.soltator.elbevik.fragments.OnboardingMessageFragment;

import util.BandTypeResolver;

public class OnboardingPagerAdapter extends FragmentStateAdapter {

    public final int variant;
    public Integer progress;

    public OnboardingPagerAdapter(Fragment fragment, int variant) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        this.variant = variant;
    }

    @Override
    public int getItemCount() {
        // Variant 1 shows only the last step, variant 3 skips the first one
        if (BandTypeResolver.matches(1, variant)) {
            return 1;
        }

        if (BandTypeResolver.matches(3, variant)) {
            return 5;
        }

        return 6;
    }

    @Override
    public Fragment createFragment(int position) {
        if (BandTypeResolver.matches(1, variant)) {
            return OnboardingMessageFragment.newInstance(OnboardingStep.values()[OnboardingStep.values().length - 1], true, 0);
        }

        // Under variant 3, position 0 shows the second step, so all indices move up by one.
        int index = position + (BandTypeResolver.matches(3, variant) ? 1 : 0);
        OnboardingStep item = OnboardingStep.values()[index];
        // Each fragment is told whether it is the final page of this flow.
        boolean lastPageInFlow = position == getItemCount() - 1;

        if (OnboardingStep.FOUR.equals(item)) {
            // Progress over 100 gives 0, 10 or less gives 2, 11 to 100 gives 1, and null gives 2;
            // for example, 50 gives 1.
            int fourthVariant = OnboardingStep.FOUR.equals(item) && progress != null ? progress > 100 ? 0 : progress <= 10 ? 2 : 1 : 2;
            return OnboardingMessageFragment.newInstance(item, lastPageInFlow, fourthVariant);
        }

        return OnboardingMessageFragment.newInstance(item, lastPageInFlow, 0);
    }
}
