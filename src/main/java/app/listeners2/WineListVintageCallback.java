/*
 * Fills WineListForChangeWine's list from a vintage search response. A successful body is resolved
 * item by item against the local vintage table inside one transaction, saving missing vintages
 * first. The results are shown as a single matching-wines section in a new SectionedAdapter, while
 * an empty result shows a footer header carrying the uppercased query. When the screen came from
 * CaptureCameraActivity, a no-match message replaces the list either way. Call failures and error
 * statuses show the offline screen, with connectivity text for HTTP 500 and 503 and no-internet
 * text otherwise.
 */
package app.listeners2;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import app.feed.ColorUtils;
import app.feed.ImageUriResolver;
import app.wine.list.SectionedAdapter;
import app.wine.list.WineVintageAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class WineListVintageCallback implements Callback<List<VintageBackend>> {
    public final WineListForChangeWine activity;
    public WineListVintageCallback(WineListForChangeWine activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<List<VintageBackend>> apiCall, Throwable throwable) {
        // progressBar is null-checked here, but offlineScreen and the two text views are used
        // directly.
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.GONE);

        activity.offlineScreen.setVisibility(View.VISIBLE);
        activity.txtErrorMessage.setText(activity.getString(R.string.no_internet_connection));
        activity.txtTryAgain.setText(activity.getString(R.string.try_again_when_you_are_online));
    }

    @Override
    public void onResponse(Call<List<VintageBackend>> apiCall, Response<List<VintageBackend>> apiResponse) {
        if (apiResponse.isSuccessful()) {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
            ArrayList<Vintage> vintages = new ArrayList<>();
            // All loads and saves share one transaction. endTransaction in the finally block runs
            // even if a load or save throws, and the work is committed only when
            // setTransactionSuccessful was reached.
            DatabaseHelper.beginNonExclusiveTransaction();

            try {
                // Each item is looked up by id and, if absent, saved and loaded again, so the
                // vintages list keeps the response order.
                for (VintageBackend vintageBackend : apiResponse.body()) {
                    Vintage vintage = DatabaseHelper.getVintageDao2().load((long) vintageBackend.getId());

                    if (vintage == null) {
                        ImageUriResolver.saveVintageBackend(vintageBackend, false);
                        vintage = DatabaseHelper.getVintageDao2().load((long) vintageBackend.getId());
                    }

                    vintages.add(vintage);
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();

            }

            // A new SectionedAdapter is built on every successful response, even an empty one, but
            // it is attached only when there are results.
            activity.searchAdapter = new SectionedAdapter(activity);

            if (vintages.size() > 0) {
                WineVintageAdapter vintageAdapter = new WineVintageAdapter(activity, R.layout.changewinelist_item, vintages);
                activity.searchAdapter.addSection(activity.getString(R.string.matching_wines_caps), vintageAdapter);

                activity.wineListView.setVisibility(View.VISIBLE);
                activity.noWineMatchText.setVisibility(View.GONE);

                // The footer's separator is hidden when results exist and shown when there are
                // none.
                if (activity.addWineFooter != null) {
                    RelativeLayout rl = activity.addWineFooter.findViewById(R.id.serprator);
                    if (rl != null)
                        rl.setVisibility(View.GONE);
                }

                activity.wineListView.setAdapter(activity.searchAdapter);

                activity.progressBar.setVisibility(View.GONE);
            } else {
                if (activity.addWineFooter != null) {
                    activity.addWineFooter.findViewById(R.id.serprator).setVisibility(View.VISIBLE);

                    TextView listHeader = activity.addWineFooter.findViewById(R.id.txtListSeparator);
                    // For example, the query "rioja" gives the matching-wines text followed by "
                    // RIOJA" at 12sp.
                    listHeader.setText(activity.getString(R.string.matching_wines_caps) + " " + activity.searchView.getQuery().toString().toUpperCase());
                    listHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                activity.progressBar.setVisibility(View.GONE);
                // Setting a null adapter empties the list instead of keeping earlier results.
                activity.wineListView.setAdapter(null);
            }
            // For the camera origin the list is hidden even when vintages were found, and the
            // no-match text is shown.
            if (!TextUtils.isEmpty(activity.fromActivity) && TextUtils.equals(activity.fromActivity, "CaptureCameraActivity")) {
                String query = activity.searchView.getQuery().toString().toUpperCase();
                activity.wineListView.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
                activity.noWineMatchText.setVisibility(View.VISIBLE);
                String str = activity.getResources().getString(R.string.no_wines_found_matching);

                // The query is HTML-escaped before it goes into the font markup, so characters
                // such as < or & display as text. The two colors are turned into hex strings from
                // resources.
                String displayText = "<font color=" + ColorUtils.getHexString(activity, R.color.smoke) + ">" + str + "</font><br><font color=" + ColorUtils.getHexString(activity, R.color.smoke_light) + ">" + TextUtils.htmlEncode(query) + "</font>";
                activity.noWineMatchText.setText(Html.fromHtml(displayText));
            }
        } else {

            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
            activity.offlineScreen.setVisibility(View.VISIBLE);
            // The raw response code decides the text: 500 and 503 get the connectivity strings,
            // and every other code gets the no-internet strings.
            switch (apiResponse.raw().code()) {
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    activity.txtErrorMessage.setText(activity.getString(R.string.networkconnectivity_title));
                    activity.txtTryAgain.setText((activity.getString(R.string.networkconnectivity_desc)));
                    break;

                default:
                    activity.txtErrorMessage.setText(activity.getString(R.string.no_internet_connection));
                    activity.txtTryAgain.setText(activity.getString(R.string.try_again_when_you_are_online));
            }

        }
    }
}
