/*
 * Routes clicks from many list rows, cards and screens through one View.OnClickListener. The int
 * kind picks a branch of onClick, and that branch casts target (the owning adapter, binder,
 * fragment or activity) and data (the clicked model or view holder) to the types it expects. A
 * wrong pairing throws ClassCastException only at click time. Most branches build an Intent with
 * extras and start a screen; some also track analytics, post to EventBus or record smart-order
 * interactions. Any kind without its own case, including values above 22 or below 0, falls to the
 * filter branch at the end.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.checkout.ui.ShippingOptionAdapter;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.CartHelper;
import app.feed.CheckoutPriceMapper;
import app.feed.ExploreResultsIntentBuilder;
import app.feed.HighlightsHelper;
import app.feed.InteractionRecorder;
import app.feed.LoginGate;
import app.feed.SmartOrderHelper;
import app.feed.TakeoverHelper;
import app.feed.UserVintageUris;
import app.feed.VintageComparison;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;
import app.feed2.CommentFeedAdapter;
import app.feed2.UserRatedAdapter2;
import app.listeners2.WineRatingViewHolder;
import app.market.binders.WineStyleAdapter;
import app.model2.IndexHolder;
import app.vintage.VintageBaseAdapter;
import app.vintage.ui.SearchConfig;
import app.wine.list.FeedItemViewHolder;
import app.wine.list.PerfectBottleAdapter;
import app.wine.list.UserVintageAdapter;
import app.wine.list.WineListAdapter;
import app.solbenor.LogAdapter;
import app.solbenor.SimilarWinesSection;
import app.solbenor.VintageComparisonSection;
import app.solbenor.WineSummaryAdapter;

import adapters.ExploreResultsAdapter;
import adventure.binders.ExploreShowDetailBinder;
import adventure.binders.TakeQuizBinder;
import org.greenrobot.eventbus.EventBus;
import events.PriceTappedEvent;
import filter.binders.BasicFilterBinder;
import holders.WineCardViewHolder;
import market.bands.AddMoreFromMerchantCard;

import search.SearchItem2;
import com.soltator.activities.AddPriceActivity;
import com.soltator.activities.InputZipCodeBottomSheetActivity;
import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.activities.ReviewsByTasteActivity;
import com.soltator.activities.TranslationActivity;
import com.soltator.activities.VintageComparisonActivity;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.soltator.fragments.takeover.BaseFragment;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.GroupedActivities;
import com.soltator.elbevik.activities.StyleDetailActivity;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.models.ExploreShowDetail;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.wine_adventure.activities.QuizActivity;
import com.soltator.wine_adventure.models.TakeQuizBand;

import androidx.core.app.ActivityOptionsCompat;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the onClick branch; it is final, so one handler instance always performs the same
     * action.
     */
    public final int kind;
    /**
     * The object that owns the clicked view; its required type depends on kind.
     */
    public final Object target;
    /**
     * The clicked item or its view holder; its required type depends on kind.
     */
    public final Object data;

    public ClickHandler(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                // R8 merged Twitter Kit tweet-ui internal code here (BaseTweetView's permalink click); no app code creates this kind: the library runs its own.
                /*
                BaseTweetView bt = (BaseTweetView) target;
                Tweet tw = (Tweet) data;
                int i = BaseTweetView.g2;

                TweetLinkListener listener = bt.d;
                if (listener != null) {
                    // A registered link listener takes the URL; otherwise a view intent is fired.
                    listener.onLinkClick(tw, ServiceLocator.buildUrl(tw.D.h2));
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceLocator.buildUrl(tw.D.h2)));
                    // Returns as soon as an activity accepted the intent; the error is logged only
                    // at level 6 when nothing could open the URL.
                    if (FilterUtils.tryStartActivity(bt.getContext(), intent)) {
                        return;
                    } else if (ConfigRegistry.getLogger().m(6)) {
                        Log.e("TweetUi", "Activity cannot be found to open URL", null);
                    }
                }
                */
                break;
            }
            case 1: {
                // Kind 1 opens the translation screen for a review's note, anchored over the
                // tapped button.
                ReviewsByTasteActivity.ReviewsAdapter adapter = (ReviewsByTasteActivity.ReviewsAdapter) target;
                // The data must be a ReviewBackend; it is then used only through the Review type.
                Review review = (ReviewBackend) data;
                adapter.outer.analyticsTracker.track(Analytics.AnalyticsEvent.WINE_BUTTON_TRANSLATE, "Wine - Button - Translate");
                int[] bounds = new int[2];
                // Fills bounds with the view's x and y in window coordinates, which the anchor
                // extras below are derived from.
                view.getLocationInWindow(bounds);
                Intent intent = new Intent(adapter.activityContext, TranslationActivity.class);
                intent.putExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE", review.getNote());
                intent.putExtra("BUNDLE_KEY_FROM", review.getLanguage());
                // The anchor is the horizontal centre of the view, shifted left by its left
                // padding. For example, x 100, padding 8 and width 40 give 100 - 8 + 20 = 112.
                intent.putExtra("BUNDLE_KEY_ANCHOR_LEFT", bounds[0] - view.getPaddingLeft() + (view.getWidth() / 2));
                intent.putExtra("BUNDLE_KEY_ANCHOR_TOP", bounds[1]);
                intent.putExtra("BUNDLE_KEY_ANCHOR_HEIGHT", view.getHeight() + view.getPaddingTop());
                adapter.outer.startActivity(intent);
                break;
            }
            case 2: {
                // Kind 2 handles a price tap on a perfect-bottle row, either by broadcasting it or
                // by opening the quantity picker itself.
                PerfectBottleAdapter adapter = (PerfectBottleAdapter) target;
                WineRatingViewHolder holder = (WineRatingViewHolder) data;
                // The vintage is looked up from the holder's current adapter position. When it is
                // null, nothing is opened, but the interaction below is still recorded.
                Vintage vintage = adapter.getVintageAt(holder.getAdapterPosition());
                if (vintage != null) {
                    // Without a fragment manager the tap is posted as a PriceTappedEvent on the
                    // default EventBus, so a subscriber elsewhere handles it.
                    if (adapter.fragmentManager == null) {
                        EventBus.getDefault().post(new PriceTappedEvent(CheckoutPriceMapper.getCheckoutPrice(vintage.getId(), adapter.checkoutPrices), vintage.getId(), vintage.getId(), adapter.merchantId, adapter.sourceString, adapter.clickListener));
                    } else {
                        SmartOrderHelper.SmartOrderEvent.PRICE_TAPPED.record(adapter.clickListener);
                        Activity activity = adapter.activity;
                        // The checkout price is matched by vintage id from the adapter's list and
                        // may be null. In that case the extra is left out.
                        CheckoutPriceBackend checkoutPrice = CheckoutPriceMapper.getCheckoutPrice(vintage.getId(), adapter.checkoutPrices);
                        long vintageId = vintage.getId();
                        // The requested vintage id is the same id as the vintage id in this flow.
                        long requestedVintageId = vintage.getId();
                        Long merchantId = adapter.merchantId;
                        String sourceString = adapter.sourceString;
                        SuperCardType bandType = adapter.clickListener;
                        Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
                        // Source string, price, merchant and band type are optional and are added
                        // only when non-null, so the picker sees them as absent rather than null.
                        if (sourceString != null) {
                            intent.putExtra("source_string", sourceString);
                        }
                        intent.putExtra("vintage_id", vintageId);
                        intent.putExtra("requested_vintage_id", requestedVintageId);
                        if (checkoutPrice != null) {
                            intent.putExtra("checkout_price", checkoutPrice);
                        }
                        if (merchantId != null) {
                            intent.putExtra("merchant", merchantId);
                        }
                        if (bandType != null) {
                            intent.putExtra("merchandizing_band_view_type", bandType);
                        }
                        intent.putExtra("show_change", false);
                        intent.putExtra("hide_checkout", false);
                        activity.startActivity(intent);
                    }
                }
                // This runs whether or not a vintage was found or a screen was opened.
                SuperCardType clickListener = adapter.clickListener;
                if (clickListener != null) {
                    InteractionRecorder.recordInteraction(clickListener);
                }
                break;
            }
            case 3: {
                // Kind 3 runs kind 2 of ActionClickListener for this user vintage, but only
                // through LoginGate.requireLogin, which gates the action on a logged-in user.
                UserVintageAdapter adapter = (UserVintageAdapter) target;
                UserVintageUnifiedBackend userVintage = (UserVintageUnifiedBackend) data;
                LoginGate.requireLogin(adapter.activity, new app.adapters.ActionClickListener(adapter, userVintage, 2));
                break;
            }
            case 4: {
                // Kind 4 is the plus button of a wine-list row: it adds one bottle to the cellar.
                WineListAdapter adapter = (WineListAdapter) target;
                FeedItemViewHolder holder = (FeedItemViewHolder) data;
                String str = WineListAdapter.TAG;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_LIST_BUTTON_PRESS, "List", adapter.title, "Button", "Plus");
                // The new count is taken from the text currently shown, not from a model. For
                // example, "3" becomes 4. Text that is not an integer makes Integer.parseInt throw
                // NumberFormatException.
                adapter.updateCellarCount(holder, Integer.parseInt(holder.cellarCount.getText().toString()) + 1, CellarHistoryType.add);
                break;
            }
            case 5: {
                // Kind 5 opens the quantity picker for a similar wine with a fixed source string
                // and no price, merchant or band extras.
                SimilarWinesSection.VintageAdapter adapter = (SimilarWinesSection.VintageAdapter) target;
                Vintage vintage = (Vintage) data;
                Activity activity = adapter.section.activity;
                long vintageId = vintage.getId();
                long requestedVintageId = vintage.getId();
                Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
                intent.putExtra("source_string", "Similar wines to buy");
                intent.putExtra("vintage_id", vintageId);
                intent.putExtra("requested_vintage_id", requestedVintageId);
                intent.putExtra("show_change", false);
                intent.putExtra("hide_checkout", false);
                activity.startActivity(intent);
                break;
            }
            case 6: {
                LogAdapter adapter = (LogAdapter) target;
                UserVintage userVintage = (UserVintage) data;
                // Kind 6 opens AddPriceActivity for a logged user vintage.
                Intent intent = new Intent(view.getContext(), AddPriceActivity.class);
                intent.putExtra("from", "AnalyzingActivity");
                // The local user-vintage id is added only when the user vintage has an id; the
                // local label id is always sent.
                if (userVintage.getId() != null) {
                    intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                }
                intent.putExtra("local_label_id", userVintage.getLocal_label_id());
                // Request code 2010 routes the result back to the adapter's activity through
                // onActivityResult.
                adapter.activity.startActivityForResult(intent, 2010);
                break;
            }
            case 7: {
                WineSummaryAdapter adapter = (WineSummaryAdapter) target;
                WineSummaryAdapter.SummaryViewHolder summaryViewHolder = (WineSummaryAdapter.SummaryViewHolder) data;
                // Kind 7 clears autoSelectTab before selecting the Facts chip for the given
                // summary holder.
                adapter.autoSelectTab = false;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_SCREEN_ACTION, "Type", "Summary tab: Facts");
                adapter.selectFactsChip(summaryViewHolder);
                break;
            }
            case 8: {
                VintageComparisonSection comparisonSection = (VintageComparisonSection) target;
                VintageComparisonSection.ComparisonHolder holder = (VintageComparisonSection.ComparisonHolder) data;
                Intent intent = new Intent(comparisonSection.activity, VintageComparisonActivity.class);
                // The host activity must implement VintageComparison.ComparisonHost, or this cast
                // fails. It supplies the vintage currently selected on that screen.
                intent.putExtra("ARG_CURRENT_VINTAGE_ID", ((VintageComparison.ComparisonHost) comparisonSection.activity).getSelectedVintageId());
                intent.putExtra("ARG_WINE_ID", comparisonSection.wineId);
                // Passes the tab selected in the section, so the comparison screen can open on the
                // same tab.
                intent.putExtra("ARG_SELECTED_TAB", holder.tabLayout.getSelectedTabPosition());
                comparisonSection.activity.startActivity(intent);
                break;
            }
            case 9: {
                ShippingOptionAdapter adapter = (ShippingOptionAdapter) target;
                CarrierService carrierService = (CarrierService) data;
                // Kind 9 only forwards the chosen carrier service to the adapter's selection
                // callback.
                adapter.selectionCallback.onCarrierServiceSelected(carrierService);
                break;
            }
            case 10: {
                BaseFragment baseFragment = (BaseFragment) target;
                Banner mBanner = (Banner) data;
                // Kind 10 marks the banner as skipped before closing the takeover screen. The
                // fragment must be attached, because getActivity is dereferenced.
                TakeoverHelper.skipBanner(mBanner);
                baseFragment.getActivity().supportFinishAfterTransition();
                break;
            }
            case 11: {
                CartHelper.CartSummaryView cartSummaryView = (CartHelper.CartSummaryView) target;
                CartHelper.CartSummaryData cartSummaryData = (CartHelper.CartSummaryData) data;
                Context context = cartSummaryView.context;
                // Kind 11 starts the zip-code sheet only when the view's context is a
                // FragmentActivity; otherwise the click does nothing.
                if (context instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) context;
                    String shippingCountry = cartSummaryData.getShippingCountry();
                    Long cartId = cartSummaryData.getCartId();
                    Intent intent = new Intent(fragmentActivity, InputZipCodeBottomSheetActivity.class);
                    // Country code and cart id are optional extras, added only when present.
                    if (shippingCountry != null) {
                        intent.putExtra("countryCode", shippingCountry);
                    }
                    intent.putExtra("source_string", "Cart");
                    intent.putExtra("ARG_FROM_PILL", false);
                    if (cartId != null) {
                        intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
                    }
                    fragmentActivity.startActivity(intent);
                }
                break;
            }
            case 12: {
                Activity activity = (Activity) target;
                HighlightsHelper.Highlight highlight = (HighlightsHelper.Highlight) data;
                // Kind 12 delegates opening the highlight's top list to HighlightsHelper with the
                // given activity.
                HighlightsHelper.openTopList(activity, highlight);
                break;
            }
            case 13: {
                VintageComparison.VintageViewHolder vintageViewHolder = (VintageComparison.VintageViewHolder) target;
                Vintage vintage = (Vintage) data;
                // Kind 13 requires the row's context to be an AppCompatActivity. It opens vintage
                // details marked as coming from the comparison screen.
                AppCompatActivity appCompatActivity = (AppCompatActivity) vintageViewHolder.itemView.getContext();
                VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(appCompatActivity);
                vintageDetailsLauncher.setVintageId(vintage.getId());
                vintageDetailsLauncher.fromScreen = AnalyticsScreen.VINTAGE_COMPARISON;
                // Passes the user's own vintage record for this vintage id, as found by
                // UserVintageUris, along with the id.
                vintageDetailsLauncher.setUserVintage(UserVintageUris.findByVintageId(vintage.getId()));
                vintageDetailsLauncher.openVintageDetails();
                break;
            }
            case 14: {
                CommentFeedAdapter adapter = (CommentFeedAdapter) target;
                CommentBasic commentBasic = (CommentBasic) data;
                // Kind 14 opens the profile of the comment's author.
                adapter.openProfile(adapter.activity, commentBasic.user.getId());
                break;
            }
            case 15: {
                UserRatedAdapter2 adapter = (UserRatedAdapter2) target;
                UserRatedAdapter2.UserRatedViewHolder viewHolder = (UserRatedAdapter2.UserRatedViewHolder) data;
                // Kind 15 maps the holder's adapter position to a feed position before reading the
                // item.
                ActivityItem item = adapter.getItem(adapter.getFeedPosition(viewHolder.getAdapterPosition()));
                // A grouped activity that has a story opens the story's comments; any other item,
                // or a group without a story, opens comments on the item's own id.
                if (ActivityObjectType.grouped.equals(item.object_type) && ((GroupedActivities) item.getObject()).story != null) {
                    adapter.openComments(viewHolder.itemView.getContext(), ((GroupedActivities) item.getObject()).story.id);
                } else {
                    adapter.openComments(viewHolder.itemView.getContext(), item.id);
                }
                break;
            }
            case 16: {
                StyleDetailActivity activity = (StyleDetailActivity) target;
                WineStyle wineStyle = (WineStyle) data;
                // Kind 16 opens the friends rank list for the style. The ratings count falls back
                // to 0 when no style selection is set.
                activity.openRankList(wineStyle.getName(), "friends", activity.styleSelection != null ? activity.styleSelection.ratingsCount : 0);
                break;
            }
            case 17: {
                ExploreResultsAdapter adapter = (ExploreResultsAdapter) target;
                WineCardViewHolder viewHolder = (WineCardViewHolder) data;
                // Header rows come before the vintages, so they are subtracted from the position.
                // For example, position 3 with 1 header reads vintage index 2.
                Vintage vintage = adapter.getVintageAtIndex(viewHolder.getAdapterPosition() - adapter.getHeaderCount());
                if (vintage != null) {
                    SmartOrderHelper.SmartOrderEvent smartOrderEvent = SmartOrderHelper.SmartOrderEvent.WINE_TAPPED;
                    smartOrderEvent.record(adapter.sortState);
                    // The shared-element view is the perfect-bottle image when the vintage has a
                    // bottle image URI, and the ordinary wine image otherwise.
                    ImageView sharedView = ((ImageUriResolver.getBottleImageUri(vintage) != null) ? viewHolder.wineImagePerfectBottle : viewHolder.wineImage);
                    FragmentActivity activity = adapter.activity;
                    AnalyticsScreen bannerCallback = adapter.bannerCallback;
                    Long merchantId = adapter.merchantId;
                    boolean showSelectionMode = adapter.showSelectionMode;

                    VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(activity);
                    vintageDetailsLauncher.fromScreen = bannerCallback;
                    vintageDetailsLauncher.setVintageId(vintage.getId());
                    vintageDetailsLauncher.sharedView = sharedView;
                    vintageDetailsLauncher.expandVcPrices = true;
                    vintageDetailsLauncher.isEditorial = showSelectionMode;
                    vintageDetailsLauncher.merchantId = merchantId;
                    vintageDetailsLauncher.setUserVintage(UserVintageUris.findByVintageId(vintage.getId()));
                    // Request code 1008 makes the details screen report back to the adapter's
                    // activity.
                    vintageDetailsLauncher.requestCode = 1008;
                    vintageDetailsLauncher.openVintageDetails();

                    // Posts the adapter's pending count wrapped in an IndexHolder on the default
                    // EventBus.
                    EventBus.getDefault().post(new IndexHolder(adapter.pendingCount));
                    // Click tracking runs only when the adapter has no activity callbacks. It goes
                    // to the search config when one is set, otherwise to analytics with a 1-based
                    // position.
                    if (adapter.activityCallbacks == null) {
                        SearchConfig searchConfig = adapter.mixedCaseHelper;
                        if (searchConfig != null) {
                            searchConfig.onVintageClicked(vintage.getId());
                        } else {
                            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", adapter.pendingQuery, "Action", "Open vintage", "Position", viewHolder.getAdapterPosition() + 1);
                        }
                    }
                }
                // Records the interaction even when no vintage was found at the clicked position.
                if (adapter.sortState != null) {
                    InteractionRecorder.recordInteraction(adapter.sortState);
                }
                break;
            }
            case 18: {
                WineStyleAdapter adapter = (WineStyleAdapter) target;
                WineStyleAdapter.WineStyleViewHolder styleViewHolder = (WineStyleAdapter.WineStyleViewHolder) data;
                // Kind 18 opens the detail page of the related style at the clicked position,
                // passing its related id as object_id.
                WineStyleRelated related = adapter.relatedStyles.get(styleViewHolder.getAdapterPosition());
                Intent intent = new Intent(adapter.context, StylePageDetailActivity.class);
                intent.putExtra("object_id", related.getRelated_id());
                adapter.context.startActivity(intent);
                break;
            }
            case 19: {
                AddMoreFromMerchantCard addMoreFromMerchantCard = (AddMoreFromMerchantCard) target;
                ImageView imageViewHolder = (ImageView) data;
                Intent intent = new Intent();
                // The explore results screen is addressed by class name inside the app's own
                // package, not by class literal.
                intent.setClassName(imageViewHolder.getContext().getPackageName(), "com.soltator.activities.ExploreResultsActivity");
                intent.putExtra("merchant_id", addMoreFromMerchantCard.merchant.getId());
                // The tapped logo image is shared into the new screen under the transition name
                // merchant_logo.
                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(addMoreFromMerchantCard.activity, imageViewHolder, "merchant_logo");
                addMoreFromMerchantCard.activity.startActivity(intent, activityOptions.toBundle());
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Complete your cart from merchant", "Action", "See all");
                break;
            }
            case 20: {
                VintageBaseAdapter adapter = (VintageBaseAdapter) target;
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) data;
                // Guards against RecyclerView.NO_POSITION (-1) and positions beyond the list,
                // which can occur when the row was unbound or the list shrank.
                if (viewHolder.getAdapterPosition() >= 0 && adapter.items.size() > viewHolder.getAdapterPosition()) {
                    SearchItem2 searchItem = adapter.items.get(viewHolder.getAdapterPosition());
                    if (searchItem != null) {
                        // The row is redrawn with the price once it loaded.
                        searchItem.fetchPriceAvailability(loaded -> {
                            if (loaded) {
                                // The row index is looked up again when the callback runs, instead
                                // of reusing the click position, so the redraw targets the item's
                                // current place in the list.
                                adapter.notifyItemChanged(adapter.items.indexOf(searchItem));
                            }
                        });
                    }
                    break;
                }
                break;
            }
            case 21: {
                ExploreShowDetailBinder exploreShowDetailBinder = (ExploreShowDetailBinder) target;
                ExploreShowDetail explodeShowDetail = (ExploreShowDetail) data;
                Intent openSearchActivity = new Intent();
                // Kind 21 opens explore results by class name, passing the detail's URL as the
                // intent data rather than as an extra.
                openSearchActivity.setClassName(exploreShowDetailBinder.context, "com.soltator.activities.ExploreResultsActivity");
                openSearchActivity.setData(Uri.parse(explodeShowDetail.url));
                exploreShowDetailBinder.context.startActivity(openSearchActivity);
                break;
            }
            case 22: {
                TakeQuizBinder takeQuizBinder = (TakeQuizBinder) target;
                TakeQuizBand takeQuizBand = (TakeQuizBand) data;
                // Kind 22 starts the quiz for the band's adventure, challenge and chapter, then
                // tracks a take_quiz action with the same ids.
                Intent intent = new Intent(takeQuizBinder.context, QuizActivity.class);
                intent.putExtra("ARG_ADVENTURE_ID", takeQuizBand.adventureId);
                intent.putExtra("ARG_CHALLENGE", takeQuizBand.challenge);
                intent.putExtra("ARG_CHAPTER_ID", takeQuizBand.chapterId);
                takeQuizBinder.context.startActivity(intent);
                Analytics analytics = Analytics.getInstance();
                analytics.track(Analytics.AnalyticsEvent.ADVENTURE_CHAPTER_ACTION, "action", "take_quiz", "adventure_id", takeQuizBand.adventureId, "chapter_id", takeQuizBand.chapterId);
                break;
            }
            default: {
                // Handles every kind not matched above, treating the click as a basic-filter row.
                BasicFilterBinder.FilterAdapter filterAdapter = (BasicFilterBinder.FilterAdapter) target;
                BasicFilterBinder.FilterAdapter.FilterViewHolder viewHolder = (BasicFilterBinder.FilterAdapter.FilterViewHolder) data;

                Context context = filterAdapter.context;
                // The price range is read statically from BasicFilterBinder: index 0 is the
                // minimum and index 1 the maximum, so the array needs at least two entries.
                Float[] price = BasicFilterBinder.getPriceRange();
                ExploreResultsIntentBuilder intentBuilder = new ExploreResultsIntentBuilder(context);
                // Row 0 sets natural to TRUE and leaves wsa null; every other row sets wsa to TRUE
                // and leaves natural null.
                intentBuilder.wsa = viewHolder.getAdapterPosition() == 0 ? null : Boolean.TRUE;
                intentBuilder.natural = viewHolder.getAdapterPosition() == 0 ? Boolean.TRUE : null;
                intentBuilder.priceMin = price[0];
                intentBuilder.priceMax = price[1];
                intentBuilder.openSpecialFilter = true;
                intentBuilder.openResults();
                break;
            }
        }
    }
}
