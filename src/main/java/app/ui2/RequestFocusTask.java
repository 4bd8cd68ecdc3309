/*
 * Runnable that moves focus to the given view, so a focus request can be posted to run later.
 */
package app.ui2;

import android.view.View;

public class RequestFocusTask implements Runnable {
    public final View view;

    public RequestFocusTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
    }
}
