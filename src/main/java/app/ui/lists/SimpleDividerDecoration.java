/*
 * Item decoration that reserves space above every item, including the first, equal to the
 * divider's intrinsic height, then draws the divider across the full width in that space.
 */
package app.ui.lists;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    public final Drawable divider;

    public SimpleDividerDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.getViewLayoutPosition();
        // Clears every side, then sets only the top gap.
        outRect.set(0, 0, 0, 0);

        outRect.top = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = 0;
        int right = parent.getWidth();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The divider's bottom edge sits at the child's top minus its top margin, and the
            // divider extends upward by its intrinsic height, filling the gap set in
            // getItemOffsets.
            int top = view.getTop() - params.topMargin;
            int bot = top - divider.getIntrinsicHeight();
            divider.setBounds(left, bot, right, top);
            divider.draw(c);
        }
    }
}
