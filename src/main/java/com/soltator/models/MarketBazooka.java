package com.soltator.models;

import serialization.ApiField;
import serialization.BoolBuffer;

@BoolBuffer
public class MarketBazooka {

	@ApiField("id")
	public long id;

	@ApiField("message_text_html")
	public String message_text_html;

	@ApiField("background_image_url")
	public String background_image_url;

	@ApiField("image_url")
	public String image_url;

	@ApiField("valid_from")
	public String valid_from;

	@ApiField("valid_until")
	public String valid_until;

}
