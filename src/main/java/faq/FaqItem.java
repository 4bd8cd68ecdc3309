/*
 * Fixed FAQ entries, each pairing a title string resource, a description string resource and a
 * plain-text label. Declaration order sets each entry's ordinal and the order of values().
 */
package faq;

import com.soltator.checkout.R;

/** FAQ items :) */
public enum FaqItem {

    HOW_DOES_IT_WORK(R.string.how_does_it_work, R.string.faq_description_how_does_it_work, "How does it work"),
    WHAT_IS_MY_TASTE_PROFILE(R.string.what_is_my_taste_profile, R.string.faq_description_what_is_my_taste_profile, "What’s my taste profile"),
    HOW_DO_I_PREVIEW_THE_REST_OF_MY_BOXES(R.string.how_do_i_preview_the_rest_of_my_boxes, R.string.faq_description_how_do_i_preview_the_rest_of_my_boxes, "How do I preview"),
    CAN_I_CHOSE_MY_WINES(R.string.can_i_choose_my_wines, R.string.faq_description_can_i_choose_my_wines, "Can I choose my wines"),
    WHAT_IF_I_DONT_LIKE_THE_WINES_I_RECEIVE(R.string.what_if_i_dont_like_the_wines_i_receive, R.string.faq_description_what_if_i_dont_like_the_wines_i_receive, "What if I don’t like");

    public final int titleRes;
    public final int descriptionRes;
    /**
     * A literal English label, unlike the two resource ids, so it does not change with the locale.
     */
    public final String text;

    FaqItem(int titleRes, int descriptionRes, String text) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.text = text;
    }
}
