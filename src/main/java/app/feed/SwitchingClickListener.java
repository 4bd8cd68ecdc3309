/*
 * Routes many unrelated button clicks through one listener class: an integer mode picks the
 * action, and target is the object that action works on. Both are fixed at construction, and
 * onClick casts target to the type its mode expects, so a mismatched pair fails with a
 * ClassCastException at click time rather than when the listener is built. Most branches either
 * call one method on the target, or gather values from it into an Intent or a results builder and
 * start another screen. Some branches also record an analytics event before navigating.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.AddWineActivity;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixBox;
import com.soltator.elbevik.activities.GrapeBrowserActivity;
import com.soltator.elbevik.activities.GrapeDetailActivity;
import com.soltator.elbevik.activities.ReferralCodeActivity;
import com.soltator.elbevik.activities.RegionBrowserActivity;
import com.soltator.elbevik.activities.RegionDetailActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.elbevik.activities.StyleBrowserActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.activities.IxdaTixPreviewActivity;
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.garvodex.activities.MoreFiltersActivity;

import app.explore.SuperCardType;
import app.feed2.RegisterNowItem;
import app.cytato.AdventureRepository;
import app.market.PreviewBoxReadyAdapter;
import app.market.IxdaTixBinder;
import app.market.handlers.WineDetailBaseActivity;
import app.analytics2.WineSearchTracker;
import app.search.FilterItem;
import app.search.GarvoDexAdapter;
import app.ui.wine.WineActionsDialogFragment;
import app.wine.WineColor;
import app.wine.Frequency;
import app.wine.list.SearchFilterAdapter;
import app.wine.sections.FriendsReviewsSection;
import adapters.ExploreResultsAdapter;
import adapters.TastingPagerAdapter;
import analytics.Analytics;
import market.bands.AddMoreFromMerchantCard;
import market.bands.IxdaTixBannerFragment;
import jp.wasabeef.blurry.Blurry;
import explorer.GarvoDexSearchUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SwitchingClickListener implements View.OnClickListener {
    /**
     * Values 0 to 19 have their own cases; any other value falls to the default branch, which
     * treats target as a MoreFiltersActivity.
     */
    public final int mode;
    /**
     * Held as Object so that one class can serve every mode; its real type is only known inside
     * the matching case.
     */
    public final Object target;

    public SwitchingClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // The callback may be null, in which case the click does nothing.
                OfferLandingPageController.SubscribeCallback landingListener = ((OfferLandingPageController) target).callback;
                if (landingListener != null) {
                    // the callback is the landing screen
                    landingListener.openMainTabs();
                }
                break;
            case 1:
                RegisterNowItem registerNowItem = (RegisterNowItem) target;
                Context context = registerNowItem.activity;
                Intent intent = new Intent();
                // The register screen is addressed by class name, which setClassName resolves
                // within the package of the given context rather than through a class literal.
                intent.setClassName(context, "com.soltator.activities.RegisterActivity");
                context.startActivity(intent);
                break;
            case 2:
                ((GrapeDetailActivity) target).setLikedState(true);
                break;
            case 3:
                ((WineDetailBaseActivity) target).setLikedState(false);
                break;
            case 4:
                ((ReferralCodeActivity) target).shareReferralLink();
                break;
            case 5:
                ((RegionDetailActivity) target).setLikedState(true);
                break;
            case 6:
                ViewPager2 viewPager2 = ((UserPreferenceActivity) target).binding.viewPager;
                // Looks up the index of the DISLIKE tab from the pager's own adapter and moves
                // there with smooth scrolling, so the adapter must be a TastingPagerAdapter.
                viewPager2.setCurrentItem(((TastingPagerAdapter) viewPager2.getAdapter()).indexOfTab(TastingPagerAdapter.TastingTabType.DISLIKE), true);
                break;
            case 7:
                UserPreferenceActivity.PageChangeCallback listener = (UserPreferenceActivity.PageChangeCallback) target;
                // A finishing activity launches nothing.
                if (!listener.activity.isFinishing()) {
                    Intent browserIntent;
                    // A REGION browser gets no object_type extra; GRAPE passes its type, and every
                    // other object type opens the style browser with the STYLE type.
                    switch (((TastingPagerAdapter) listener.activity.binding.viewPager.getAdapter()).objectType) {
                        case REGION:
                            browserIntent = new Intent(listener.activity, RegionBrowserActivity.class);
                            break;
                        case GRAPE:
                            browserIntent = new Intent(listener.activity, GrapeBrowserActivity.class);
                            browserIntent.putExtra("object_type", ObjectTypeId.GRAPE);
                            break;
                        default:
                            browserIntent = new Intent(listener.activity, StyleBrowserActivity.class);
                            browserIntent.putExtra("object_type", ObjectTypeId.STYLE);
                            break;
                    }
                    listener.activity.startActivity(browserIntent);
                    break;
                }
                break;
            case 8:
                ((IxdaTixPreviewBaseActivity) target).onPrimaryButtonClicked();
                break;
            case 9:
                // Clears the exclusive flag on every filter item, then reports the same list to
                // the adapter's listener and redraws it. If the adapter or its item list is null,
                // nothing is changed or notified.
                SearchFilterAdapter searchFilterAdapter = ((ExploreResultsAdapter) target).filterAdapter;
                if (searchFilterAdapter != null) {
                    List<FilterItem> list = searchFilterAdapter.items;
                    if (list != null) {
                        for (FilterItem item : list) {
                            if (item.exclusive) {
                                item.exclusive = false;
                            }
                        }
                        searchFilterAdapter.listener.onItemsChanged(searchFilterAdapter.items);
                        searchFilterAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 10:
                ((IxdaTixManagementActivity) ((PreviewBoxReadyAdapter) target).listener).openOrderHistory();
                break;
            case 11:
                // As in case 10, the binder's subscriptionAction must actually be the management
                // activity.
                IxdaTixManagementActivity ixdaTixManagementActivity = (IxdaTixManagementActivity) ((IxdaTixBinder) target).subscriptionAction;
                Analytics analytics = Analytics.getInstance();
                Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION;
                // Properties go in as alternating name and value slots, so 12 slots carry six
                // pairs: club id, subscription status, previous box status, next box status, type
                // and action.
                Serializable[] properties = new Serializable[12];
                properties[0] = "Club ID";
                properties[1] = ixdaTixManagementActivity.ixdaTix.id;
                properties[2] = "Subscription status";
                SubscriptionStatus subscriptionStatus = ixdaTixManagementActivity.subscriptionInfo.status;
                // A missing status is sent as a null value instead of being left out, so the
                // pairing of names and values stays aligned.
                properties[3] = subscriptionStatus != null ? subscriptionStatus.getTrackingName() : null;
                properties[4] = "Previous box status";
                IxdaTixBox ixdaTixBox = ixdaTixManagementActivity.subscriptionInfo.boxPrevious;
                // Either a missing box or a box without a status yields null.
                properties[5] = (ixdaTixBox == null || ixdaTixBox.status == null) ? null : ixdaTixBox.status.getTrackingName();
                properties[6] = "Next box status";
                IxdaTixBox ixdaTixBox2 = ixdaTixManagementActivity.subscriptionInfo.boxNext;
                properties[7] = (ixdaTixBox2 == null || ixdaTixBox2.status == null) ? null : ixdaTixBox2.status.getTrackingName();
                properties[8] = "Type";
                properties[9] = "Subscription management";
                properties[10] = "Action";
                properties[11] = "Contact Soltator";
                analytics.track(analyticsEvent, properties);
                // Support opens only after the event has been tracked.
                SupportLauncher.openSupportHome(ixdaTixManagementActivity);
                break;
            case 12:
                AddMoreFromMerchantCard addMoreFromMerchantCard = (AddMoreFromMerchantCard) target;
                Intent cartIntent = new Intent(addMoreFromMerchantCard.activity, ShoppingCartActivity.class);
                // The lookup result is dereferenced directly, so a cart for this merchant must
                // already exist when the card is tapped.
                cartIntent.putExtra("ARG_SHOPPING_CART_ID", CartManager.getCartByMerchantId(addMoreFromMerchantCard.merchantId).id);
                addMoreFromMerchantCard.activity.startActivity(cartIntent);
                break;
            case 13:
                IxdaTixBannerFragment ixdaTixBannerFragment = (IxdaTixBannerFragment) target;
                // The event is recorded against the wine club banner card type before the preview
                // opens.
                SmartOrderHelper.SmartOrderEvent.SEE_YOUR_PREVIEW_BUTTON_TAPPED_OR_LEARN_MORE.record(SuperCardType.WINE_CLUB_BANNER);
                // The banner's first item is taken to be a IxdaTix; an empty or differently typed
                // banner would fail here.
                IxdaTix ixdaTix = (IxdaTix) ixdaTixBannerFragment.getItem(0);
                Intent previewIntent = new Intent(ixdaTixBannerFragment.activity, IxdaTixPreviewActivity.class);
                previewIntent.putExtra("wine_club_id", ixdaTix.id);
                ixdaTixBannerFragment.activity.startActivity(previewIntent);
                break;
            case 14:
                ((TasteProfileQuestionnaireAlternativeStyleFragment) target).setupChoice(v, Frequency.OFTEN);
                break;
            case 15:
                ((TasteProfileQuestionnairePreferredStyleFragment) target).onStyleSelected(v, WineColor.WHITE);
                break;
            case 16:
                GarvoDexAdapter garvoDexAdapter = (GarvoDexAdapter) target;
                // At most one of the three lists gets one entry, with grape taking priority over
                // style and style over country.
                ArrayList styleIds = new ArrayList();
                ArrayList grapeIds = new ArrayList();
                ArrayList countryCodes = new ArrayList();
                if (garvoDexAdapter.grape != null) {
                    grapeIds.add(garvoDexAdapter.grape.getId());
                } else if (garvoDexAdapter.wineStyle != null) {
                    styleIds.add(garvoDexAdapter.wineStyle.getId());
                } else if (garvoDexAdapter.country != null) {
                    countryCodes.add(garvoDexAdapter.country.getCode());
                }
                Long merchantId = null;
                // The analytics label is chosen in a different order from the filter lists:
                // wineStyle first, then grape, else "Country". The object id follows the same
                // order, ending in null when nothing is set.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.SEARCH_BUTTON_EXPLORE, "Type", (garvoDexAdapter.wineStyle != null) ? "Regional Style" : garvoDexAdapter.grape != null ? "Grape" : "Country", "Object ID", (garvoDexAdapter.wineStyle != null) ? garvoDexAdapter.wineStyle.getId() : (garvoDexAdapter.grape != null) ? garvoDexAdapter.grape.getId() : (garvoDexAdapter.country != null) ? garvoDexAdapter.country.getCode() : null);
                PriceRange defaultPriceRange = GarvoDexSearchUtils.getDefaultPriceRange();
                ExploreResultsIntentBuilder exploreResultsIntentBuilder = new ExploreResultsIntentBuilder(garvoDexAdapter.activity);
                // An empty list is passed as null rather than as an empty list.
                exploreResultsIntentBuilder.styleIds = styleIds.isEmpty() ? null : styleIds;
                exploreResultsIntentBuilder.grapeIds = grapeIds.isEmpty() ? null : grapeIds;
                exploreResultsIntentBuilder.countries = countryCodes.isEmpty() ? null : countryCodes;
                // Without a merchant, the search gets a minimum rating of 3.0 and the default
                // price bounds when a default range exists. With a merchant, rating and price are
                // left null and only the merchant id narrows the results.
                exploreResultsIntentBuilder.minRating = (garvoDexAdapter.merchant != null) ? null : Float.valueOf(3.0f);
                // Example: with no merchant and a default range present, priceMin and priceMax
                // take that range's defaults; if the range is null, both stay null.
                exploreResultsIntentBuilder.priceMin = (garvoDexAdapter.merchant == null && defaultPriceRange != null) ? Float.valueOf(defaultPriceRange.defaults.minimum) : null;
                exploreResultsIntentBuilder.priceMax = (garvoDexAdapter.merchant == null && defaultPriceRange != null) ? Float.valueOf(defaultPriceRange.defaults.maximum) : null;
                if (garvoDexAdapter.merchant != null) {
                    merchantId = garvoDexAdapter.merchant.getId();
                }
                exploreResultsIntentBuilder.merchantId = merchantId;
                exploreResultsIntentBuilder.openResults();
                break;
            case 17:
                WineAdventureActivity wineAdventureActivity = (WineAdventureActivity) target;
                // Marks the adventure started only when it exists and is still NOT_STARTED, so
                // later taps leave its progress alone.
                UserAdventure userAdventure = AdventureRepository.getInstance().getUserAdventure(wineAdventureActivity.adventureId);
                if (userAdventure != null && Progress.ProgressStatus.NOT_STARTED.equals(userAdventure.progress.status)) {
                    AdventureRepository.getInstance().markStarted(userAdventure);
                }
                Drawable drawable = wineAdventureActivity.headerImage.getDrawable();
                if (drawable != null) {
                    Context headerContext = wineAdventureActivity.headerImage.getContext();
                    new View(headerContext).setTag("a");
                    // The header drawable must be a BitmapDrawable for this cast. Its bitmap is
                    // blurred with radius 10 at sampling 2 and drawn back into the same header
                    // image.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    Blurry.with(headerContext).radius(10).sampling(2).from(bitmap).into(wineAdventureActivity.headerImage);
                }
                ((MotionLayout) wineAdventureActivity.findViewById(R.id.motion_layout)).transitionToEnd();
                wineAdventureActivity.hideView(wineAdventureActivity.introMessage);
                wineAdventureActivity.hideView(wineAdventureActivity.continueButton);
                wineAdventureActivity.showChapter(wineAdventureActivity.selectedChapterIndex != null ? wineAdventureActivity.selectedChapterIndex.intValue() : 0);
                break;
            case 18:
                WineActionsDialogFragment wineActionsDialogFragment = (WineActionsDialogFragment) target;
                Intent addWineIntent = new Intent(wineActionsDialogFragment.getActivity(), AddWineActivity.class);
                addWineIntent.putExtra("local_wine_id", wineActionsDialogFragment.userVintage.getLocal_id());
                addWineIntent.putExtra("ARG_IS_FROM_ACTION_SHEET", true);
                // The add-wine screen starts only while the fragment is attached to an activity;
                // the result comes back to that activity under this request code.
                if (wineActionsDialogFragment.getActivity() != null) {
                    wineActionsDialogFragment.getActivity().startActivityForResult(addWineIntent, 2005);
                }
                // The dialog is dismissed whether or not the screen was started.
                wineActionsDialogFragment.dismiss();
                break;
            case 19:
                ((VintageDetailsActivity) ((FriendsReviewsSection) target).listener).openReview(null, false, false, false);
                break;
            default:
                MoreFiltersActivity moreFiltersActivity = (MoreFiltersActivity) target;
                // applySearch runs first, so the tracking and builder calls below read the search
                // after it has been applied.
                moreFiltersActivity.applySearch();
                // The price bounds are unboxed with floatValue, so both must be non-null here. A
                // null average rating is tracked as 0.0, while the builder below still receives
                // null.
                WineSearchTracker.getInstance().trackWineSearch(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_FIND_WINES, moreFiltersActivity.search.getWine_types(), moreFiltersActivity.search.getPrice_range_minimum().floatValue(), moreFiltersActivity.search.getPrice_range_maximum().floatValue(), moreFiltersActivity.search.getAverage_rating() == null ? 0.0f : moreFiltersActivity.search.getAverage_rating().floatValue(), moreFiltersActivity.search.getWine_style_ids(), moreFiltersActivity.search.getRegion_ids(), moreFiltersActivity.search.getGrape_ids(), moreFiltersActivity.search.getCountry_codes(), moreFiltersActivity.search.getFood_pairing_ids(), moreFiltersActivity.search.getWine_years(), moreFiltersActivity.search.getWsa(), moreFiltersActivity.search.getNatural(), moreFiltersActivity.search.getBottle_size_ids());
                ExploreResultsIntentBuilder exploreResultsIntentBuilder2 = new ExploreResultsIntentBuilder(moreFiltersActivity);
                exploreResultsIntentBuilder2.styleIds = moreFiltersActivity.search.getWine_style_ids();
                exploreResultsIntentBuilder2.wineTypes = moreFiltersActivity.search.getWine_types();
                exploreResultsIntentBuilder2.countries = moreFiltersActivity.search.getCountry_codes();
                exploreResultsIntentBuilder2.grapeIds = moreFiltersActivity.search.getGrape_ids();
                exploreResultsIntentBuilder2.foodIds = moreFiltersActivity.search.getFood_pairing_ids();
                exploreResultsIntentBuilder2.regionIds = moreFiltersActivity.search.getRegion_ids();
                exploreResultsIntentBuilder2.bottleSizeIds = moreFiltersActivity.search.getBottle_size_ids();
                exploreResultsIntentBuilder2.minRating = moreFiltersActivity.search.getAverage_rating();
                exploreResultsIntentBuilder2.wineYears = moreFiltersActivity.search.getWine_years();
                exploreResultsIntentBuilder2.wsa = moreFiltersActivity.search.getWsa();
                exploreResultsIntentBuilder2.wsaYear = moreFiltersActivity.search.getWsa_year();
                exploreResultsIntentBuilder2.natural = moreFiltersActivity.search.getNatural();
                exploreResultsIntentBuilder2.priceMin = moreFiltersActivity.search.getPrice_range_minimum();
                exploreResultsIntentBuilder2.priceMax = moreFiltersActivity.search.getPrice_range_maximum();
                exploreResultsIntentBuilder2.mainFilter = moreFiltersActivity.mainFilter;
                // Opens the results from the copied filters, then closes the filter screen with
                // its finishing transition.
                exploreResultsIntentBuilder2.openResults();
                moreFiltersActivity.supportFinishAfterTransition();
                break;
        }
    }
}
