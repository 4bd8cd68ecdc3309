/*
 * Builds a taste-preference band for a style, grape or region the user is interested in, with a
 * concrete subclass supplying the preference's display name. load fetches the user's wine
 * preference profile and picks one matching preference at random. For grapes it also fetches grape
 * details. It then runs an explore query filtered on that object and hands a PerfectBottleAdapter
 * to the callback. objectId, grape, preferenceName and declaredPreference are set during load and
 * read by getTitle and getPreferenceName, so they hold values only after a load.
 */
package market.bands;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import analytics.Analytics;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.CurrencyResolver;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.market.BaseMarketBinder;
import app.network2.SessionManager;
import app.perf.Logger2;
import app.repository.ReviewRepository;
import app.vintage.ui.HeaderPresenter;
import app.wine.list.PerfectBottleAdapter;
import sections.AdapterContext;
import retrofit2.Response;
import network.callbacks.TaskCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TasteBand extends BaseMarketBinder<PerfectBottleAdapter> {

    public final FragmentActivity activity;
    public final TastePreferenceType type;
    public boolean declaredPreference;
    public GrapeDeepdive grape;
    public String preferenceName;
    public long objectId;

    /**
     * Each type ties the key used in the band name to the object type that profile entries are
     * matched against.
     */
    public enum TastePreferenceType {
        STYLE("style", ObjectTypeId.STYLE),
        GRAPE("grape", ObjectTypeId.GRAPE),
        REGION("region", ObjectTypeId.REGION);

        public final String key;
        public final ObjectTypeId objectType;

        TastePreferenceType(String key, ObjectTypeId objectType) {
            this.key = key;
            this.objectType = objectType;
        }
    }

    public TasteBand(AdapterContext adapterContext, FragmentActivity activity, TastePreferenceType type) {
        super(adapterContext);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public SuperCardType getBandType() {
        // Every current constant returns inside the switch; the trailing return gives the method a
        // result after an enum switch, as the compiler requires.
        switch (type) {
            case STYLE:
                return SuperCardType.STYLE_TASTE_PREFERENCE;

            case GRAPE:
                return SuperCardType.GRAPE_TASTE_PREFERENCE;

            case REGION:
                return SuperCardType.REGION_TASTE_PREFERENCE;
        }
        return SuperCardType.STYLE_TASTE_PREFERENCE;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        // Every exit other than the early return below ends in onError, including failed
        // responses, an empty profile and any exception thrown along the way.
        String userId = String.valueOf(CoreApplication.getUserId());

        Response<WinePreferenceProfileBackend> profileResponse = SessionManager.getInstance().getApi().getWinePreferenceProfile(userId).execute();

        if (profileResponse.isSuccessful()) {
            WinePreferenceProfileBackend profile = profileResponse.body();
                // A null profile body throws inside this try and so ends in onError instead of
                // escaping load.
                try {
                    Logger2.storeProfile(CoreApplication.getUserId(), profileResponse.body());
                    if (profile.interested != null && !profile.interested.isEmpty()) {

                        ArrayList<UserWinePreferenceBackend> candidates = new ArrayList<>();

                        for (UserWinePreferenceBackend u : profile.interested) {
                            if (type.objectType.equals(u.objectTypeId)) {
                                candidates.add(u);
                            }
                        }

                        if (!candidates.isEmpty()) {
                            // Shuffling and taking the first entry picks one matching preference
                            // at random, so successive loads can show different ones.
                            Collections.shuffle(candidates);

                            final UserWinePreferenceBackend chosenPreference = candidates.get(0);
                            objectId = chosenPreference.objectId;

                            // Grape details are fetched only for the grape type and before
                            // getPreferenceName, so a subclass can read grape; a failed grape call
                            // leaves grape unchanged.
                            if (TastePreferenceType.GRAPE.equals(type)) {
                                Response<GrapeDeepdive> grapeResponse = SessionManager.getInstance().getApi().getGrape(objectId).execute();
                                if (grapeResponse.isSuccessful()) {
                                    grape = grapeResponse.body();
                                }
                            }

                            preferenceName = getPreferenceName();

                            // The preference counts as declared when it comes from ratings or is
                            // typed as declared; this choice sets the wording in getTitle.
                            declaredPreference = (Source.RATINGS.equals(chosenPreference.source) || TypeOf.DECLARED.equals(chosenPreference.typeOf));

                            // The chosen id fills only the filter slot that matches the type, and
                            // the grape case also sets the varietal grape filter; every other
                            // argument is a fixed value.
                            Response<ExploreResult> exploreResultApiResponse = SessionManager.getInstance().getApi().exploreUWPP(TastePreferenceType.STYLE.equals(type) ? Collections.singletonList(objectId) : null, null, null,
                                    TastePreferenceType.GRAPE.equals(type) ? Collections.singletonList(objectId) : null, null,
                                    TastePreferenceType.REGION.equals(type) ? Collections.singletonList(objectId) : null,
                                    null, null, null, null, null, null, CurrencyResolver.resolveCurrency(), CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                                    null, null, null, null, null,
                                    null, null, null, null, null, 0, null, null,
                                    TastePreferenceType.GRAPE.equals(type) ? GrapeFilter.VARIETAL : null,
                                    false, null, null, false, null,
                                    null, null, true, true, null).execute();

                            if (exploreResultApiResponse.isSuccessful()) {
                                ExploreResult exploreResult = exploreResultApiResponse.body();

                                if (exploreResult != null) {
                                    List<Vintage> vintages = ImageUriResolver.saveAllVintages(PriceUtils.collectVintages(exploreResult, true).vintages);

                                    // At least two vintages are needed; one or none falls through
                                    // to onError.
                                    if (vintages.size() > 1) {
                                        dataSource = new PerfectBottleAdapter(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MARKET_TASTE_PREFERENCE, false, getBandType());
                                        if (dataSource.vintages != null) {
                                            dataSource.vintages.addAll(vintages);
                                            dataSource.removeDuplicateVintages();
                                        }
                                        dataSource.isLoading = true;
                                        dataSource.selectedPosition = getPositionInSection();
                                        dataSource.searchQuery = getBandName();
                                        // Best reviews are fetched with a blocking call before the
                                        // adapter is reported to the callback.
                                        ReviewRepository.fetchBestReviewsForVintagesSync(vintages);

                                        callback.onProgress(dataSource);
                                        return;
                                    }
                                }
                            }
                        } // candidates not empty
                    } // interested not empty
                } catch (Exception e) {
                    // The exception is only logged; the callback still gets onError below.
                    Log.e("p0", "Exception", e);
                }
        }
        callback.onError();
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderPresenter.HeaderViewHolder holder = super.onCreateViewHolder(parent);
        // Logged when a holder is created, not on each bind, so the event fires once per created
        // view.
        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", getBandName(), "Position of the band", getPositionInSection(), "Layout", "Perfect Bottles");
        return holder;
    }

    @Override
    public String getTitle() {
        if (declaredPreference) {
            // preferenceName fills the string's placeholder in both wordings.
            return activity.getString(R.string.because_you_like_wine, preferenceName);
        } else {
            return activity.getString(R.string.taste_preference_interested, preferenceName);
        }
    }

    public abstract String getPreferenceName();

    @Override
    public String getBandName() {
        // For example GRAPE gives "Best of the grape you like"; load also uses this text as the
        // adapter's search query.
        return "Best of the " + type.key + " you like";
    }
}
