package market.bands;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics.AnalyticsEvent;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.ImageUriResolver;
import app.market.BaseMarketBinder;
import app.network2.SessionManager;
import app.wine.list.PerfectBottleAdapter;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import network.callbacks.TaskCallback;
import retrofit2.Response;
import sections.AdapterContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Market band of the computational top list of the user's country (SuperCardType
 * COMPUTATIONAL_TOP_LISTS): the wines of its first list, titled with the list's name.
 */
public class HighlightBand extends BaseMarketBinder<PerfectBottleAdapter> {
    public final FragmentActivity activity;
    public String topListName;

    public HighlightBand(AdapterContext context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.COMPUTATIONAL_TOP_LISTS;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        Response<List<TopListBackend>> response = SessionManager.getInstance().getApi().getTopLists(CoreApplication.getUserId(), "computational",
                preferences.getString("pref_key_country", "us"), preferences.getString("pref_key_state", null), false).execute();
        List<TopListBackend> topLists = response.isSuccessful() ? response.body() : null;
        if (topLists != null && !topLists.isEmpty() && topLists.get(0).items != null) {
            List<VintageBackend> backends = new ArrayList<>();
            for (TopListItem item : topLists.get(0).items) {
                if (item.vintage != null) {
                    backends.add(item.vintage);
                }
            }
            List<Vintage> vintages = ImageUriResolver.saveAllVintages(backends);
            // As in the other list bands, a single wine is not shown as a band.
            if (vintages != null && vintages.size() > 1) {
                dataSource = new PerfectBottleAdapter(activity, AnalyticsEvent.MARKET_ACTION_BAND,
                        AnalyticsScreen.MARKET_COMPUTATIONAL_TOP_LIST, true, SuperCardType.COMPUTATIONAL_TOP_LISTS);
                dataSource.addVintages(vintages);
                topListName = topLists.get(0).getName();
                callback.onProgress(dataSource);
                return;
            }
        }
        callback.onError();
    }

    @Override
    public String getTitle() {
        return topListName;
    }

    @Override
    public String getBandName() {
        return "Computational top list";
    }
}
