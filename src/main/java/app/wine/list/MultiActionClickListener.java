/*
 * One click listener serves six unrelated actions, chosen by actionType: opening a top story's
 * wine, resending a cart's shipping choices, opening a survey from the census dialog, opening a
 * rated wine, scrolling a presentation to its next page, and expanding a region list. The three
 * Object fields carry the objects each action needs and are cast to concrete types only when a
 * click arrives. A wrong pairing of type and objects therefore fails with a ClassCastException at
 * click time, not at construction. Any actionType other than 0 to 4 runs the region expansion.
 */
package app.wine.list;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.Analytics;
import app.market.binders.RegionTreeAdapter;
import app.market.binders.RegionTreeExpandAdapter;
import app.callbacks.ObservableProvider;
import app.checkout2.CartUpdateCallback;
import app.checkout2.OrderSummaryPresenter;
import app.feed.AnalyticsScreen;
import app.feed.CartHelper;
import app.feed.CustomTabsLauncher;
import app.feed.VintageDetailsLauncher;
import app.network2.SessionManager;
import app.feed2.UserRatedAdapter;
import app.adapters.CompositeTask;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.CensusDialogFragment;
import com.soltator.jsonModels.TopStory;
import com.soltator.elbevik.activities.IxdaTixPresentationActivity;
import com.soltator.models.CensusSegmentConfig;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.util.ArrayList;
import java.util.List;

/**
 * Single implementation for multiple OnClick related things
 */
public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * What these hold depends on actionType; each case casts them to the types it expects.
     */
    public final Object target;
    public final Object extra;
    public final Object payload;
    public final int actionType;

    public MultiActionClickListener(Object target, Object extra, Object payload, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Fixed to action 3, with the holder stored as extra and the rated item as payload, matching
     * the casts in that case.
     */
    public MultiActionClickListener(UserRatedAdapter adapter, UserVintage item, UserRatedAdapter.UserRatedViewHolder holder) {
        this.actionType = 3;
        this.target = adapter;
        this.payload = item;
        this.extra = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionType) {
            case 0: {
                final TopStoryAdapterDelegate delegate = (TopStoryAdapterDelegate) this.target;
                final TopStory top = (TopStory) this.extra;
                final UserVintage vintage = (UserVintage) this.payload;
                ((CompositeTask) delegate.listener).resetItemState();
                Analytics.getInstance().track(
                    Analytics.AnalyticsEvent.FEED_TOP_STORIES_OPEN,
                    "type",
                    top.type.getTrackingTypeName()
                );
                final FragmentActivity activity = delegate.activity;
                final AnalyticsScreen newsfeed = AnalyticsScreen.NEWSFEED;
                // Details open by vintage id only, attributed to the news feed screen.
                final VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
                launcher.setVintageId(vintage.getVintage_id());
                launcher.fromScreen = newsfeed;
                launcher.openVintageDetails();
                break;
            }
            case 1: {
                final OrderSummaryPresenter presenter = (OrderSummaryPresenter) this.target;
                final CartHelper.CartView cartView = (CartHelper.CartView) this.extra;
                final CartBackend cartBackend = (CartBackend) this.payload;
                // Progress shows before the request is built. CartUpdateCallback receives both the
                // presenter and the view, so the response handling can reach both.
                cartView.showProgress();
                // The PUT body leaves its first field null and copies the cart's shipping country,
                // state, ice pack, zip, carrier service and pickup location, so the cart is resent
                // with its current shipping choices.
                SessionManager.getInstance().getApi().updateCart(
                    cartBackend.id,
                    new PutCartBody(
                        null,
                        cartBackend.shipping_country,
                        cartBackend.shipping_state,
                        cartBackend.ice_pack,
                        cartBackend.shipping_zip,
                        cartBackend.carrier_service_system_id,
                        cartBackend.pickup_location_id
                    )
                ).enqueue(new CartUpdateCallback(presenter, cartView));
                break;
            }
            case 2: {
                final CensusDialogFragment censusDialogFragment = (CensusDialogFragment) this.target;
                final FragmentActivity activity = (FragmentActivity) this.extra;
                final CensusSegmentConfig segment = (CensusSegmentConfig) this.payload;
                // The dialog is snoozed and the open action is tracked first, so both happen even
                // when the activity cannot open the URL.
                censusDialogFragment.snoozeForDays(180);
                censusDialogFragment.trackSurveyAction("open");
                // Only an activity that provides the tab launcher opens the survey. The URL has
                // the user id injected, and country, group and client headers are added.
                if (activity instanceof ObservableProvider) {
                    final CustomTabsLauncher observable = ((ObservableProvider) activity).getObservable();
                    observable.setUrl(segment.injectedUserIdUrl(), null, null, null, null, null);
                    observable.addHeader("user_country", SessionManager.getCountry());
                    observable.addHeader("user_group", censusDialogFragment.group);
                    observable.addHeader("client", "Android");
                    observable.openUrl();
                }
                // The dialog is dismissed in every case, whether or not the survey opened.
                censusDialogFragment.dismiss();
                break;
            }
            case 3: {
                final UserRatedAdapter adapter = (UserRatedAdapter) this.target;
                final UserVintage item = (UserVintage) this.payload;
                final UserRatedAdapter.UserRatedViewHolder holder = (UserRatedAdapter.UserRatedViewHolder) this.extra;
                AnalyticsScreen fromScreen;
                // A collapsed adapter attributes the open to the notification center, an expanded
                // one to the news feed.
                if (adapter.collapsed) {
                    fromScreen = AnalyticsScreen.NOTIFICATION_CENTER;
                } else {
                    fromScreen = AnalyticsScreen.NEWSFEED;
                }
                final FragmentActivity activity = adapter.activity;
                final VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
                launcher.setVintageId(item.getVintage_id());
                launcher.setLabelScan(item.getLabelScan());
                // The card image becomes the shared view, and the label scan is handed over along
                // with the vintage id.
                launcher.sharedView = holder.image;
                launcher.fromScreen = fromScreen;
                launcher.openVintageDetails();
                break;
            }
            case 4: {
                final IxdaTixPresentationActivity presentationActivity = (IxdaTixPresentationActivity) this.target;
                final LinearLayoutManager layoutManager = (LinearLayoutManager) this.extra;
                final androidx.recyclerview.widget.LinearSmoothScroller target = (androidx.recyclerview.widget.LinearSmoothScroller) this.payload;
                // This is -1 when the list has no visible item, which makes the target 0 or 1.
                final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The target skips one page when shouldSkipPage says so for the next one. With
                // page 2 first visible, the target is 3, or 4 if page 3 is skipped.
                target.setTargetPosition(firstVisibleItemPosition + 1 + (presentationActivity.shouldSkipPage(firstVisibleItemPosition + 1) ? 1 : 0));
                layoutManager.startSmoothScroll(target);
                // The page name logged is that of the page being left, not of the scroll target.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", presentationActivity.clubId, "Type", "Signup", "Page", presentationActivity.pages.getPageName(firstVisibleItemPosition), "Action", "Next USP");
                break;
            }
            default: {
                final RegionTreeExpandAdapter regionTreeExpandAdapter = (RegionTreeExpandAdapter) this.target;
                final RegionTreeExpandAdapter.RegionTreeExpandViewHolder regionTreeExpandViewHolder = (RegionTreeExpandAdapter.RegionTreeExpandViewHolder) this.extra;
                final RegionTreeAdapter regionTreeAdapter = (RegionTreeAdapter) this.payload;
                // Hiding the show-all control prevents a second click, which would append the same
                // sub-regions again.
                regionTreeExpandViewHolder.showAll.setVisibility(View.GONE);
                final List<RegionBackend> subRegions = regionTreeExpandAdapter.region.subRegions;
                // A null list is replaced by an empty one, and a region without sub-regions still
                // triggers a refresh.
                if (regionTreeAdapter.regions == null) {
                    regionTreeAdapter.regions = new ArrayList<RegionBackend>();
                }
                if (subRegions != null) {
                    regionTreeAdapter.regions.addAll(subRegions);
                }
                regionTreeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
