/*
 * Shows the market screen: a list whose adapter is built in onCreate from an optional selected
 * card in the arguments, then filled with merchandising campaigns from a CMS request, the
 * editorial config, or both, as a remote config flag decides. onCreateView binds the list,
 * pull-to-refresh and an onboarding bottom sheet whose state follows SignalTypeManager and
 * OnboardingCampaign. EventBus events arrive between onStart and onStop and drive refreshes. A
 * country or state preference change only sets countryChanged, and the next NameHolder event acts
 * on it. shipToController shows the ship-to view on resume, after a zip code update and after a
 * country refresh.
 */
package market;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.ActionRunnable;
import app.dispatch2.DispatchTask;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.AppConfigManager;
import app.feed.AppPreferences;
import app.feed.FeatureFlag;
import app.feed.ShipToController;
import app.model2.NameHolder;
import app.model2.SignalHolder;
import app.model2.ZipCodeUpdatedEvent;
import app.network2.SessionManager;
import app.vintage.ui.MerchandisingManager;
import app.vintage.ui.OnboardingCampaign;
import app.vintage.ui.SignalTypeManager;

import adapters.ElbeVikAdapter;

import app.fragment.error.PostAdapterUpdate;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.reflect.TypeToken;
import com.soltator.elbevik.R;
import com.soltator.elbevik.fragments.OnboardingMessagesFragment;
import com.soltator.restmanager.jsonModels.MarketEditorial;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.views.SoltatorSwipeRefreshLayout;
import com.soltator.workers.LoadPriceRangeWorker;


import decorations.SpacingDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MarketFragment extends Fragment
{
    /**
     * Created in onCreate before content loading starts, because the CMS and editorial callbacks
     * add campaigns to it; onCreateView attaches it to the list.
     */
    public ElbeVikAdapter adapter;
    public SoltatorSwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    /*Set when the country or state preference changes; the next NameHolder event then refreshes the list*/
    public boolean countryChanged;
    public PreferenceChangeListener prefsListener;
    public SharedPreferences preferences;
    public AppPreferences searchFilter;
    public View shadowView;
    public View rootView;
    /**
     * Null until onCreateView; the onboarding methods check it, so a SignalListener call that
     * arrives before the view exists changes nothing.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    public Group dragHandleGroup;
    public final ShipToController shipToController = new ShipToController();

    /**
     * Pins the sheet expanded, stops dragging and hides the drag handle; before onCreateView it
     * does nothing.
     */
    private void hideBottomSheet() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setDraggable(false);
            dragHandleGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The sheet is shown collapsed and draggable, with OnboardingMessagesFragment added to its
     * container, only when the shop is onboarded, a campaign may be shown and the view exists.
     * Every other case falls back to hideBottomSheet, except an onboarded shop while the fragment
     * is being removed, which leaves the sheet untouched.
     */
    private void updateOnboardingSheet() {
        if (SignalTypeManager.getInstance().shopOnboarded) {
            if (!isRemoving()) {
                if (OnboardingCampaign.canShowCampaign() && bottomSheetBehavior != null) {
                    // commit throws IllegalStateException once the host state has been saved; the
                    // exception is dropped so the sheet still switches to collapsed and draggable.
                    // Each call that gets here adds another OnboardingMessagesFragment to the
                    // container.
                    try {
                        FragmentManager childFragmentManager = getChildFragmentManager();
                        FragmentTransaction transaction = childFragmentManager.beginTransaction();
                        transaction.add(R.id.onboarding_messages_fragment_container_view, new OnboardingMessagesFragment());
                        transaction.commit();
                    } catch (IllegalStateException e) {
                    }

                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    bottomSheetBehavior.setDraggable(true);
                    dragHandleGroup.setVisibility(View.VISIBLE);
                } else {
                    hideBottomSheet();
                }
            }
        } else {
            hideBottomSheet();
        }
    }

    /**
     * The soltator_cms_content_show flag picks the sources. 0 loads only the editorial config. 1
     * asks the CMS first, then loads the editorial config whether the request succeeds or fails. 2
     * uses the CMS alone, and any other value loads nothing. In mode 1 the CMS campaigns are added
     * before the editorial load starts.
     */
    public final void loadMerchandizingContent() {
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        int contentShowMode = appConfigManager.getInt(FeatureFlag.soltator_cms_content_show);
        if (contentShowMode == 0) {
            loadMerchandizingConfig();
        }
        if (contentShowMode == 1 || contentShowMode == 2) {
            // Preview is requested with 1 only when the preview flag is 1; otherwise null is
            // passed.
            Integer showPreview = appConfigManager.getInt(FeatureFlag.soltator_cms_preview_show) == 1 ? 1 : null;

            Call<List<ContentWidget>> call = SessionManager.getInstance().getApi().getActiveWidgetsContent("for_you", showPreview, null);
            call.enqueue(new Callback<List<ContentWidget>>() {
                @Override
                public void onFailure(Call<List<ContentWidget>> apiCall, Throwable throwable) {
                    // A failed request adds nothing; mode 1 still falls back to the editorial
                    // config, and mode 2 ends here.
                    if (contentShowMode == 1) {
                        loadMerchandizingConfig();
                    }
                }

                @Override
                public void onResponse(Call<List<ContentWidget>> apiCall, Response<List<ContentWidget>> apiResponse) {
                    List<ContentWidget> list;
                    MerchandizingCampaign merchandizingCampaign;
                    // A non-2xx response or a null body adds no campaigns but still reaches the
                    // mode 1 fallback below.
                    if (apiResponse.isSuccessful() && (list = apiResponse.body()) != null) {
                        for (ContentWidget contentWidget : list) {
                            // Widgets failing conditionCheck are skipped. Of the rest, only
                            // bazooka and article types are mapped, and a null mapping is skipped
                            // too.
                            if (!contentWidget.conditionCheck()) {
                                merchandizingCampaign = null;
                            } else {
                                merchandizingCampaign = ContentWidget.CampaignType.bazooka.equals(contentWidget.type) ? contentWidget.mapContentWidgetToMerchandizingCampaign() : null;
                                if (ContentWidget.CampaignType.article.equals(contentWidget.type)) {
                                    merchandizingCampaign = contentWidget.mapContentWidgetToMerchandizingCampaign();
                                }
                            }
                            if (merchandizingCampaign != null) {
                                adapter.addCampaign(merchandizingCampaign);
                            }
                        }
                    }
                    if (contentShowMode == 1) {
                        loadMerchandizingConfig();
                    }
                }
            });
        }
    }

    public final void loadMerchandizingConfig()
    {
        // Each editorial campaign that is ready goes into the market list, as the CMS ones above.
        MerchandisingManager.getInstance().loadMarketEditorial(campaign -> adapter.addCampaign(campaign));
    }

    public static final int NO_SELECTION = 0;
    /**
     * Arguments key for a serialized TopShopItem, read in onCreate to pick the card handed to the
     * adapter.
     */
    public static final String EXTRA_SELECTED_ITEM = "top_shop_item";

    // Gson type token for the market editorial list
    static {
        new TypeToken<List<MarketEditorial>>() {};
    }

    /**
     * onCreate maps each value one to one onto a SuperCardType. A new value needs its own case
     * there, or it reaches the adapter as null.
     */
    public enum TopShopItem
    {
        SUPERCARD_BEST_FROM_YOUR_WISH_LIST,
        SUPERCARD_WORTH_TASTING_AGAIN,
        SUPERCARD_BEST_SOLTATOR_DEAL,
        SUPERCARD_NUMBER_ONE_WINE,
        SUPERCARD_TOPLIST,
        SUPERCARD_ML_RECOMMENDATION,
        SUPERCARD_FAVOURITE_REGIONAL_STYLE,
        BAND_OFFERS,
        BAND_COMPUTATIONAL,
        BAND_WORTH_TASTING_AGAIN,
        BAND_SIMILAR_TO_LAST_RATED,
        BAND_SIMILAR_TO_LAST_SCANNED,
        BAND_FRIENDS_FAVOURITES,
        BAND_WISHLISTED,
        BAND_CELLAR,
        BAND_BESTSELLERS,
        BAND_STYLE_YOU_LIKE,
        BAND_REGION_YOU_LIKE,
        BAND_GRAPE_YOU_LIKE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered here and removed in onDestroy, so country changes are noted for the whole
        // life of the fragment, even while stopped. The NameHolder event that acts on them only
        // arrives while started.
        prefsListener = new PreferenceChangeListener();
        preferences.registerOnSharedPreferenceChangeListener(prefsListener);


        // Without the argument, or with a null value, topShopItem stays null and the adapter gets
        // a null card.
        TopShopItem topShopItem = null;
        if (getArguments() != null && getArguments().containsKey(EXTRA_SELECTED_ITEM)) {
            topShopItem = (TopShopItem) getArguments().getSerializable(EXTRA_SELECTED_ITEM);
        }

        FragmentActivity activity = getActivity();
        SuperCardType topShopSuperCard = null;
        if (topShopItem != null) {
            switch (topShopItem) {
                case SUPERCARD_BEST_FROM_YOUR_WISH_LIST:
                    topShopSuperCard = SuperCardType.SUPER_CARD_BEST_FROM_YOUR_WISH_LIST;
                        break;
                case SUPERCARD_WORTH_TASTING_AGAIN:
                    topShopSuperCard = SuperCardType.SUPER_CARD_WORTH_TASTING_AGAIN;
                        break;
                case SUPERCARD_BEST_SOLTATOR_DEAL:
                    topShopSuperCard = SuperCardType.SUPER_CARD_BEST_SOLTATOR_DEAL;
                        break;
                case SUPERCARD_NUMBER_ONE_WINE:
                    topShopSuperCard = SuperCardType.SUPER_CARD_NUMBER_ONE_WINE;
                        break;
                case SUPERCARD_TOPLIST:
                    topShopSuperCard = SuperCardType.SUPER_CARD_TOPLIST;
                        break;
                case SUPERCARD_ML_RECOMMENDATION:
                    topShopSuperCard = SuperCardType.SUPER_CARD_ML_RECOMMENDATION;
                        break;
                case SUPERCARD_FAVOURITE_REGIONAL_STYLE:
                    topShopSuperCard = SuperCardType.SUPER_CARD_FAVORITE_REGIONAL_STYLE;
                        break;
                case BAND_OFFERS:
                    topShopSuperCard = SuperCardType.HANDPICKED_SOLTATOR_OFFERS;
                        break;
                case BAND_COMPUTATIONAL:
                    topShopSuperCard = SuperCardType.COMPUTATIONAL_TOP_LISTS;
                        break;
                case BAND_WORTH_TASTING_AGAIN:
                    topShopSuperCard = SuperCardType.WORTH_TASTING_AGAIN;
                        break;
                case BAND_SIMILAR_TO_LAST_RATED:
                    topShopSuperCard = SuperCardType.SIMILAR_WINES_FOR_THE_LAST_WINE_RATED_4_STARS;
                        break;
                case BAND_SIMILAR_TO_LAST_SCANNED:
                    topShopSuperCard = SuperCardType.SIMILAR_WINES_FOR_THE_LAST_WINE_SCANNED;
                        break;
                case BAND_FRIENDS_FAVOURITES:
                    topShopSuperCard = SuperCardType.FRIENDS_FAVORITES;
                        break;
                case BAND_WISHLISTED:
                    topShopSuperCard = SuperCardType.WINES_FROM_YOUR_WISH_LIST;
                        break;
                case BAND_CELLAR:
                    topShopSuperCard = SuperCardType.CELLAR;
                        break;
                case BAND_BESTSELLERS:
                    topShopSuperCard = SuperCardType.BESTSELLERS;
                        break;
                case BAND_STYLE_YOU_LIKE:
                    topShopSuperCard = SuperCardType.STYLE_TASTE_PREFERENCE;
                        break;
                case BAND_REGION_YOU_LIKE:
                    topShopSuperCard = SuperCardType.REGION_TASTE_PREFERENCE;
                        break;
                case BAND_GRAPE_YOU_LIKE:
                    topShopSuperCard = SuperCardType.GRAPE_TASTE_PREFERENCE;
                        break;
            }
        }
        // Must exist before loadMerchandizingContent, since its callbacks call
        // adapter.addCampaign.
        adapter = new ElbeVikAdapter(activity, topShopSuperCard);

        loadMerchandizingContent();

        // SignalTypeManager.listeners is a static list. This listener stays in it until onDestroy
        // clears the whole list, including listeners added by anything else.
        SignalTypeManager.listeners.add(new SignalTypeManager.SignalListener() {
            @Override
            public void onOnboardingComplete() {
                updateOnboardingSheet();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_merchandizing, container, false);
        rootView = v;
        shadowView = v.findViewById(R.id.shadow);
        swipeRefreshLayout = (SoltatorSwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) v.findViewById(R.id.market_list);
        recyclerView.addItemDecoration(new SpacingDecoration(getContext(), 24));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        if (swipeRefreshLayout != null) {
            // A pull reloads the bands; the spinner stops two seconds later (scheduleRefresh).
            swipeRefreshLayout.setOnRefreshListener(this::scheduleRefresh);
        }

        bottomSheetBehavior = BottomSheetBehavior.from(v.findViewById(R.id.bottom_sheet_container));
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The shadow's alpha follows slideOffset, which is 0 at the collapsed height and 1
                // when fully expanded.
                shadowView.setAlpha(slideOffset);
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {}
        });
        dragHandleGroup = v.findViewById(R.id.drag_handle_group);
        // Runs after bottomSheetBehavior and dragHandleGroup are set, so the sheet matches the
        // onboarding state as soon as the view exists.
        updateOnboardingSheet();

        return v;
    }

    @Override
    public void onDestroy() {
        SignalTypeManager.listeners.clear();

        if (prefsListener != null) {
            // The same preferences instance used to register in onCreate must be used here for the
            // listener to be removed.
            preferences.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
        super.onDestroy();
    }

    /**
     * Sticky, so a SignalHolder posted while the fragment was stopped is delivered when onStart
     * registers; removing it first means each one is handled once. The adapter update runs after
     * the system long animation time, in milliseconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public synchronized void onEvent(SignalHolder holder)
    {
        EventBus.getDefault().removeStickyEvent(holder);
        recyclerView.postDelayed(new PostAdapterUpdate(this, holder, 12), getResources().getInteger(android.R.integer.config_longAnimTime));
    }

    public class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
    {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {
            // Only these two keys set the flag; any other key, including null, is ignored.
            if ("pref_key_country".equals(key) || "pref_key_state".equals(key)) {
                countryChanged = true;
            }
        }
    }

    /**
     * Acts once per country change. The flag is cleared after the refresh and price range reload,
     * so later NameHolder events do nothing until the preference changes again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder holder)
    {
        if (countryChanged && adapter != null) {
            scheduleRefresh();
            LoadPriceRangeWorker.enqueueLoad(true);
            countryChanged = false;
            shipToController.showShipTo(AnalyticsScreen.MARKET, getActivity(), recyclerView, rootView, 0.0f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        shipToController.showShipTo(AnalyticsScreen.MARKET, getActivity(), recyclerView, rootView, 0.0f);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registration spans onStart to onStop, so the subscribers here receive events only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A zip code change only updates the ship-to view; the list is not refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZipCodeUpdatedEvent event)
    {
        shipToController.showShipTo(AnalyticsScreen.MARKET, getActivity(), recyclerView, rootView, 0.0f);
    }

    /**
     * Does nothing before onCreateView has set recyclerView. Otherwise DispatchTask is posted to
     * the main thread queue, and when a swipe layout exists, ActionRunnable follows 2000 ms later.
     */
    synchronized public void scheduleRefresh()
    {
        if (recyclerView != null) {
            recyclerView.post(new DispatchTask(this, 16));
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.postDelayed(new ActionRunnable(this, 12), 2000L);
            }
        }
    }
}
