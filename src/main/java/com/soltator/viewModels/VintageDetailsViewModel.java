package com.soltator.viewModels;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.contract.SourceProvider;
import app.feed.ApiResult;
import app.feed.CampaignContract;
import app.feed.CampaignManager;
import app.feed.ImageUriResolver;
import app.fragment.error.PostAdapterUpdate;
import app.fragment.error.WarningPoster;
import app.background2.MatchesLoader;
import app.ui.SwitchRunnable;
import app.viewmodel.tasks.VintageDetailsTask;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WinerySponsorship;
import com.soltator.databasemanager.vivinomodels.WinerySponsorshipDao;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.retrofit.TopListInclude;
import com.soltator.tasks.DispatchJob;
import com.soltator.tasks.DispatchTask;
import app.network2.SessionManager;
import app.solbenor.TasteCharacteristicsSection;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import locator.ServiceLocator;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * The wine page's view model (VintageDetailsActivity): loads the vintage named by the page's
 * extras (LOCAL_USER_VINTAGE_ID or VINTAGE_ID), then its parts on a background executor; each
 * part loader counts loadLatch down once.
 */
public class VintageDetailsViewModel extends ViewModel {
    /** The number of part loaders bindVintage starts that count loadLatch down. */
    private static final int LOADERS = 7;

    public final SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
    public final SoltatorGoRestInterface restInterface = api;
    public final SharedPreferences preferences = CoreApplication.instance.getPreferences();
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final CampaignContract campaignContract = new CampaignManager(api, preferences,
            ServiceLocator.get(CoreApplication.instance, SourceProvider.class).getSource());
    public CountDownLatch loadLatch = new CountDownLatch(LOADERS);
    public Vintage vintage;
    public UserVintage userVintage;
    public Long userVintageLocalId;
    /** The page's vintage, set by the page before it asks for widgets. */
    public Object filterContext;
    public final TasteCharacteristicsSection.TasteState tasteData = new TasteCharacteristicsSection.TasteState();
    public final MutableLiveData<Vintage> liveVintage = new MutableLiveData<>();
    public final MutableLiveData<UserVintage> liveUserVintage = new MutableLiveData<>();
    public final MutableLiveData<List> highlights = new MutableLiveData<>();
    public final MutableLiveData tasteCharacteristics = new MutableLiveData();
    public final MutableLiveData batchLiveData = new MutableLiveData();
    public final MutableLiveData priceLiveData = new MutableLiveData();
    public final MutableLiveData<List<WinerySponsorship>> sponsorships = new MutableLiveData<>();
    public final MutableLiveData contentWidgets = new MutableLiveData();
    public final MutableLiveData campaignWidget = new MutableLiveData();

    public VintageDetailsViewModel(SavedStateHandle handle) {
        executor.execute(new PostAdapterUpdate(this, handle, 15));
    }

    /** Fetches the vintage from the server into the local database, then binds it (blocking). */
    public void loadVintage(long vintageId) {
        try {
            Response<VintageBackend> response = api.getVintageDetails(String.valueOf(vintageId), true,
                    TopListInclude.reference, true, null, null, SessionManager.getStateCode(), true).execute();
            if (response.isSuccessful() && response.body() != null) {
                ImageUriResolver.saveVintageBackend(response.body(), false);
                Vintage loaded = DatabaseHelper.getVintageDao2().load(vintageId);
                if (loaded != null) {
                    bindVintage(CoreApplication.instance.getResources(), loaded, true);
                }
            }
        } catch (IOException e) {
            Log.e("VintageDetailsViewModel", "IOException", e);
        }
    }

    /** Shows the vintage and starts loading its parts (reviews, taste, winery, prices, ...). */
    public void bindVintage(Resources resources, Vintage vintage, boolean noCorrections) {
        this.vintage = vintage;
        liveVintage.postValue(vintage);
        Wine wine = vintage.getLocal_wine();
        // The price loader needs the wine, the two winery loaders its winery id (a wine a user added has none).
        boolean hasWinery = wine != null && wine.getWinery_id() != null;
        loadLatch = new CountDownLatch(LOADERS - (wine != null ? 0 : 1) - (hasWinery ? 0 : 2));
        executor.execute(new VintageDetailsTask(this, vintage, 0));
        executor.execute(new VintageDetailsTask(this, vintage, 1));
        executor.execute(new MatchesLoader(this, vintage, 13));
        executor.execute(new WarningPoster(this, vintage, 12));
        executor.execute(new PostAdapterUpdate(this, vintage, 16));
        if (hasWinery) {
            executor.execute(new DispatchTask(this, vintage, wine, 6));
            executor.execute(new DispatchJob(this, vintage, wine, 5));
        }
        if (wine != null) {
            executor.execute(new DispatchTask(this, resources, wine, 7));
        }
        if (noCorrections) {
            executor.execute(new SwitchRunnable(this, vintage, 15));
        }
    }

    /** The stored sponsorships of the winery (a sponsored winery's page shows them). */
    public void fetchWinerySponsorship(long vintageId, long wineryId) {
        sponsorships.postValue(DatabaseHelper.getWinerySponsorshipDao2().queryBuilder()
                .where(WinerySponsorshipDao.Properties.WineryId.eq(wineryId)).list());
    }

    /** Counts the widget as shown and hands it to the page. */
    public void prepareWidget(ContentWidget contentWidget) {
        ((CampaignManager) campaignContract).recordDisplay(contentWidget.type, contentWidget);
        campaignWidget.postValue(new ApiResult.Success<>(contentWidget));
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
