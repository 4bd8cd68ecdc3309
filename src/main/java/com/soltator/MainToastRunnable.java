package com.soltator;

import android.widget.Toast;

/**
 * Shows a long toast with the given string resource using the application instance.
 */
public final class MainToastRunnable implements Runnable {

    public final int messageResId;

    public MainToastRunnable(int messageResId) {
        this.messageResId = messageResId;
    }

    public final void run() {
        // This relies on MyApplication.onCreate having already set instance.
        Toast.makeText(MyApplication.instance, messageResId, Toast.LENGTH_LONG).show();
    }
}
