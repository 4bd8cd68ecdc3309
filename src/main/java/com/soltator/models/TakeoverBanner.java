/*
 * Holds a takeover banner's type, answer options, messages, texts and top image as plain public
 * fields. Serializable lets it be stored in a Bundle, and @Keep shields it from shrinking.
 */
package com.soltator.models;

import java.io.Serializable;
import java.util.List;

import androidx.annotation.Keep;

import com.soltator.databasemanager.othermodels.Image;

@Keep
public class TakeoverBanner implements Serializable {
	public BannerType type;
	public List<AnswerOption> answer_options;
	public List<TakeoverMessage> messages;
	public Band band;
	public String message;
	public Image top_image_url;
	public String title_message;
	public String conditions_message;
	public String question;
	public String action_button_text;
	public String skip_button_text;
}
