/*
 * Handles a tap on one popup option: it may store the option's value under a shared-preference
 * key, then either hands the value to a supplied OptionListener or, when none is given, has the
 * activity re-apply its settings with a "title: label" message and closes the popup.
 */
package net.sourceforge.ralsario.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import net.sourceforge.ralsario.MainActivity;

/** Click listener for a single item in a popup menu.
 */
public class PopupItemClickListener implements View.OnClickListener {
    public final String label;
    public final String value;
    public final String prefKey;
    public final MainActivity activity;
    public final PopupView.OptionListener listener;
    public final String title;

    public PopupItemClickListener(PopupView view, String label, String value, String prefKey, MainActivity activity, PopupView.OptionListener listener, String title) {
        this.label = label;
        this.value = value;
        this.prefKey = prefKey;
        this.activity = activity;
        this.listener = listener;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // A null prefKey means nothing is persisted; the listener or activity step still runs.
        if( prefKey != null ) {
            // change the camera preference...
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putString(prefKey, value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the settings refresh below already sees the new value.
            editor.apply();
        }
        // With a listener present, this code neither refreshes the activity nor destroys the
        // popup.
        if( listener != null ) {
            listener.onOptionSelected(value);
        }
        else {
            // Example: title "Flash" and label "On" produce the message "Flash: On".
            activity.updateForSettings(true, title + ": " + label, false);
            activity.mainUI.destroyPopup();
        }
    }
}
