/*
 * Opens the style page detail for the owning adapter when its view is clicked, passing true
 * through startStylePageDetail.
 */
package app.solbenor;

import android.view.View;

public class RankingToggleClickListener implements View.OnClickListener {

    public final WineStyleAdapter owner;

    public RankingToggleClickListener(WineStyleAdapter wineStyleAdapter) {
        this.owner = wineStyleAdapter;
    }

    @Override
    public void onClick(View v) {
        WineStyleAdapter.startStylePageDetail(owner, true);
    }
}
