/*
 * On click, asks the profile activity to open the terms of use web page and passes a label along
 * with the address.
 */
package app.listeners2;

import android.view.View;

import app.callbacks.ClickListener;
import com.soltator.activities.NewProfileActivity;

public final class TermsClickListener implements ClickListener {
    public final NewProfileActivity activity;

    public TermsClickListener(NewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openWebPage("https://www.wineapp.example/terms", "Android - Terms of use");
    }
}
