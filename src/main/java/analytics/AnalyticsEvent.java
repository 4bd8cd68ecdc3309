/*
 * Maps each analytics event to a fixed short code, and toString returns that code instead of the
 * constant's name, so string use yields the code.
 */
package analytics;

public enum AnalyticsEvent {
	REGISTRATION("9ilfhy"),
	FIRST_SCAN("za2leb"),
	CONTENT_VIEW("vai7x3"),
	ADD_TO_CART("2y1phn"),
	INITIATE_CHECKOUT("du8j5h"),
	PURCHASE("9104ma"),
	FIRST_PURCHASE("c7r32f"),
	WINE_CLUB_SIGN_UP("xfjlyb"),
	REFERRAL_SHARE("cjjf6i");

	public String code;

	AnalyticsEvent(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}
}
