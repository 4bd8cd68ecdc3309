/*
 * Opens the style detail screen for a tapped row in the all-styles list, passing the style id and
 * the source screen's name.
 */
package app.listeners2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.activities.StylePageDetailActivity;

public class StylesItemClickListener implements AdapterView.OnItemClickListener {
    public final AllWinesStylesActivity activity;

    public StylesItemClickListener(AllWinesStylesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored entirely until the user's styles have been loaded.
        boolean hasStyles = this.activity.userWineStyles != null;
        if (hasStyles) {
            // Negative positions are ignored before the adapter is queried.
            if (position < 0) {
                return;
            }

            ListAdapter adapter = this.activity.mainListView.getAdapter();
            // The item is read from the activity's main list adapter, not from the clicked
            // AdapterView.
            Object item = adapter.getItem(position);
            boolean isNull = item == null;
            // The id stays 0 when the item is null or is neither style type, and the detail screen
            // still opens with id 0.
            long styleId = 0L;
            if (!isNull) {
                boolean isUserStyle = item instanceof UserWineStyle;
                if (isUserStyle) {
                    // User styles carry the style id in a separate field, while plain styles use
                    // their own id.
                    styleId = ((UserWineStyle)item).getStyle_id();
                } else {
                    boolean isStyle = item instanceof WineStyle;
                    if (isStyle) {
                        styleId = ((WineStyle)item).getId();
                    }
                }
            }

            Context context = (Context)this.activity;
            Intent intent = new Intent(context, StylePageDetailActivity.class);
            intent.putExtra("object_id", styleId);
            intent.putExtra("from", "AllWinesStylesActivity");
            Context startContext = (Context)this.activity;
            startContext.startActivity(intent);
        }

    }
}
