package app.feed;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserStatistics;

import java.util.ArrayList;
import java.util.List;

import app.repository.UserRepository;

/**
 * The profile onboarding cards: the steps of each style (the basic progress bar and the level up
 * cards) and which of them the signed-in user has done, read from the user's statistics.
 */
public final class OnboardingHelper {

    /** Whether the profile onboarding is shown; set after sign-up, cleared on logout. */
    public static boolean enabled;

    public enum OnboardingStyle {
        BASIC("Progress bar"),
        LEVEL_UP("Level up");

        /** The analytics "Type" of the cards. */
        public final String label;

        OnboardingStyle(String label) {
            this.label = label;
        }
    }

    /** In card order: the pager adapters and click handlers switch on the ordinal. */
    public enum OnboardingStep {
        CREATE_PROFILE(OnboardingStyle.BASIC, "Create profile"),
        SCAN_LABEL(OnboardingStyle.BASIC, "Scan label"),
        SEARCH_WINE(OnboardingStyle.BASIC, "Search wine"),
        RATE_WINE(OnboardingStyle.BASIC, "Rate wine"),
        SET_PREF(OnboardingStyle.BASIC, "Set preferences"),
        SCAN_LIST(OnboardingStyle.LEVEL_UP, "Scan list"),
        COMPARE_WINES(OnboardingStyle.LEVEL_UP, "Compare wines"),
        FOLLOW_USER(OnboardingStyle.LEVEL_UP, "Follow user"),
        WISHLIST_WINE(OnboardingStyle.LEVEL_UP, "Wishlist wine");

        public final OnboardingStyle style;
        /** The analytics "Card" of the step. */
        public final String title;

        OnboardingStep(OnboardingStyle style, String title) {
            this.style = style;
            this.title = title;
        }
    }

    public static final class Steps {
        public static List<OnboardingStep> stepsFor(OnboardingStyle style) {
            List<OnboardingStep> steps = new ArrayList<>();
            for (OnboardingStep step : OnboardingStep.values()) {
                if (step.style == style) {
                    steps.add(step);
                }
            }
            return steps;
        }
    }

    public static String getTitle(OnboardingStep step) {
        return step.title;
    }

    /** Whether the signed-in user has done the step; steps with no count to read stay undone. */
    public static boolean checkCompleted(OnboardingStep step) {
        User user = UserRepository.getCurrentUser();
        UserStatistics statistics = user != null ? user.getUserStatistics() : null;
        switch (step) {
            case CREATE_PROFILE:
                return CoreApplication.getUserId() > 0;
            case SCAN_LABEL:
                return statistics != null && isPositive(statistics.getUser_vintages_count());
            case RATE_WINE:
                return statistics != null && isPositive(statistics.getRatings_count());
            case FOLLOW_USER:
                return statistics != null && isPositive(statistics.getFollowings_count());
            case WISHLIST_WINE:
                return statistics != null && isPositive(statistics.getWishlist_count());
            default:
                return false;
        }
    }

    public static int countCompleted(OnboardingStyle style) {
        int completed = 0;
        if (style != null) {
            for (OnboardingStep step : Steps.stepsFor(style)) {
                if (checkCompleted(step)) {
                    completed++;
                }
            }
        }
        return completed;
    }

    public static int getCompletedItems(OnboardingStyle style) {
        return countCompleted(style);
    }

    private static boolean isPositive(Integer count) {
        return count != null && count > 0;
    }
}
