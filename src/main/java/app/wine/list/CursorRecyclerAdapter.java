/*
 * Feeds a RecyclerView from a database Cursor, with subclasses binding one row at a time in
 * bindView after onBindViewHolder has moved the cursor to the item's position. dataValid tracks
 * whether the current cursor can be read. It is cleared when there is no cursor or the cursor
 * reports invalidation, and set again when the cursor reports a change, each time with a full
 * refresh. Item ids come from the cursor's "_id" column, and stable ids are always on.
 */
package app.wine.list;

import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public boolean dataValid;

    public int rowIdColumn;

    public Cursor cursor;

    public final DataSetObserver changeObserver;

    public CursorRecyclerAdapter(Cursor cursor) {
        this.cursor = cursor;
        this.dataValid = this.cursor != null ? true : false;
        // getColumnIndex gives -1 when there is no "_id" column, whereas swapCursor uses the
        // lookup that throws.
        this.rowIdColumn = this.dataValid ? this.cursor.getColumnIndex("_id") : -1;
        this.changeObserver = new CursorChangeObserver();
        if (this.cursor != null)
            this.cursor.registerDataSetObserver(changeObserver);
    }

    /**
     * Unlike swapCursor, this closes the replaced cursor, so callers must not use it afterwards.
     */
    public void changeCursor(Cursor cursor) {
        Cursor prevCursor = swapCursor(cursor);
        if (prevCursor != null)
            prevCursor.close();
    }

    /**
     * Returns the replaced cursor for the caller to own, or null when the same cursor is passed
     * again or there was none before. The observer moves from the old cursor to the new one, so
     * only the current cursor drives refreshes.
     */
    public Cursor swapCursor(Cursor nextCursor) {
        if (nextCursor == cursor)
            return null;
        Cursor parsedCursor = null;
        if (cursor != null) {
            if (changeObserver != null)
                cursor.unregisterDataSetObserver(changeObserver);
            parsedCursor = cursor;
        }
        cursor = nextCursor;
        if (cursor != null) {
            if (changeObserver != null)
                cursor.registerDataSetObserver(changeObserver);
            rowIdColumn = cursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
        }
        return parsedCursor;
    }

    @Override
    public int getItemCount() {
        // A closed or absent cursor counts as an empty list.
        if (dataValid && cursor != null && !cursor.isClosed())
            return cursor.getCount();
        return 0;

    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!dataValid)
            throw new IllegalStateException("this should only be called when the cursor is valid");
        if (!cursor.moveToPosition(position))
            throw new IllegalStateException("couldn't move cursor to position " + position);
        bindView(holder, cursor);
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && !cursor.isClosed()) {
            if (cursor.moveToPosition(position)) {
                // Reads the row's "_id"; a position the cursor cannot reach gives id 0.
                return cursor.getLong(rowIdColumn);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Ignores the argument and always enables stable ids, since ids come from "_id".
        super.setHasStableIds(true);
    }

    public abstract void bindView(VH holder, Cursor cursor);

    public class CursorChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
