/*
 * Handles a tap in the wine type list: it stores the chosen type, marks the row with a checkmark,
 * updates the adapter's selection and closes the screen shortly after.
 */
package app.listeners2;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltator.activities.SelectWineTypeActivity;
import com.soltator.databasemanager.othermodels.WineType;

import androidx.core.content.ContextCompat;
import soltator.web.app.R;

public class WineTypeItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectWineTypeActivity activity;

    public WineTypeItemClickListener(SelectWineTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WineType selectedWineType = (WineType) parent.getItemAtPosition(position);
        // The enum name is saved under wine_type in the private wine_list preferences, and apply
        // writes it in the background.
        this.activity.getSharedPreferences("wine_list", 0).edit().putString("wine_type", selectedWineType.name()).apply();
        ((TextView) view.findViewById(R.id.txtWineType)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this.activity, R.drawable.icon_checkmark), null);
        this.activity.adapter.selectedType = selectedWineType;
        this.activity.adapter.notifyDataSetChanged();
        // Closing is delayed by 100 ms through a Handler on the current thread, so the redrawn
        // list shows the selection before the activity finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WineTypeItemClickListener.this.activity.finish();
            }
        }, 100);
    }
}
