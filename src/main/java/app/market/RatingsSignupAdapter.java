/*
 * Supplies the image, title and intro resources to the one-row signup section, and returns no
 * button text.
 */
package app.market;

import com.soltator.elbevik.R;

import sections.SectionHost;

public class RatingsSignupAdapter extends SignupFlowBaseAdapter {
    public RatingsSignupAdapter(SectionHost context) {
        super(context);
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_vwc_cheers;
    }

    @Override
    public int getTitleRes() {
        return R.string.sip_rate_love;
    }

    @Override
    public int getIntroRes() {
        return R.string.your_ratings_and_prefs;
    }

    @Override
    public int getButtonRes() {
        // Returning 0 makes bindSignup skip setting the button text.
        return 0;
    }
}
