/*
 * Single-method contract that hands out a CustomTabsLauncher through getObservable.
 */
package app.callbacks;

import app.feed.CustomTabsLauncher;

public interface ObservableProvider {
	public CustomTabsLauncher getObservable();
}
