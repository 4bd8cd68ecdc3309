/*
 * Handles a year tap in SelectVintageActivity's list: it adds a checkmark, saves the year to
 * preferences and marks it selected in the adapter. If the activity holds a vintage, a blocking
 * dialog is shown and a create-vintage request is sent, with VintageSaveCallback handling the
 * result. Otherwise the year, local wine id and wine type are returned as RESULT_OK and the
 * activity finishes.
 */
package app.listeners2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltator.activities.SelectVintageActivity;
import com.soltator.requestbodies.CreateNewVintageBody;

import app.wine.list.VintageListAdapter;
import androidx.core.content.ContextCompat;
import soltator.web.app.R;

public class VintageItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectVintageActivity activity;

    public VintageItemClickListener(SelectVintageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
        String value = (String) adapterView.getItemAtPosition(position);

        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.icon_checkmark);

        TextView txtVintage = view.findViewById(R.id.txtVintage);
        // A row without txtVintage gets no checkmark, but the selection is still stored.
        if (txtVintage != null) {
            txtVintage.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        // Concatenating with "" turns a null item into the string "null".
        activity.preferences.edit().putString("vintage_year",
                "" + value).apply();

        VintageListAdapter vintageAdapter = activity.adapter;
        vintageAdapter.selectedVintage = value;
        vintageAdapter.notifyDataSetChanged();
        if (activity.vintage != null) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.loading_dot));
            // Not cancelable, so the dialog stays up until VintageSaveCallback dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The tapped year string is sent as the new vintage's year for the existing wine id.
            activity.apiService.createNewVintage(activity.vintage.getWine_id(), value, new CreateNewVintageBody())
                    .enqueue(new VintageSaveCallback(activity, progressDialog));
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("vintage_year", value);
            resultIntent.putExtra("local_wine_id", activity.localWineId);
            resultIntent.putExtra("wine_type", activity.wineType);

            activity.setResult(Activity.RESULT_OK, resultIntent);

            activity.supportFinishAfterTransition();
        }
    }
}
