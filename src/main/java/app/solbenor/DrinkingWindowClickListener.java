/*
 * Opens the drinking-window dialog for one wine and vintage when a view is clicked. A single
 * fragment transaction removes any dialog already shown under the same tag, goes on the back stack
 * and shows the new dialog. An analytics event is then logged.
 */
package app.solbenor;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.Analytics;
import com.soltator.dialogfragments.DrinkingWindowDialogFragment;

public final class DrinkingWindowClickListener implements View.OnClickListener {
    public final LogAdapter owner;
    public final int wineId, vintageId;

    @Override
    public final void onClick(View view) {
        LogAdapter logAdapter = this.owner;
        int wineId = this.wineId, vintageId = this.vintageId;
        FragmentManager fragmentManager = logAdapter.activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looked up by the same tag the new dialog is shown under, so a repeat click replaces the
        // open dialog instead of adding a second one.
        Fragment fragment = logAdapter.activity.getSupportFragmentManager().findFragmentByTag("DrinkingWindowDialogFragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // Because the transaction is on the back stack, pressing Back reverses all of it: the new
        // dialog closes and any removed one comes back.
        transaction.addToBackStack(null);
        DrinkingWindowDialogFragment.newInstance(wineId, vintageId).show(transaction, "DrinkingWindowDialogFragment");
        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_DRINKING_WINDOW);
    }

    public DrinkingWindowClickListener(LogAdapter logAdapter, int wineId, int vintageId) {
        this.owner = logAdapter;
        this.wineId = wineId;
        this.vintageId = vintageId;
    }
}
