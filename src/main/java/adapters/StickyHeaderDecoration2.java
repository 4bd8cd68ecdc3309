/*
 * Item decoration for the region list that draws one pinned header over the rows. It finds the
 * first visible item whose type matches 3, shows that item's parent region name, and fades the
 * header in as the row nears the top. The header view is laid out off-screen and painted through a
 * bitmap with the computed alpha.
 */
package adapters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import util.BandTypeResolver;

public class StickyHeaderDecoration2 extends RecyclerView.ItemDecoration {
    public View headerView;
    public TextView headerText;
    public Paint paint = new Paint();

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The header view is inflated once and reused for every draw
        if (headerView == null) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.header_region, parent, false);
            headerText = headerView.findViewById(android.R.id.text1);
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final int headerTop = child.getTop();

            int adapterPosition = parent.getChildAdapterPosition(child);
            // A child without an adapter position ends the whole draw for this frame.
            if (adapterPosition == RecyclerView.NO_POSITION)
                return;
            // The adapter must be a RegionAdapter, and its getItem throws for positions outside
            // the visible list.
            final RegionAdapter.RegionItem item = ((RegionAdapter) parent.getAdapter())
                    .getItem(adapterPosition);
            if (BandTypeResolver.isSame(3, item.type)) {
                headerText.setText(item.parent.wineRegion.name);
                // Only a matching row whose top is less than 150 draws the header; matching rows
                // lower down draw nothing.
                final int actionBarHeight = 150;

                if (headerTop < actionBarHeight) {
                    final int threshold = 50;
                    float alpha = 1f;
                    // For example, headerTop 100 gives alpha (150 - 100) / (150 - 50) = 0.5 and
                    // paint alpha 127; at 50 or less alpha stays 1, which gives 255.
                    if (headerTop > threshold && headerTop <= actionBarHeight) {
                        // The header fades in as the item gets close to the top.
                        alpha = (float) (actionBarHeight - headerTop) / (float) (actionBarHeight
                                - threshold);
                    }

                    //Bitmap creation
                    View header = headerView;
                    c.save();
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
                            View.MeasureSpec.EXACTLY);
                    header.measure(measureSpec, View.MeasureSpec.UNSPECIFIED);
                    final int h = header.getMeasuredHeight();
                    Bitmap bitmapHeader = Bitmap.createBitmap(header.getMeasuredWidth(),
                            header.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas headerCanvas = new Canvas(bitmapHeader);
                    header.layout(0, 0, parent.getWidth(), h);

                    //Here we draw the header bitmap to the original canvas that represents
                    // the recyclerView bounds
                    final int startPadding = 0;
                    // The header sits just above the row, clamped at the list top: row top 120
                    // with header height 80 puts it at 40, and row top 60 puts it at 0.
                    final int top = Math.max(0, headerTop - h);
                    c.translate(startPadding, top);
                    header.draw(headerCanvas);
                    paint.setAlpha((int) (255 * alpha));
                    c.drawBitmap(bitmapHeader, 0, 0, paint);
                    c.restore();
                }

                // Only the first matching row is handled.
                return;
            }
        }
    }
}
