/*
 * Runnable that asks the input method manager to hide the soft keyboard for the window the view is
 * attached to, with no flags, so the request can be posted to run later.
 */
package app.ui2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideSoftInputTask implements Runnable {
    public final InputMethodManager inputMethodManager;
    public final View view;

    public HideSoftInputTask(InputMethodManager inputMethodManager, View view) {
        this.inputMethodManager = inputMethodManager;
        this.view = view;
    }

    @Override
    public void run() {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
