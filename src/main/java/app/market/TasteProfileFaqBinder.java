/*
 * FAQ variant of the taste profile band that swaps in only the FAQ layout and the analytics screen
 * name; everything else comes from TasteProfileBand.
 */
package app.market;

import android.app.Activity;

import com.soltator.elbevik.R;

import faq.FaqItem;
import sections.SectionHost;

public class TasteProfileFaqBinder extends TasteProfileBand {

    public TasteProfileFaqBinder(SectionHost context, Activity activity, long userId) {
        super(context, activity, userId);
    }

    @Override
    public String getScreenName() {
        FaqItem faqItem = FaqItem.WHAT_IS_MY_TASTE_PROFILE;
        // The screen name is a fixed string, and its apostrophe is U+2019, so any match against it
        // must use that same character.
        return "FAQ - What\u2019s my taste profile";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.binder_faq_taste_profile;

    }
}
