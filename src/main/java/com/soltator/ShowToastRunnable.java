package com.soltator;

import android.widget.Toast;

/**
 * Shows a short toast with the given string resource and keeps it as the
 * application's current toast.
 */
public final class ShowToastRunnable implements Runnable {
    public final int messageResId;

    /**
     * @param messageResId resource ID of the string to be displayed as toast message
     */
    public ShowToastRunnable(int messageResId) {
        this.messageResId = messageResId;
    }

    /**
     * Displays a toast message using the app context.
     */
    @Override
    public final void run() {
        int message = messageResId;
        // The toast is kept in CoreApplication.toast, so other code can reach the one currently
        // shown.
        CoreApplication.toast = Toast.makeText(CoreApplication.instance, message, Toast.LENGTH_SHORT);
        CoreApplication.toast.show();
    }
}
