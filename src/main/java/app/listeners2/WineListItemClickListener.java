/*
 * Handles taps in WineListForChangeWine's list by item type. A SearchWines item returns a result
 * with its wine id and a year at once. A Vintage item is stored on the activity, with backend
 * results saved locally first. The activity then either returns the user vintage's year or starts
 * SelectVintageActivity for a result. Items of any other type are ignored.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.feed.ImageUriResolver;
import com.soltator.activities.SelectVintageActivity;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.SearchWines;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public class WineListItemClickListener implements AdapterView.OnItemClickListener {
    public final WineListForChangeWine activity;

    public WineListItemClickListener(WineListForChangeWine wineListForChangeWine) {
        this.activity = wineListForChangeWine;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Object item = paramAdapterView.getItemAtPosition(paramInt);
        // The vintage_name extra may be absent; it serves as the fallback year in the search
        // branch and is forwarded to year selection.
        String str = this.activity.getIntent().getStringExtra("vintage_name");
        if (item instanceof SearchWines) {
            paramInt = WineListForChangeWine.RESULT_NONE;
            this.activity.wineId = ((SearchWines)item).wine_id;
            Intent resultIntent = new Intent();
            // Without the user vintage's local year, the vintage_name extra is sent as
            // vintage_year, and it may be null.
            UserVintage userVintage = this.activity.userVintage;
            // The year of the user vintage's local vintage is used when there is one.
            resultIntent.putExtra("vintage_year", userVintage != null && userVintage.getLocal_vintage() != null ? userVintage.getLocal_vintage().getYear() : str);
            resultIntent.putExtra("wine_id", this.activity.wineId);
            this.activity.setResult(Activity.RESULT_OK, resultIntent);
            this.activity.supportFinishAfterTransition();
        } else if (item instanceof Vintage) {
            paramInt = WineListForChangeWine.RESULT_NONE;
            // Backend results are persisted with saveVintageBackend before use, while plain
            // Vintage items are stored as they are.
            if (item instanceof VintageBackend) {
                this.activity.vintage = ((VintageBackend)item);
                ImageUriResolver.saveVintageBackend((VintageBackend)item, false);
            } else {
                this.activity.vintage = (Vintage)item;
            }
            // Finishing at once requires a non-empty year; the result pairs that year with the
            // wine id of the vintage just selected.
            if (this.activity.userVintage != null && this.activity.userVintage.getLocal_vintage() != null && !TextUtils.isEmpty(this.activity.userVintage.getLocal_vintage().getYear())) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("vintage_year", this.activity.userVintage.getLocal_vintage().getYear());
                resultIntent.putExtra("wine_id", this.activity.vintage.getWine_id());
                this.activity.setResult(Activity.RESULT_OK, resultIntent);
                this.activity.supportFinishAfterTransition();
            } else {
                // Otherwise a year is chosen in SelectVintageActivity, and its result reaches this
                // activity's onActivityResult under request code 2.
                Intent intent = new Intent(this.activity, SelectVintageActivity.class);
                if (!TextUtils.isEmpty(str)) {
                    intent.putExtra("vintage_name", str);
                }
                intent.putExtra("from", "WineListForChangeWine");
                // The mask id is sent only when the caller set ARG_HANDLE_VINTAGE_MASK.
                if (this.activity.getIntent().getBooleanExtra("ARG_HANDLE_VINTAGE_MASK", false) && this.activity.vintage != null) {
                    intent.putExtra("ARG_VINTAGE_ID_FOR_MASK", this.activity.vintage.getId());
                }
                Vintage selectedVintage = this.activity.vintage;
                paramInt = ImageUriResolver.DEFAULT_VALUE;
                // VINTAGE_TYPE is null when the selected vintage has no local wine.
                intent.putExtra("VINTAGE_TYPE", selectedVintage != null && selectedVintage.getLocal_wine() != null ? selectedVintage.getLocal_wine().getVintage_type() : null);
                this.activity.startActivityForResult(intent, 2);
            }
        }
    }
}
