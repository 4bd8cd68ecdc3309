/*
 * Holds one message parsed from JSON. Each @SerializedName repeats its field name, and @Keep stops
 * shrinking from removing or renaming what parsing relies on.
 */
package com.soltator.models;

import com.google.gson.annotations.SerializedName;
import androidx.annotation.Keep;

@Keep
public class MarketBazooka {

	@SerializedName("id")
	public long id;

	@SerializedName("message_text_html")
	public String message_text_html;

	@SerializedName("background_image_url")
	public String background_image_url;

	@SerializedName("image_url")
	public String image_url;

	@SerializedName("valid_from")
	public String valid_from;

	@SerializedName("valid_until")
	public String valid_until;

}
