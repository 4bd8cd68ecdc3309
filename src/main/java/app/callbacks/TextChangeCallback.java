package app.callbacks;

/**
 * Text change callback.
 */
public interface TextChangeCallback {

	/**
	 * Notify text entered.
	 *
	 * @param text entered.
	 */
	void onTextEntered(String text);
}
