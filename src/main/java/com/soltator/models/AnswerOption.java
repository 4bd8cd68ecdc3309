package com.soltator.models;

import androidx.annotation.Keep;

import com.soltator.jsonModels.Banner;

/**
 * One answer of a takeover survey (TakeoverBanner.answer_options): the text its button shows. A
 * tapped answer is posted back as the clicked banner (SurveyFragment.onBannerClicked), so it
 * carries the banner fields (id, type, action, payload) too.
 */
@Keep
public class AnswerOption extends Banner {
    public String text;
}
