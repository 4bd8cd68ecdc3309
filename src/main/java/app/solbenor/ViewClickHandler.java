/*
 * Routes clicks for several unrelated screens through one listener. The integer kind picks a
 * branch, and the three Object fields carry that branch's arguments, which the branch casts to the
 * types it expects. The branches expand a taste card, open terms of sale for a country, track and
 * open a web article, expand or collapse sub-regions in a region list, record a negative
 * preference, and forward a filter tab click. A kind paired with arguments of the wrong types
 * fails with a ClassCastException at click time, not at construction.
 */
package app.solbenor;

import org.greenrobot.greendao.query.QueryBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import adapters.RegionAdapter;
import app.callbacks.ObservableProvider;
import app.checkout2.LegalTermsUtils;
import soltator.database.DatabaseHelper;
import app.explore.FilterCategory;
import app.explore.SuperCardType;
import app.feed.CustomTabsLauncher;
import app.feed.SmartOrderHelper;
import app.feed2.WebContentAdapter;
import market.WineStyleSelection;
import market.bands.PreferenceSuggestionsBand;
import org.greenrobot.greendao.query.WhereCondition;

import com.google.gson.Gson;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.WebContent;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.FilterTabLayout;
import com.soltator.workers.SendSignalWorker;
import com.soltator.workers.UpdateCartCouponCodeWorker;

import java.util.Date;
import java.util.List;

public final class ViewClickHandler implements View.OnClickListener {

    /**
     * The arguments for the branch chosen by kind; their meaning and required type depend on that
     * branch in onClick.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Selects the onClick branch; any value outside 0 to 5 falls to default, which does nothing.
     */
    public final int kind;

    public ViewClickHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TasteCharacteristicsSection tasteCharacteristicsSection = (TasteCharacteristicsSection) this.first;
                TasteCharacteristicsSection.TasteViewHolder tasteViewHolder = (TasteCharacteristicsSection.TasteViewHolder) this.second;
                RecyclerView.Adapter flavorAdapter = (TasteCharacteristicsSection.FlavorAdapter) this.third;
                // The section is marked expanded before the adapter is refreshed, so the rebound
                // rows see the new state.
                tasteViewHolder.showMore.setVisibility(View.GONE);
                tasteCharacteristicsSection.expanded = true;
                flavorAdapter.notifyDataSetChanged();
                return;
            case 1:
                ObservableProvider observableProvider = (ObservableProvider) this.first;
                CartBackend cartBackend = (CartBackend) this.second;
                String fallbackCountry = (String) this.third;
                // The country comes from the cart's shipping country when a cart exists, else from
                // third; e.g. a null cart with third "SE" ends the URL with country=SE.
                LegalTermsUtils.openTermsUrl(observableProvider, "https://www.shop.example/terms-of-sale?country=" + (cartBackend != null ? cartBackend.shipping_country : fallbackCountry));
                return;
            case 2:
                WebContentAdapter webContentAdapter = (WebContentAdapter) this.first;
                WebContent webContent = (WebContent) this.second;
                ActivityItemBase activityItemBase = (ActivityItem) this.third;
                // When the content has no URL (null or empty), nothing happens, not even tracking.
                if (!TextUtils.isEmpty(webContent.getUrl())) {
                    // A tracking failure, such as a null verb or statistics, is logged and
                    // swallowed, so the article still opens.
                    try {
                        // Activity age is whole days since occurred_at: elapsed milliseconds
                        // divided by 86400000 and truncated, so 36 hours gives 1; a missing date
                        // gives 0.
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.HOME_BUTTON_WEB_CONTENT, "Activity id", activityItemBase.id, "Activity verb", activityItemBase.verb.toString(), "Activity like count", activityItemBase.statistics.getLikes_count(), "Activity comment count", activityItemBase.statistics.getComments_count(), "Activity age", activityItemBase.occurred_at != null ? (int) ((new Date().getTime() - activityItemBase.occurred_at.getTime()) / 86400000) : 0, "Web content headline", webContent.getHeadline(), "Web content title", webContent.getTitle());
                    } catch (Exception e) {
                        Log.e("v", "Exception : ", e);
                    }
                    String url = webContent.getUrl();
                    // The adapter's activity must be an ObservableProvider; its CustomTabsLauncher
                    // is given the URL and title before openUrl.
                    CustomTabsLauncher observable = ((ObservableProvider) webContentAdapter.activity).getObservable();
                    observable.setUrl(url, webContent.getTitle(), "Article", null, null, "v");
                    observable.openUrl();
                }
                return;
            case 3:
                RegionAdapter regionAdapter = (RegionAdapter) this.first;
                RegionAdapter.SubRegionViewHolder subRegionViewHolder = (RegionAdapter.SubRegionViewHolder) this.second;
                ViewGroup viewGroup = (ViewGroup) this.third;
                // item.position counts the sub-region rows currently inserted directly below this
                // item; 0 means collapsed.
                int adapterPosition = subRegionViewHolder.getAdapterPosition();
                RegionAdapter.RegionItem item = regionAdapter.getItem(adapterPosition);
                if (item.position > 0) {
                    // Collapse: remove the sub-regions that were inserted below this item.
                    subRegionViewHolder.subRegions.setText(viewGroup.getContext().getResources().getQuantityString(R.plurals.show_x_subregions, item.subRegionCount, Integer.valueOf(item.subRegionCount)));
                    regionAdapter.removeItems(adapterPosition, item.position);
                    // The range starts after the item itself; e.g. an item at 4 with 3 children
                    // notifies rows 5, 6 and 7 as removed.
                    regionAdapter.notifyItemRangeRemoved(adapterPosition + 1, item.position);
                    // Reset so the next tap takes the expand path.
                    item.position = 0;
                } else {
                    subRegionViewHolder.subRegions.setText(viewGroup.getContext().getResources().getQuantityString(R.plurals.hide_x_subregions, item.subRegionCount, Integer.valueOf(item.subRegionCount)));
                    // The list smooth-scrolls toward the tapped item before its children are
                    // added.
                    regionAdapter.positionHelper.setTargetPosition(adapterPosition);
                    regionAdapter.recyclerView.getLayoutManager().startSmoothScroll(regionAdapter.positionHelper);
                    QueryBuilder queryBuilder = DatabaseHelper.getRegionDao2().queryBuilder();
                    // Children are the regions whose Parent_id equals this item's
                    // wineRegion.updatedAt, sorted by name.
                    WhereCondition condition = RegionDao.Properties.Parent_id.eq(item.wineRegion.updatedAt);
                    // The extra-conditions array is empty, so the single condition is the whole
                    // filter.
                    WhereCondition[] conditions = new WhereCondition[0];
                    queryBuilder.where(condition, conditions);
                    queryBuilder.orderAsc(RegionDao.Properties.Name);
                    int inserted = 0;
                    for (Region region : (List<Region>) queryBuilder.list()) {
                        inserted++;
                        // Children go right after the item in name order: the first at
                        // adapterPosition+1, the second at +2, and so on.
                        int insertPosition = inserted + adapterPosition;
                        WineStyleSelection wineStyleSelection = regionAdapter.regionsById.get(region.getId());
                        // Rating and ratings count are reused from regionsById when the region is
                        // there, else 0.
                        WineStyleSelection regionSelection = new WineStyleSelection(region.getId().longValue(), region.getName(), wineStyleSelection != null ? wineStyleSelection.rating : 0.0f, wineStyleSelection != null ? wineStyleSelection.ratingsCount : 0, TypeOf.INFERRED, item.wineRegion.label, region.getId());
                        // The id argument is wineRegion.wineId plus the insert position; e.g.
                        // wineId 100 at position 5 gives 105.
                        RegionAdapter.RegionItem subRegionItem = new RegionAdapter.RegionItem(3, item.wineRegion.wineId + insertPosition, item, 0, regionSelection);
                        // Both lists change at the same index under the adapter's lock, so they
                        // stay aligned.
                        synchronized (regionAdapter) {
                            regionAdapter.allRegions.add(insertPosition, subRegionItem);
                            regionAdapter.visibleRegions.add(insertPosition, subRegionItem);
                        }
                        // Counts the inserted children, so a later collapse knows how many rows to
                        // remove.
                        item.position++;
                    }
                    // With no child regions, the range is empty and item.position stays 0, so the
                    // next tap runs the expand path again.
                    regionAdapter.notifyItemRangeInserted(adapterPosition + 1, item.position);
                }
                return;
            case 4:
                PreferenceSuggestionsBand preferenceSuggestionsBand = (PreferenceSuggestionsBand) this.first;
                PreferenceSuggestionsBand.SuggestionData suggestionData = (PreferenceSuggestionsBand.SuggestionData) this.second;
                PreferenceSuggestionsBand.SuggestionHolder suggestionHolder = (PreferenceSuggestionsBand.SuggestionHolder) this.third;
                SmartOrderHelper.SmartOrderEvent smartOrderEvent = SmartOrderHelper.SmartOrderEvent.PREFERENCE_BUTTON_TAPPED;
                // The tap is recorded, tracked, and sent as a background signal built from the
                // suggestion's negative signal and preference object id.
                smartOrderEvent.record(SuperCardType.PREFERENCE_SUGGESTIONS);
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Preference suggestions", "Action", "Negative Preference");
                SendSignalWorker.enqueueSignal(new SignalInput(suggestionData.negativeSignal, Long.valueOf(suggestionData.preference.objectId)));
                // The shown child index is kept on the data as well as applied to the flipper.
                suggestionData.flipperChild = 1;
                suggestionHolder.flipper.setDisplayedChild(1);
                return;
            case 5:
                // The clicked view is passed along with the three arguments.
                FilterTabLayout.handleTabClick((FilterTabLayout) this.first, (FilterCategory) this.second, (FilterTabLayout.IHelper) this.third, view);
                return;
            default:
                // Voucher card tap: no app code creates this kind (adventure VoucherCodeAdapter applies its voucher itself through CartSubscription) and app.feed.VoucherCodeHelper exists nowhere.
                /*
                VoucherCodeAdapter voucherCodeAdapter = (VoucherCodeAdapter) this.first;
                VoucherCode voucherCode = (VoucherCode) this.second;
                VoucherCodeAdapter.VoucherCodeViewHolder voucherCodeViewHolder = (VoucherCodeAdapter.VoucherCodeViewHolder) this.third;
                int voucherViewType = VoucherCodeAdapter.VIEW_TYPE;
                VoucherCodeHelper voucherCodeHelper = voucherCodeAdapter.voucherCodeHelper;
                // The chosen voucher is saved before any auto-apply so the worker and later
                // screens see it as active.
                voucherCodeHelper.preferences.edit().putString("active_voucher_code", new Gson().toJson(voucherCode)).apply();
                // The cart coupon is only updated in the auto-apply mode; otherwise the code is
                // just stored.
                if ("component_with_auto-apply".equals(voucherCodeHelper.remoteConfig.getString("voucher_code_component_v1"))) {
                    UpdateCartCouponCodeWorker.enqueue(voucherCode);
                }
                voucherCodeAdapter.voucherCodeHelper.trackEvent(Analytics.AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_ACTION, voucherCode, "Click CTA");
                voucherCodeAdapter.bindVoucher(voucherCodeViewHolder, voucherCode);
                return;
                */
                return;
        }
    }
}
