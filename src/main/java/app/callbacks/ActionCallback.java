/*
 * Declares a single no-argument callback, execute, for implementers to run.
 */
package app.callbacks;

public interface ActionCallback {
	void execute();
}
