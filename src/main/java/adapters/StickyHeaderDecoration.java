/*
 * Item decoration that draws a country header pinned over the top of a region list. It inflates
 * one reusable header holder on the first draw. For each visible child of a header-type item
 * scrolled to or past the top edge, it binds that item's country, or its parent's, into the holder
 * and draws it over the list.
 */
package adapters;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import util.BandTypeResolver;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public RegionAdapter.CountryViewHolder header;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Created lazily because the parent is first available here; the same holder is rebound
        // for every draw.
        if (header == null) {
            header = new RegionAdapter.CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);

            // A child without an adapter position stops the whole pass, not just that child.
            if (pos == RecyclerView.NO_POSITION) return;
            // The list's adapter must be a RegionAdapter; any other adapter makes this cast throw.
            RegionAdapter adapter = (RegionAdapter) parent.getAdapter();

            RegionAdapter.RegionItem item = adapter.getItem(pos);

            if (BandTypeResolver.matches(1, item.type) || BandTypeResolver.matches(2, item.type)) {
                //Draw sticky headers
                if (item.position > 0 && child.getTop() <= 0 && !BandTypeResolver.matches(2, item.type)) {
                    RegionAdapter.bindCountryHeader(parent.getContext(), item, header.regionsIn, header.count);
                    drawHeader(c, child, header.itemView, parent);
                } else if (item.parent != null && item.parent.position > 0 && child.getTop() <= 0) {
                    RegionAdapter.bindCountryHeader(parent.getContext(), item.parent, header.regionsIn, header.count);
                    drawHeader(c, child, header.itemView, parent);
                }

            }
        }
    }

    public final void drawHeader(Canvas c, View child, View headerView, View parent) {
        c.save();
        // Measures at the list's full width with free height, then lays out at that size so the
        // view can draw without being attached.
        headerView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        headerView.layout(0, 0, parent.getWidth(), height);
        // Callers only draw when the child's top is at or above 0, so this offset is 0. For
        // example, a child at top -30 with a 48 pixel header gives max(0, -78), pinning the header
        // at the list top.
        c.translate(0, Math.max(0, (child.getTop() - height)));
        headerView.draw(c);
        c.restore();
    }
}
