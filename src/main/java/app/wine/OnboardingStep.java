package app.wine;

import com.soltator.elbevik.R;

import java.util.Arrays;
import java.util.List;

/**
 * The pages of the market onboarding, in the order they are shown. A page shows the image and the
 * message at its drawable index (FOUR has one per progress variant) and a button text.
 */
public enum OnboardingStep {
    ONE(Arrays.asList(R.drawable.onboarding_message_image), Arrays.asList(R.string.onboarding_message_one), R.string.onboarding_message_next),
    TWO(Arrays.asList(R.drawable.onboarding_message_image), Arrays.asList(R.string.onboarding_message_two), R.string.onboarding_message_next),
    THREE(Arrays.asList(R.drawable.onboarding_message_image), Arrays.asList(R.string.onboarding_message_three), R.string.onboarding_message_next),
    FOUR(Arrays.asList(R.drawable.onboarding_message_image, R.drawable.onboarding_message_image, R.drawable.onboarding_message_image),
            Arrays.asList(R.string.onboarding_message_four_many, R.string.onboarding_message_four_some, R.string.onboarding_message_four_few),
            R.string.onboarding_message_next),
    FIVE(Arrays.asList(R.drawable.onboarding_message_image), Arrays.asList(R.string.onboarding_message_five), R.string.onboarding_message_next),
    SIX(Arrays.asList(R.drawable.onboarding_message_image), Arrays.asList(R.string.onboarding_message_six), R.string.onboarding_message_start);

    public final List<Integer> drawableResIds;
    public final List<Integer> messageResIds;
    public final int buttonText;

    OnboardingStep(List<Integer> drawableResIds, List<Integer> messageResIds, int buttonText) {
        this.drawableResIds = drawableResIds;
        this.messageResIds = messageResIds;
        this.buttonText = buttonText;
    }
}
