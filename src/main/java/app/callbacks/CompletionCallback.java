package app.callbacks;

/**
 * Outcome callback; exactly one method is expected per operation.
 */
public interface CompletionCallback {
	/**
	 * Notification of success.
	 */
	void onSuccess();

	/**
	 * Notification of failure.
	 */
	void onFailure();
}
