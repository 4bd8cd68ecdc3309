/*
 * Clicking this view calls WineStyleAdapter.startStylePageDetail for its adapter, always passing
 * true.
 */
package app.solbenor;

import android.view.View;

public class ExpandAllClickListener implements View.OnClickListener {
    public final WineStyleAdapter adapter;

    public ExpandAllClickListener(WineStyleAdapter wineStyleAdapter) {
        this.adapter = wineStyleAdapter;
    }

    @Override
    public void onClick(View view) {
        WineStyleAdapter.startStylePageDetail(adapter, true);
    }
}
