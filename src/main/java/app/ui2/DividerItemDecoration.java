/*
 * Draws a divider drawable between RecyclerView rows. Every row except the adapter's first
 * reserves top space equal to the drawable's intrinsic height, and onDraw paints the drawable
 * under every visible child but the last, starting leftInset pixels in from the left padding.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;

    public int leftInset;

    public DividerItemDecoration(Drawable divider, int leftInset, int rightInset) {
        this.divider = divider;
        this.leftInset = leftInset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int position = layoutParams.getViewLayoutPosition();

        // The rect is reset first because RecyclerView reuses it across calls.
        outRect.set(0, 0, 0, 0);

        // The first adapter item gets no gap, so no divider appears above the list.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }

        outRect.top = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left, right, top, bottom;
        left = parent.getPaddingLeft();
        right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) { // Omit last item
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin; for example, a bottom of 200, a
            // margin of 8 and an intrinsic height of 2 give vertical bounds 208 to 210.
            top = child.getBottom() + layoutParams.bottomMargin;
            bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left + leftInset, top, right + 0, bottom);
            divider.draw(canvas);
        }
    }
}
