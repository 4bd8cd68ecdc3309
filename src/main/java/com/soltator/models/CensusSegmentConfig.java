package com.soltator.models;

import android.text.TextUtils;

import com.soltator.CoreApplication;

import java.io.Serializable;

/**
 * Serializable, so the config can be passed inside Bundles or Intents. Adding fields changes the
 * serialized form.
 */
public class CensusSegmentConfig implements Serializable {

	public String headline;
	public String message;
	public String action_button;
	public String url;

	/**
	 * Replaces the $user_id$ injection placeholder with the correct user id.
	 */
	public String injectedUserIdUrl() {
		// An empty or null url is returned unchanged and no user id is read.
		if (!TextUtils.isEmpty(url)) {
			// The user id is read at call time, so a config cached across sign-ins picks up the
			// current user. Every occurrence of the placeholder is replaced.
			return url.replace("$user_id$", Long.toString(CoreApplication.getUserId()));
		}
		return url;
	}
}
