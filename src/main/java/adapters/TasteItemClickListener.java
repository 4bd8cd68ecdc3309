/*
 * Handles a tap on a taste search row. It reads that row's type, table id and name from the
 * adapter's shared cursor and passes them, with any stored preference, to the adapter's
 * SelectionListener. The cursor position is saved and restored around each read, so the position
 * the adapter binds from is left as it was.
 */
package adapters;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import app.wine.WineCategory;

public class TasteItemClickListener extends DebouncedClickListener {

    public final WineTasteSearchAdapter adapter;
    public final WineTasteSearchAdapter.TasteViewHolder holder;

    public TasteItemClickListener(WineTasteSearchAdapter adapter, WineTasteSearchAdapter.TasteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(final View v) {
        WineCategory section;
        // Get type from cursor where we have not moved cursor position

        final WineTasteSearchAdapter adapter = this.adapter;
        final int position = holder.getBindingAdapterPosition();
        // A holder that is no longer bound, for example while its row is being removed, reports
        // NO_POSITION, and the tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        Cursor cursor = adapter.cursor;
        int oldPosition = cursor.getPosition();
        cursor.moveToPosition(position);
        String type = cursor.getString(1);
        cursor.moveToPosition(oldPosition);

        // Column 1 holds the type name written by the query builders. An unrecognised value falls
        // back to the wine style category.
        switch (type) {
            case "WINE_STYLE":
                section = WineCategory.WINE_STYLE;
                break;
            case "REGION":
                section = WineCategory.REGION;
                break;
            case "GRAPE":
                section = WineCategory.GRAPE;
                break;
            default:
                section = WineCategory.WINE_STYLE;
        }


        int cursorPos = adapter.cursor.getPosition();
        adapter.cursor.moveToPosition(holder.getBindingAdapterPosition());
        // Column 2 is the table id and column 3 the name. The preference key joins the type with
        // that id, the same format setPreferences stores.
        final long itemId = adapter.cursor.getLong(2);
        final String categoryName = adapter.cursor.getString(3);
        adapter.cursor.moveToPosition(cursorPos);

        final UserWinePreference preference = adapter.preferences.get(type + itemId);

        // The TypeOf argument is null when the user has no stored preference for this item.
        adapter.listener.onItemSelected(section, itemId, preference != null ? preference.getTypeOf() : null, categoryName);
    }
}
