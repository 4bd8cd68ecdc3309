/*
 * Keeps a running vertical scroll offset by adding every dy the RecyclerView reports.
 */
package app.ui.lists;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollPositionTracker extends RecyclerView.OnScrollListener {

    public int scrollPositionY = 0;

    public void restoreState(Bundle savedInstanceState) {
        // A missing key reads as 0; a null bundle throws.
        scrollPositionY = savedInstanceState.getInt("scroll_position_y_state");
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollPositionY += dy;
    }

}
