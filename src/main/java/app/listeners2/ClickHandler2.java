/*
 * Sends taps from many unrelated screens through one View.OnClickListener and picks the behaviour
 * by the integer kind given at construction. Each branch casts target and data to the pair of
 * types it expects and reads positions or models from them. It then starts an activity, finishes
 * one with a result, updates an adapter, or calls into cart, analytics or work helpers. The object
 * keeps no state beyond its three final fields, so one instance can serve repeated clicks on the
 * same view. Kinds 0 to 15 have their own branches, and every other value falls to the wine
 * actions dialog branch.
 */
package app.listeners2;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.TalleLiaActivity;
import com.soltator.activities.MyLogRelatedWines;
import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.checkout.activities.IcePackInfoActivity;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.fragments.FilterMerchantFragment;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.elbevik.activities.ReasonActivityWithBottomSheetBehaviour;
import com.soltator.elbevik.activities.TasteProfileSearchUserWinePreferenceActivity;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.workers.DeleteWinePreferenceWorker;

import app.feed.AnalyticsScreen;
/* import app.feed.CartItemNavigator; (case 8's first-commit body, kept in a comment) */
import app.feed.CartManager;
/* import app.feed.CartSummaryView; */
import app.feed.CartHelper;
import app.feed.ShipToController;
import app.feed.ExploreResultsIntentBuilder;
import app.wine.sections.FriendsReviewsSection;
import app.feed.HighlightsHelper;
import app.feed.SmartOrderHelper;
import app.feed.InteractionRecorder;
import app.feed.VintageDetailsLauncher;
import app.feed2.CommentFeedAdapter;
import app.feed2.FeedAdapter;
import app.feed2.UserRatedAdapter;
import app.wine.list.FeedItemViewHolder;
import app.wine.list.ReviewAdapter;
import app.wine.list.WineListAdapter;
import app.solbenor.LogAdapter;
import app.tallelia.ShowAllOnlineShopsViewHolder;
import app.checkout.payments.PaymentMethod2;
import adapters.PaymentMethodsAdapter;
import app.market.IxdaTixReasonAdapter;
import app.ui.wine.WineActionsDialogFragment;
import app.explore.SuperCardType;
import adapters.ExploreResultsAdapter;
import holders.WineCardViewHolder;
import analytics.Analytics;
import soltator.database.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

/**
 * Handles clicks for various list items in our UI.
 */
public final class ClickHandler2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 15 have their own handling, and any other value
     * runs the default branch.
     */
    public final int kind;
    /**
     * The object the branch acts on, usually an adapter or activity; its runtime type must match
     * what the chosen kind casts it to, or the click throws ClassCastException.
     */
    public final Object target;
    /**
     * The companion of target for each kind, usually the tapped view holder or model; in kind 4
     * the roles are swapped, with the holder in target and the adapter here.
     */
    public final Object data;

    /**
     * Arguments come in the order target, data, kind, which differs from the field order.
     */
    public ClickHandler2(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: { // selecting a state as shipping destination
                SelectShippingDestinationActivity2.ShippingDestinationAdapter adapter = (SelectShippingDestinationActivity2.ShippingDestinationAdapter) target;
                SelectShippingDestinationActivity2.ShippingDestinationAdapter.StateViewHolder holder = (SelectShippingDestinationActivity2.ShippingDestinationAdapter.StateViewHolder) data;
                Map<String, String> thisState = adapter.filteredStates.get(holder.getAdapterPosition());
                // Only the first key of the state map is acted on, because both branches return
                // inside the loop; an empty map leaves the loop and the click does nothing.
                for (String stateCode : thisState.keySet()) {
                    SelectShippingDestinationActivity2 outer = adapter.outer;
                    String countryCode = outer.countryCode;
                    // When the chosen country matches the country saved under pref_key_country,
                    // the cart is bulk-updated with the state code and its value from the map;
                    // otherwise a promo request is sent for the state and country. Both paths show
                    // progress first and pass the adapter and state code to their callbacks.
                    if (countryCode != null && countryCode.equals(outer.preferences.getString("pref_key_country", null))) {
                        adapter.outer.showProgress();
                        SelectShippingDestinationActivity2 activity = adapter.outer;
                        CartManager.startBulkUpdate(activity, activity.countryCode, "state", stateCode, thisState.get(stateCode), new SameCountryStateCallback(adapter, stateCode));
                    } else {
                        adapter.outer.showProgress();
                        SelectShippingDestinationActivity2 activity = adapter.outer;
                        CartManager.startPromoRequest(activity, "state", stateCode, activity.countryCode, new CartUpdateCallback(adapter, stateCode));
                    }
                    return;
                }
                return;
            }
            case 1: { // first or second option in the review adapter
                ReviewAdapter adapter = (ReviewAdapter) target;
                ReviewAdapter.PlacePriceViewHolder holder = (ReviewAdapter.PlacePriceViewHolder) data;
                // Only positions 0 and 1 call the presenter; any other position, including
                // NO_POSITION for an unbound holder, is ignored.
                switch (holder.getBindingAdapterPosition()) {
                    case 0:
                        adapter.presenter.onFirstOptionSelected();
                        break;
                    case 1:
                        adapter.presenter.onSecondOptionSelected();
                        break;
                }
                return;
            }
            case 2: { // minus in wineListAdapter
                WineListAdapter adapter = (WineListAdapter) target;
                FeedItemViewHolder holder = (FeedItemViewHolder) data;
                Analytics.getInstance().logEvent(
                    Analytics.AnalyticsEvent.WINE_LIST_BUTTON_PRESS,
                    "List", adapter.title,
                    "Button", "Minus");

                // The current count is read back from the displayed text, so non-numeric text
                // makes Integer.parseInt throw NumberFormatException.
                int currentCount = Integer.parseInt(holder.cellarCount.getText().toString());
                // A count of 0 is left alone so it never goes negative; for example 3 becomes 2
                // and is recorded as a consume entry in the cellar history.
                if (currentCount > 0) {
                    adapter.updateCellarCount(holder, currentCount - 1, CellarHistoryType.consume);
                }
                return;
            }
            case 3: { // show the logged user vintages for a vintage
                LogAdapter adapter = (LogAdapter) target;
                Vintage vintage = (Vintage) data;
                // Finds the current user's logged entries for the tapped vintage by filtering on
                // both user id and vintage id.
                QueryBuilder userVintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                userVintageQueryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                    new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(vintage.getId())});
                List<UserVintage> userVintages = userVintageQueryBuilder.list();
                // No entries opens nothing, one entry opens its details directly, and several open
                // a list of them.
                if (userVintages.size() == 0) {
                    return;
                } else {
                    UserVintage uv = userVintages.get(0);
                    if (userVintages.size() == 1) {
                        // The view must sit in an AppCompatActivity, since the cast throws
                        // otherwise.
                        final AppCompatActivity activity = (AppCompatActivity) view.getContext();
                        VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(activity);
                        vintageDetailsLauncher.setUserVintage(uv);
                        vintageDetailsLauncher.fromScreen = AnalyticsScreen.MYLOG;
                        vintageDetailsLauncher.openVintageDetails();
                    } else {
                        Intent intent = new Intent(view.getContext(), MyLogRelatedWines.class);
                        String year;
                        // Year and title both prefer the user's local corrections over the stored
                        // vintage and wine; with title Rioja and year 2015 the screen title is
                        // Rioja 2015, and an empty year leaves the title unchanged.
                        if (uv.getLocal_corrections() != null && !TextUtils.isEmpty(uv.getLocal_corrections().getVintage_year())) {
                            year = uv.getLocal_corrections().getVintage_year();
                        } else {
                            year = uv.getLocal_vintage().getYear();
                        }
                        String title = null;
                        if (uv.getLocal_corrections() != null && !TextUtils.isEmpty(uv.getLocal_corrections().getWine_name())) {
                            title = uv.getLocal_corrections().getWine_name();
                        } else {
                            if (uv.getLocal_vintage().getLocal_wine() != null) {
                                title = uv.getLocal_vintage().getLocal_wine().getName();
                            }
                        }
                        if (!TextUtils.isEmpty(year)) {
                            title += " " + year;
                        }
                        intent.putExtra("title", title);
                        intent.putExtra("arg_vintage_detail_type", MyLogRelatedWines.VintageDetailType.TYPE_LOG_OTHER_USER_VINTAGES);
                        intent.putExtra("VINTAGE_ID", vintage.getId());
                        // Started for a result, so the outcome comes back to the adapter's
                        // activity under request code 2010.
                        adapter.activity.startActivityForResult(intent, 2010);
                    }
                }
                return;
            }
            case 4: { // showOnlineShopsButton in talleLiaAdapter
                ShowAllOnlineShopsViewHolder holder = (ShowAllOnlineShopsViewHolder) target;
                TalleLiaActivity.TalleLiaAdapter adapter = (TalleLiaActivity.TalleLiaAdapter) data;
                Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.BUYING_OPTIONS_BUTTON_SHOW_ONLINE_SHOPS);
                // Holding the adapter's lock while walking and editing the sections keeps other
                // code that synchronizes on the adapter from changing them mid-walk.
                synchronized (adapter) {
                    int position = holder.getAdapterPosition();
                    // remove the item at this holder's position from its section
                    for (Map.Entry<TalleLiaActivity.ItemSection, List<TalleLiaActivity.ListItem>> e : adapter.sections.entrySet()) {
                        final int size = e.getValue().size();
                        // Each section covers the next run of positions, so the global position is
                        // reduced by each section's size until it falls inside one; with section
                        // sizes 3 and 4, position 5 becomes index 2 of the second section.
                        // NO_POSITION never matches, so an unbound holder removes nothing.
                        if (position < size && position != RecyclerView.NO_POSITION) {
                            e.getValue().remove(position);
                            // The notification uses the holder's global position, not the index
                            // inside the section.
                            adapter.notifyItemRemoved(holder.getAdapterPosition());
                            break;
                        }
                        position -= size;
                    }
                }
                //add item that will represent merchant count in sort option.
                TalleLiaActivity.ListItem item = new TalleLiaActivity.ListItem(
                    TalleLiaActivity.ItemSection.MERCHANT_COUNT_AND_SORT_BY,
                    R.layout.buying_option_merchant_count_and_sorting_option, null);
                // Once the show-all row is gone, a merchant count and sort row is added and the
                // online items are appended.
                adapter.addItem(item, true);
                adapter.addOnlineItems(true);
                return;
            }
            case 5: { // accepting the ice pack
                IcePackInfoActivity activity = (IcePackInfoActivity) target;
                CartBackend cart = (CartBackend) data;
                Intent returnIntent = new Intent();
                // The cart id goes back together with the acceptance flag, so the caller knows
                // which cart the ice pack was accepted for.
                returnIntent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
                returnIntent.putExtra("ARG_ICE_PACK_ACCEPTED", true);
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.supportFinishAfterTransition();
                return;
            }
            case 6: { // selecting a payment method in ixdaTixAdapter
                PaymentMethodsAdapter adapter = (PaymentMethodsAdapter) target;
                PaymentMethodsAdapter.PaymentMethodViewHolder holder = (PaymentMethodsAdapter.PaymentMethodViewHolder) data;
                PaymentMethod2 model = adapter.getPaymentMethod(holder.getAdapterPosition());
                // Only one method can be selected: every method is cleared before the tapped one
                // is marked.
                adapter.clearSelection();
                model.selected = true;
                // Passing a non-null payload lets RecyclerView rebind the rows as a partial update
                // rather than as a full item change.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new Object());
                // Checkout starts at once only when an address format is already known; otherwise
                // the selection is only shown.
                if (adapter.addressFormat != null) {
                    model.startCheckout(CartManager.getCartById(adapter.cartId), adapter.addressFormat, adapter.listener);
                }
                return;
            }
            case 7: { // merchantsAdapter in filterMerchantFragment
                FilterMerchantFragment.MerchantAdapter adapter = (FilterMerchantFragment.MerchantAdapter) target;
                FilterMerchantFragment.MerchantViewHolder holder = (FilterMerchantFragment.MerchantViewHolder) data;
                // The merchant id is stored as a string in the facet at the row's position, so a
                // non-numeric id throws NumberFormatException.
                final long merchantId = Long.parseLong(adapter.facet.ids.get(holder.getBindingAdapterPosition()));
                // Every filter of the current search is copied into the results builder, so the
                // results keep the user's filters and add only the tapped merchant.
                final GarvoDexSearch search = adapter.fragment.filterSource.getSearch();
                final ArrayList<Long> styles = search.getWine_style_ids();
                final ArrayList<Long> regions = search.getRegion_ids();
                final ArrayList<Long> bottleSizes = search.getBottle_size_ids();
                final ArrayList<WineType> types = search.getWine_types();
                final ArrayList<String> countries = search.getCountry_codes();
                final ArrayList<Long> grapes = search.getGrape_ids();
                final ArrayList<Long> foods = search.getFood_pairing_ids();
                final Float minRating = search.getAverage_rating();
                final ArrayList<Integer> years = search.getWine_years();
                final Boolean wsa = search.getWsa();
                final Integer wsaYear = search.getWsa_year();
                final Boolean natural = search.getNatural();
                final Float priceMin = search.getPrice_range_minimum();
                final Float priceMax = search.getPrice_range_maximum();
                FragmentActivity activity = adapter.fragment.getActivity();
                ExploreResultsIntentBuilder builder = new ExploreResultsIntentBuilder(activity);
                builder.styleIds = styles;
                builder.wineTypes = types;
                builder.countries = countries;
                builder.grapeIds = grapes;
                builder.foodIds = foods;
                builder.regionIds = regions;
                builder.bottleSizeIds = bottleSizes;
                // The merchant is set both as the storefront merchant and as the merchant facet
                // filter.
                builder.merchantId = merchantId;
                builder.facetMerchantIds = merchantId;
                builder.minRating = minRating;
                builder.wineYears = years;
                builder.wsa = wsa;
                builder.wsaYear = wsaYear;
                builder.natural = natural;
                builder.priceMin = priceMin;
                builder.priceMax = priceMax;
                builder.garvoDexSearch = search;
                builder.currency = search.getCurrency();
                builder.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                builder.openResults();

                // If the merchant is not in the adapter's map, the analytics value falls back to
                // the numeric id.
                Merchant merchant = adapter.merchants.get(merchantId);
                Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_FILTER_VALUE,
                    "Filter", "Event type", "Select",
                    "Merchant", "Value",
                    merchant != null ? merchant.getName() : Long.valueOf(merchantId));
                return;
            }
            case 8: { // shipping state label in CartSummaryView
                // CartHelper creates this kind on the state label (CartSummaryView, CartSummaryData),
                // as the zip label's ClickHandler kind 11 opens the zip picker: the state picker opens.
                CartHelper.CartSummaryView summaryView = (CartHelper.CartSummaryView) target;
                CartHelper.CartSummaryData summaryData = (CartHelper.CartSummaryData) data;
                // Shipping selection starts only from a FragmentActivity context; from any other
                // context the tap does nothing.
                if (summaryView.context instanceof FragmentActivity) {
                    ShipToController.startShippingSelection(summaryView.context, null, "Cart", summaryData.getShippingCountry(), false, null, summaryData.getCartId());
                }
                return;
                // The first commit's body, for a cart-item row that no app code creates this kind on:
                /*
                CartSummaryView.CartItemsAdapter adapter = (CartSummaryView.CartItemsAdapter) target;
                CartSummaryView.CartItemsAdapter.CartItemViewHolder holder = (CartSummaryView.CartItemsAdapter.CartItemViewHolder) data;
                Context context = adapter.context;
                // The vintage screen is opened only from an activity context, so taps from other
                // contexts do nothing.
                if (context instanceof FragmentActivity) {
                    CartItemNavigator.openVintage(context, adapter.fromScreen, "Cart", holder.getVintageId(), false, null, holder.getCheckoutPrice());
                }
                return;
                */
            }
            case 9: { // opens the comments of a single review, or all friends' reviews
                FriendsReviewsSection section = (FriendsReviewsSection) target;
                Activity activity = (Activity) data;
                Intent intent = new Intent();
                // The first review is read before the size check, so the list must hold at least
                // one review.
                Review review = section.reviews.get(0);
                // A single review opens its comment feed with its likes count, or 0 when the
                // activity has no statistics; two or more open the friends' reviews screen for the
                // vintage.
                if (section.reviews.size() == 1) {
                    intent.setClassName(activity, "com.soltator.activities.CommentFeedActivity");
                    intent.putExtra("activity_id", review.getActivityId());
                    intent.putExtra("total_likes",
                        review.getReview_activity().getActivityStatistics() != null
                            ? review.getReview_activity().getActivityStatistics().getLikes_count() : 0);
                } else {
                    intent.setClassName(activity, "com.soltator.activities.FriendsReviewActivity");
                    Bundle bundle = new Bundle();
                    // Each id is added only when present: the user vintage id when not null, and
                    // the vintage id when positive.
                    if (review.getUser_vintage_id() != null) {
                        bundle.putLong("USER_VINTAGE_ID", review.getUser_vintage_id());
                    }
                    if (review.getVintageId() > 0L) {
                        bundle.putLong("VINTAGE_ID", review.getVintageId());
                    }
                    intent.putExtras(bundle);
                }
                // Both screens are started for a result under request code 2004.
                activity.startActivityForResult(intent, 2004);
                return;
            }
            case 10: { // opens the comments of a feed item
                FeedAdapter adapter = (FeedAdapter) target;
                FeedAdapter.FeedViewHolder holder = (FeedAdapter.FeedViewHolder) data;
                // The binding position goes through getFeedPosition before getItem, and the id of
                // the resulting item selects the comments to open.
                ActivityItemBase item = adapter.getItem(adapter.getFeedPosition(holder.getBindingAdapterPosition()));
                adapter.openComments(holder.itemView.getContext(), item.id);
                return;
            }
            case 11: { // opens the profile of a comment's author
                CommentFeedAdapter adapter = (CommentFeedAdapter) target;
                CommentBasic comment = (CommentBasic) data;
                adapter.openProfile(adapter.activity, comment.user.getId());
                return;
            }
            case 12: { // userVintageActionListener in userRatedAdapter
                UserRatedAdapter adapter = (UserRatedAdapter) target;
                UserRatedAdapter.UserRatedViewHolder holder = (UserRatedAdapter.UserRatedViewHolder) data;
                UserVintage uv = adapter.findUserVintageForHolder(holder);
                Activity activity = adapter.activity;
                // The picker gets the same vintage id as both the vintage and the requested
                // vintage.
                long vintageId = uv.getVintage_id();
                long requestedVintageId = uv.getVintage_id();
                // A collapsed adapter reports the notification center as its source and an
                // expanded one the news feed; the extra is added only when the display name is not
                // null.
                String sourceScreen = (adapter.collapsed ? AnalyticsScreen.NOTIFICATION_CENTER : AnalyticsScreen.NEWSFEED).displayName;
                Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
                if (sourceScreen != null) {
                    intent.putExtra("source_string", sourceScreen);
                }
                intent.putExtra("vintage_id", vintageId);
                intent.putExtra("requested_vintage_id", requestedVintageId);
                intent.putExtra("show_change", false);
                intent.putExtra("hide_checkout", false);
                activity.startActivity(intent);
                return;
            }
            case 13: { // removeButtonListener in tasteProfileSearchUserWinePreferenceActivity
                TasteProfileSearchUserWinePreferenceActivity activity = (TasteProfileSearchUserWinePreferenceActivity) target;
                UserWinePreference uwp = (UserWinePreference) data;
                Analytics.getInstance().logEvent(
                    activity.getActionEvent(),
                    "Type", activity.getAnalyticsTitle(),
                    "Action", "Remove",
                    activity.getTrackingTabKey(), activity.getTrackingTabValue(),
                    "Name", activity.itemTitle,
                    "Page", activity.getPageName());
                // Deletion is queued with ExistingWorkPolicy.APPEND, the WorkManager policy that
                // chains new unique work after existing work of the same name instead of replacing
                // it.
                DeleteWinePreferenceWorker.deletePreference(uwp, androidx.work.ExistingWorkPolicy.APPEND);

                // The screen closes with RESULT_OK at once, without waiting for the deletion to
                // run.
                activity.setResult(Activity.RESULT_OK);
                activity.supportFinishAfterTransition();
                return;
            }
            case 14: { // wineCardListener in ExploreResultsAdapter
                ExploreResultsAdapter adapter = (ExploreResultsAdapter) target;
                WineCardViewHolder holder = (WineCardViewHolder) data;
                // Header rows are subtracted to get the vintage index; with one header, adapter
                // position 3 maps to vintage 2. A null vintage skips the picker but still records
                // the interaction at the end.
                Vintage vintage = adapter.getVintageAtIndex(holder.getAdapterPosition() - adapter.getHeaderCount());
                if (vintage != null) {
                    CheckoutPriceBackend priceBackend = adapter.checkoutPrice;
                    // An adapter-wide checkout price takes precedence; only without one is a price
                    // built from the per-vintage cache, copying its id, amount and currency.
                    if (priceBackend == null && adapter.priceCache != null && adapter.priceCache.containsKey(vintage.getId())) {
                        PriceAvailabilityResponse.Price price = adapter.priceCache.get(vintage.getId());
                        if (price != null) {
                            priceBackend = new CheckoutPriceBackend();
                            priceBackend.id = price.id;
                            priceBackend.amount = price.amount;
                            priceBackend.currency = price.currency;
                        }
                    }
                    // The price tap is recorded even when sortState is null, unlike the
                    // interaction recorded at the end.
                    SmartOrderHelper.SmartOrderEvent.PRICE_TAPPED.record(adapter.sortState);
                    Activity activity = adapter.activity;
                    Long merchantId = adapter.merchantId;
                    AnalyticsScreen fromScreen = adapter.bannerCallback;
                    String sourceName = adapter.sourceName;
                    // Without an explicit source name, the default depends on whether the adapter
                    // belongs to a merchant storefront.
                    if (sourceName == null) {
                        sourceName = merchantId != null ? "Merchant Storefront" : "WE results";
                    }
                    SuperCardType sortState = adapter.sortState;
                    Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
                    intent.putExtra("source_string", sourceName);
                    // Optional extras are added only when present, so the picker finds them absent
                    // rather than null.
                    if (fromScreen != null) {
                        intent.putExtra("from_screen", fromScreen);
                    }
                    intent.putExtra("vintage_id", vintage.getId());
                    intent.putExtra("requested_vintage_id", vintage.getId());
                    if (priceBackend != null) {
                        intent.putExtra("checkout_price", (Serializable) priceBackend);
                    }
                    if (merchantId != null) {
                        intent.putExtra("merchant", merchantId);
                    }
                    if (sortState != null) {
                        intent.putExtra("merchandizing_band_view_type", sortState);
                    }
                    intent.putExtra("show_change", false);
                    intent.putExtra("hide_checkout", false);
                    activity.startActivity(intent);
                }
                if (adapter.sortState != null) {
                    InteractionRecorder.recordInteraction(adapter.sortState);
                }
                return;
            }
            case 15: { // checkBoxOnClickListener in ixdaTixReasonListAdapter
                IxdaTixReasonAdapter adapter = (IxdaTixReasonAdapter) target;
                IxdaTixReasonAdapter.ReasonViewHolder holder = (IxdaTixReasonAdapter.ReasonViewHolder) data;
                // The adapter position is converted to a position within the reason section before
                // the reasons list is indexed.
                IxdaTixReason selectedReason = adapter.reasons.get(adapter.context.getPositionInSection(holder.getAdapterPosition()));
                // The adapter's listener must be the reason activity, as the cast enforces.
                ReasonActivityWithBottomSheetBehaviour reasonActivity = (ReasonActivityWithBottomSheetBehaviour) adapter.listener;
                Intent intent = new Intent();
                // The reason type goes back with the chosen reason, and the picker closes with
                // RESULT_OK.
                intent.putExtra("WINE_CLUB_REASON_TYPE", reasonActivity.reasonType);
                intent.putExtra("WINE_CLUB_SELECTED_REASON", selectedReason);
                reasonActivity.setResult(Activity.RESULT_OK, intent);
                reasonActivity.supportFinishAfterTransition();
                return;
            }
            default: { // action in WineActionsDialogFragment
                WineActionsDialogFragment fragment = (WineActionsDialogFragment) target;
                Review review = (Review) data;

                // The third argument is true only when a review is present, and the dialog is
                // dismissed after the wishlist call.
                fragment.actionsListener.updateWishlist(null, true, review != null, true);
                fragment.dismiss();
            }
        }
    }

}
