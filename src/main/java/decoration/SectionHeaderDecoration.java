package decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.ColorSet;

/**
 * Leaves room above each row that starts a section and draws the section's title there; when
 * sticky, the title of the section at the top of the list stays drawn at the top.
 */
public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface Callbacks {
        boolean isSectionStart(int position);

        CharSequence getSectionTitle(int position);

        default int getHeaderId(int position) {
            return 0;
        }

        /** The section's colours (the header is drawn on its bright colour), or null for white. */
        default ColorSet getSectionColor(int position) {
            return null;
        }

        /** Extra space in pixels before the section's title. */
        default int getSectionPadding(int position) {
            return 0;
        }
    }

    public final int headerHeight;
    public final boolean sticky;
    public final Callbacks callbacks;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint();

    public SectionHeaderDecoration(int headerHeight, boolean sticky, Callbacks callbacks) {
        this.headerHeight = headerHeight;
        this.sticky = sticky;
        this.callbacks = callbacks;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(headerHeight / 2f);
        backgroundPaint.setColor(Color.WHITE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && callbacks.isSectionStart(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int previousTop = Integer.MAX_VALUE;
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean first = i == 0;
            if (callbacks.isSectionStart(position) || (sticky && first)) {
                int top = child.getTop() - headerHeight;
                if (sticky && first) {
                    // The top header stays in place until the next section's header pushes it up.
                    top = Math.min(Math.max(0, top), previousTop - headerHeight);
                }
                drawHeader(c, parent, top, position);
                previousTop = top;
            }
        }
    }

    public void drawHeader(Canvas c, RecyclerView parent, int top, int position) {
        CharSequence title = callbacks.getSectionTitle(position);
        ColorSet colorSet = callbacks.getSectionColor(position);
        backgroundPaint.setColor(colorSet != null ? ContextCompat.getColor(parent.getContext(), colorSet.bright) : Color.WHITE);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, backgroundPaint);
        if (title != null) {
            c.drawText(title.toString(), parent.getPaddingLeft() + callbacks.getSectionPadding(position) + headerHeight / 2f, top + headerHeight * 0.7f, textPaint);
        }
    }
}
