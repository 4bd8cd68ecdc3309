/*
 * A Runnable whose kind picks the action and how target is cast. Kind 0 treats target as a
 * LocationSettingsChecker: it shows value as a message resource in a red snackbar, then cancels
 * the host. Any other kind treats target as a QuizActivity: it scrolls its list to position value,
 * refreshes the adapter and turns horizontal scrolling off. Both paths touch views, so it must run
 * on the UI thread.
 */
package app.checkout2;

import android.graphics.Color;

import app.checkout.listeners.AddressFinderCallback;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.wine_adventure.activities.QuizActivity;

public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The constructor takes value before kind; swapping them picks the wrong branch.
     */
    public UiTask(Object receiver, int value, int kind) {
        this.kind = kind;
        this.target = receiver;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LocationSettingsChecker locationSettingsChecker = (LocationSettingsChecker) this.target;
                int messageId = this.value;
                // A duration of 0 is Snackbar.LENGTH_LONG.
                Snackbar snackbar = Snackbar.make(((AddressFinderCallback) locationSettingsChecker.host).activity.findViewById(android.R.id.content), messageId, 0);
                snackbar.setTextColor(Color.RED);
                snackbar.show();
                ((AddressFinderCallback) locationSettingsChecker.host).onCancel();
                break;
            }
            default: {
                QuizActivity quizActivity = (QuizActivity) this.target;
                int position = this.value;
                quizActivity.recyclerView.scrollToPosition(position);
                quizActivity.recyclerView.getAdapter().notifyDataSetChanged();
                quizActivity.horizontalScrollEnabled = false;
            }
        }
    }
}
