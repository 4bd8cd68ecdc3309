/*
 * Fades a header text in and out as a list scrolls, based on how far the top of the list's first
 * item sits from a pixel threshold. On each scroll it reads the first visible view's top and sets
 * the header's alpha from it. It enables the header's click listener only while list position 0 is
 * showing and at or below the fade start; in every other case it sets alpha to zero and clears the
 * listener.
 */
package app.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

/**
 * Show and hide the shipping preference text header when scrolling.
 */
public class ShipToScrollListener2 extends RecyclerView.OnScrollListener {
    public final Context context;
    public final Float threshold;
    public final TextView headerText;
    public final View.OnClickListener headerClickListener;

    public ShipToScrollListener2(ShipToController addressValidator, Context context, Float threshold, TextView headerText, View.OnClickListener headerClickListener) {
        this.context = context;
        this.threshold = threshold;
        this.headerText = headerText;
        this.headerClickListener = headerClickListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The cast requires the RecyclerView to use a LinearLayoutManager; any other layout
        // manager throws here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // The fade spans this dimension, so alpha climbs from 0 to 1 over this many pixels of
        // scroll.
        final float itemHeight = context.getResources().getDimension(R.dimen.ship_to_display_delta);
        // first transparent
        final float firstTransparentY = threshold - itemHeight;
        final View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // skip this update when the first view is not available
        if (firstVisibleView == null) {
            return;
        }
        float top = firstVisibleView.getTop();
        if (firstVisibleItemPosition == 0 && top >= firstTransparentY) {
            // Example: threshold 100 and itemHeight 40 give firstTransparentY 60, so top 80 gives
            // alpha (80-60)/40 = 0.5, and top 100 gives 1.
            final float alpha = (top - firstTransparentY) / itemHeight;
            headerText.setAlpha(alpha);
            headerText.setOnClickListener(headerClickListener);
        } else {
            // zero out the alpha and remove listener
            headerText.setAlpha(0);
            headerText.setOnClickListener(null);
        }
    }
}
