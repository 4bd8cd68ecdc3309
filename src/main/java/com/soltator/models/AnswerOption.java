package com.soltator.models;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One answer of a takeover survey (TakeoverBanner.answer_options): the text its button shows.
 */
@Keep
public class AnswerOption implements Serializable {
    public String text;
}
