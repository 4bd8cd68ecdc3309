package com.soltator.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.io.File;

/**
 * The photo of a scanned wine list with one selected match at a time. Selecting a match (directly,
 * or with next and previous) reports it to the OnItemClickListener, which shows that match.
 */
public class WineListView extends AdapterView<ListAdapter> {
    public ListAdapter adapter;
    public int selectedPosition = INVALID_POSITION;
    public Bitmap background;
    public final Rect destination = new Rect();

    public WineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedPosition = INVALID_POSITION;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Selects a match; a position outside the list is ignored. */
    @Override
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        selectedPosition = position;
        invalidate();
        performItemClick(this, position, adapter.getItemId(position));
    }

    public void next() {
        setSelection(selectedPosition + 1);
    }

    public void previous() {
        setSelection(selectedPosition - 1);
    }

    /** Lays the photo out again so the selected match stays in view after the space changed. */
    public void centerSelectedItemOnScreen(Object match) {
        requestLayout();
        invalidate();
    }

    /** The photo of the list; a missing file leaves the view empty. */
    public void setBackgroundFile(File file) {
        background = file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            destination.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(background, null, destination, null);
        }
    }
}
