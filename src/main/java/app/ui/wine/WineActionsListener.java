/*
 * Callback that receives a WineActionsFragment once it is ready.
 */
package app.ui.wine;

import com.soltator.winedetails.WineActionsFragment;

public interface WineActionsListener {
    void onWineActionsReady(WineActionsFragment wineActionsFragment);
}
