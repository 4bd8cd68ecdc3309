/*
 * Fades the owner's ship-to container in and out as a RecyclerView scrolls. The container is
 * clickable only while the first item sits within the fade band.
 */
package app.feed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

public class ShipToScrollListener extends RecyclerView.OnScrollListener {

    public final Context context;
    public final View.OnClickListener clickListener;
    public final Float threshold;
    public final ShipToController owner;

    public ShipToScrollListener(ShipToController owner, Context context, Float threshold, View.OnClickListener clickListener) {
        super();
        this.owner = owner;
        this.context = context;
        this.threshold = threshold;
        this.clickListener = clickListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Assumes a LinearLayoutManager; any other layout manager throws ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        float delta = context.getResources().getDimension(R.dimen.ship_to_display_delta);
        // The fade band starts delta below threshold, and alpha is (top - scrollValue) / delta.
        // With threshold 100 and delta 40, scrollValue is 60: a top of 80 gives alpha 0.5, and a
        // top of 50 hides the container.
        float scrollValue = threshold - delta;
        View childAt = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);

        // With no view at that position, as in an empty list, the container keeps its last alpha
        // and click listener.
        if (childAt != null) {
            float scrolledTop = childAt.getTop();

            if (firstVisibleItemPosition == 0 && scrolledTop >= scrollValue) {
                owner.shipToContainer.setAlpha((scrolledTop - scrollValue) / delta);
                owner.shipToContainer.setOnClickListener(clickListener);
            } else {
                owner.shipToContainer.setAlpha(0);
                owner.shipToContainer.setOnClickListener(null);
            }
        }
    }
}
