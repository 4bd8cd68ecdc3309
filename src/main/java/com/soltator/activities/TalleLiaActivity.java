/*
 * Shows the buying options for one wine vintage: a header with bottle image, names and rating, a
 * horizontal strip of vintages to switch between, and a sectioned list of merchant offers.
 * onCreate reads ids and the bottle image from the intent extras, finishes when no positive wine
 * id is given, and requests the wine's highlights; loadVintageAvailability and populateVintages
 * are static helpers that fetch checkout availability and fill the vintage strip. Picking a
 * vintage runs loadVintage, which binds from the local database or fetches details, and
 * bindVintage fills the header and, when merchantPriceCache holds prices for that vintage,
 * installs a new TalleLiaAdapter and sorts it. The adapter keeps its rows in per-ItemSection lists
 * flattened in enum order and shares merchantItems and onlineItems with the activity, which
 * sortMerchants reads back. Between onStart and onStop the activity receives StringQuad events
 * over EventBus and opens a leave dialog for the merchant link.
 */
package com.soltator.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.checkout.MerchantPriceFilter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.othermodels.VintageType;
import com.soltator.databasemanager.othermodels.WineHighlightType;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.views.DropShadowViewHolder;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.ViewUtils;

import analytics.Analytics;

import app.feed.AnalyticsScreen;
import app.feed.CensusSurveyManager;
import app.feed.CustomTabsLauncher;
import app.feed.ImageStyles;
import app.feed.PriceBadgeHelper;
import app.feed.StateNames;
import app.feed.ImageUriResolver;

import app.model2.StringQuad;

import app.explore.TrackingEvent;

import app.tallelia.MerchantCountViewHolder;
import app.tallelia.OnlineHeaderViewHolder;
import app.tallelia.BuyingOptionClickListener;
import app.tallelia.OnlineItemViewHolder;
import app.tallelia.ShowAllOnlineShopsViewHolder;
import app.tallelia.OpenMerchantListener;
import app.tallelia.QuantityPickerClickListener;
import app.tallelia.VintageCardViewHolder;

import app.listeners2.TalleLiaClickListener;
import app.listeners2.PriceComparator;
import app.listeners2.VintageCallback;
import app.listeners2.WineHighlightsCallback;

import app.wine.list.PerfectBottleAdapter;

import androidx.core.content.ContextCompat;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

/**
 * The preferences, apiService, analytics and sessionStore fields used below come from the base
 * activity, not from this class.
 */
public class TalleLiaActivity
  extends BaseShoppingCartIconFragmentActivity
{
  /**
   * One generator shared by every ListItem, so item ids are random rather than derived from
   * content, and a rebuilt adapter gives every row a new id.
   */
  public static final Random random = new Random();
  public View headerView;
  public View availableVintagesContainer;
  public View vintageProgressBar;
  public View availableVintagesProgressBar;
  public ImageView bottleView;
  public TextView wineryNameView;
  public TextView wineNameView;
  public TextView ratingView;
  public IndicatorRatingBar ratingBar;
  public TextView reviewsView;
  public RecyclerView recyclerView;
  public RecyclerView availableVintagesList;
  /**
   * Merchant rows in the order the adapter built them, which is the recommended order; each
   * TalleLiaAdapter constructor clears and refills it, and sortMerchants copies it back to restore
   * that order after a price sort.
   */
  public final ArrayList<ListItem> merchantItems = new ArrayList();
  /**
   * Online offer rows appended by addOnlineItems when called with notify true; the adapter
   * compares against its first entry to hide the divider above the first online row.
   */
  public final ArrayList<ListItem> onlineItems = new ArrayList();
  /**
   * Image address taken from the intent extras; when present it is loaded in place of the image
   * resolved from the vintage.
   */
  public String bottleShotImage;
  /**
   * Vintage id from the intent extras, -1 when absent; it is handed to the row click listeners,
   * independent of which vintage is currently shown.
   */
  public long requestedVintageId;
  /**
   * Loaded from the local database in onCreate and null when not stored there; the vintage card
   * holders and the vintage strip both receive or check it.
   */
  public Wine wine;
  /**
   * Chooses the branch in sortMerchants: true restores the built order, false sorts the merchant
   * rows with PriceComparator.
   */
  public boolean sortByRecommended = true;
  /**
   * Active merchants for the shown vintage; bindVintage resets it to null and refills it only from
   * merchantPriceCache, and the adapter constructor reads it.
   */
  public List<MerchantWithCheckoutPrices> merchantPrices;
  /**
   * Filled from the cached filter's inactiveMerchants and used for the online offer rows and the
   * show-all-shops row.
   */
  public List<MerchantWithCheckoutPrices> onlineMerchantPrices;
  public AnalyticsScreen fromScreen;
  /**
   * Created lazily by getTracker and unbound in onDestroy only if it was ever created.
   */
  public CustomTabsLauncher tracker;
  /**
   * Filtered prices per vintage id; bindVintage builds a merchant list only when this map has an
   * entry for the vintage being bound.
   */
  public final Map<Long, MerchantPriceFilter> merchantPriceCache = new HashMap();

  // Requests checkout prices and availability for the vintages of the wine.
  public static void loadVintageAvailability(TalleLiaActivity activity, long vintageId, long wineId, List<WineHighlightBackend> wineHighlights)
  {
    // The stored state preference is turned into a state code through Address.getStateCode; either
    // preference may be null when the user never set it, and both are passed on unchanged.
    String stateCode = Address.getStateCode(activity.preferences.getString("pref_key_state", null), activity.getResources());
    // The call is asynchronous: WineIndexPricesCallback receives the activity, the vintage id and
    // the highlights, so the outcome is handled there and nothing is returned here.
    activity.apiService.getWineIndexCheckoutPricesAndAvailability(wineId, activity.preferences.getString("pref_key_country", null), stateCode).enqueue(new WineIndexPricesCallback(activity, vintageId, wineHighlights));
  }

  /**
   * Builds the vintage strip: priced highlights first in their given order, then every other
   * vintage not already listed, while tracking the strip index of selectedVintageId. Example:
   * highlights for id 7 with a price and id 8 without, vintages 5, 7, 9 and selected id 9 give the
   * strip 7, 5, 9 with selected position 2.
   */
  public static void populateVintages(TalleLiaActivity activity, long selectedVintageId, List<VintageEntry> vintages, List<WineHighlightBackend> vintageHighlights)
  {
    // The progress bar is hidden before any branch, so it disappears whether the strip is shown or
    // the container is hidden.
    activity.availableVintagesProgressBar.setVisibility(View.GONE);
    Set<Long> availabilityVintageIdSet = new HashSet();
    List<VintageEntry> visibleVintages = new ArrayList();
    Integer selectedPosition = null;
    if (vintageHighlights != null) {
      for (WineHighlightBackend vab : vintageHighlights) {
        WineHighlightBackend.Metadata metadata = vab.metadata;
        // Only highlights with metadata and a price claim their vintage id; an unpriced highlight
        // does not, so that vintage can still appear later from the vintages list as a plain year.
        if ((metadata != null) && (metadata.price != null)) {
          availabilityVintageIdSet.add(vab.vintage_id);
          long vintageId = vab.vintage_id;
          String vintageYear = null;
          WineHighlightBackend.Metadata localMetadata = vab.metadata;
          if (localMetadata != null) {
            vintageYear = localMetadata.vintage_year;
          }
          // VintageEntry is an inner class, so a static method has to create it through the
          // activity instance.
          visibleVintages.add(activity.new VintageEntry(vintageId, vab.highlight_type, vintageYear));
          // When the selected id matches, the entry just appended is the last one, so its index is
          // size minus one.
          if (selectedVintageId == vab.vintage_id) {
            selectedPosition = visibleVintages.size() - 1;
          }
        }
      }
    }

    // Vintages without highlights are appended after the highlighted ones.
    if (vintages != null) {
      for (VintageEntry v:vintages) {
        if (!availabilityVintageIdSet.contains(v.vintageId)) {
          // The entry is rebuilt with a null highlight type, which makes the strip render it as a
          // year without a heading.
          visibleVintages.add(activity.new VintageEntry(v.vintageId, null, v.vintageYear));
          if (selectedVintageId == v.vintageId) {
            selectedPosition = visibleVintages.size() - 1;
          }
        }
      }
    }
    // The strip only appears when there is a choice to make; with zero or one vintage the whole
    // container is hidden.
    if (visibleVintages.size() > 1) {
      activity.availableVintagesList.setAdapter(activity.new VintageListAdapter(activity, visibleVintages, selectedVintageId));
      if (selectedPosition != null) {
        // selectedPosition is reassigned above, so a final copy is needed for the anonymous
        // Runnable to capture it.
        Integer finalSelectedPosition = selectedPosition;
        // The scroll runs after the platform's medium animation time instead of at once, giving
        // the newly set adapter a chance to lay out its rows first.
        activity.availableVintagesList.postDelayed(new Runnable()
        {
          public void run()
          {
            activity.availableVintagesList.scrollToPosition(finalSelectedPosition);
          }
        }, activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
      }
    }
    else
    {
      activity.availableVintagesContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Linear scan for the lowest amount, starting from the largest double so the first price always
   * replaces it; the strict comparison keeps the earliest of equal prices. Example: amounts 12.5,
   * 9.0, 9.0 return the second entry; an empty list returns null.
   */
  public final CheckoutPriceBackend cheapestPrice(ArrayList<CheckoutPriceBackend> checkoutPrices) {
    double price = 1.7976931348623157E+308D;
    CheckoutPriceBackend newCheapestPrice = null;
    for (CheckoutPriceBackend checkoutPrice : checkoutPrices) {
      if (checkoutPrice.amount < price) {
        price = checkoutPrice.amount;
        newCheapestPrice = checkoutPrice;
      }
    }
    return newCheapestPrice;
  }

  /**
   * Lazily creates the launcher on first use so onDestroy can tell whether there is a service
   * binding to release.
   */
  public CustomTabsLauncher getTracker() {
    if (this.tracker == null)  {
      this.tracker = new CustomTabsLauncher(this);
    }
    return this.tracker;
  }

  /**
   * Shows the vintage progress bar, then binds a locally stored vintage immediately, which hides
   * the bar again; otherwise the details are requested and the response goes to VintageCallback
   * with this activity. The vintage strip calls this on every tap.
   */
  public static void loadVintage(TalleLiaActivity activity, long vintageId)
  {
    activity.vintageProgressBar.setVisibility(View.VISIBLE);
    Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
    if (vintage != null) {
      activity.bindVintage(vintage);
    }
    else
    {
      (activity.apiService.getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true, null, null, activity.preferences.getString("pref_key_state", null))).enqueue(new VintageCallback(activity));
    }
  }

  /**
   * A null vintage returns before anything changes, leaving the progress bar as it was.
   */
  public final void bindVintage(Vintage v) {
    if (v == null) {
      return;
    }
    this.vintageProgressBar.setVisibility(View.GONE);

    boolean hasImage = false;
    // Fallback bottle drawable chosen from the local wine's type, or from null when the vintage
    // has no local wine; it is used as the Picasso error image and when no image address exists.
    int bottleImage = PerfectBottleAdapter.bottleImageFor(v.getLocal_wine() != null ? v.getLocal_wine().getType_id() : null);
    final RequestCreator localRequest;
    // An image address from the intent wins over the vintage's own image; hasImage records whether
    // any Picasso load was started and is passed on to the header click listener.
    if (this.bottleShotImage != null) {
      localRequest = Picasso.get().load(this.bottleShotImage);
      localRequest.noFade();
      localRequest.fit();
      localRequest.error(bottleImage);
      localRequest.into(this.bottleView, null);
      hasImage = true;
    }
    else
    {
      Uri localUri = ImageUriResolver.getBottleImageUri(v);
      if (localUri == null) {
        this.bottleView.setImageResource(bottleImage);
      } else {
        localRequest = Picasso.get().load(localUri);
        localRequest.noFade();
        localRequest.fit();
        localRequest.error(bottleImage);
        localRequest.into(this.bottleView, null);

        hasImage = true;
      }
    }

    this.wineryNameView.setText(ImageUriResolver.getWineryName(v));
    this.wineNameView.setText(ImageUriResolver.getNameWithYear(v));

    Statistics statistics = ImageUriResolver.buildStatistics(v);
    Integer ratingCount = statistics.ratingsCount;
    // The rating and review texts are only set when the vintage has a positive ratings count.
    if ((ratingCount != null) && (ratingCount > 0)) {
      Float rating = statistics.ratingsAverage;
      if (rating != null) {
        this.ratingView.setText(String.valueOf(rating));
        this.ratingBar.setRating(rating);
      }

      // The colour is set back to the default on each bind because the low-count branch below
      // switches it to ruby.
      this.reviewsView.setTextColor(ContextCompat.getColor( this.reviewsView.getContext(),com.soltator.restmanager.R.color.smoke_light));
      if (statistics.ratingsCount == null) {
        this.reviewsView.setText(null);
      } else {
        int intRatingCount = Math.round(statistics.ratingsCount);
        // Text selection, for example: status BELOW_THRESHOLD with 6 ratings uses the only-x
        // plural, with 40 ratings the based-on-all-vintages string; any other status with 25
        // ratings uses the normal plural, with 7 ratings the low-count plural in ruby.
        if (StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
          if (statistics.ratingsCount <= 10) {
            this.reviewsView.setText(Html.fromHtml(this.reviewsView.getResources().getQuantityString(com.soltator.restmanager.R.plurals.only_x_rating, statistics.ratingsCount, new Object[] { statistics.ratingsCount })));
          } else {
            this.reviewsView.setText(Html.fromHtml(this.reviewsView.getResources().getString(com.soltator.restmanager.R.string.based_on_all_vintages)));
          }
        } else if (statistics.ratingsCount > 10) {
          this.reviewsView.setText(this.reviewsView.getResources().getQuantityString(com.soltator.restmanager.R.plurals.ratings_count, intRatingCount, new Object[] { Integer.valueOf(intRatingCount) }));
        } else {
          this.reviewsView.setText(this.reviewsView.getResources().getQuantityString(com.soltator.restmanager.R.plurals.ratings_count_low, intRatingCount, new Object[] { Integer.valueOf(intRatingCount) }));
          this.reviewsView.setTextColor(ContextCompat.getColor( reviewsView.getContext(),com.soltator.restmanager.R.color.ruby_bold));
        }
      }
    }

    // The header listener receives the vintage and whether an image load was started.
    this.headerView.setOnClickListener(new TalleLiaClickListener(this, v, hasImage));
    long newVintageId = v.getId();
    // The adapter and both price lists are cleared before the cache check, so a vintage without
    // cached prices shows an empty list rather than the previous vintage's offers.
    this.recyclerView.setAdapter(null);
    this.onlineMerchantPrices = null;
    this.merchantPrices = null;
    if (this.merchantPriceCache.containsKey(newVintageId)) {
      // Nested scrolling is enabled only on this branch, when there is a merchant list to scroll.
      this.recyclerView.setNestedScrollingEnabled(true);
      MerchantPriceFilter merchantPriceFilter = this.merchantPriceCache.get(newVintageId);
      this.onlineMerchantPrices = merchantPriceFilter.inactiveMerchants;
      this.merchantPrices = merchantPriceFilter.activeMerchants;
      // The adapter constructor reads merchantPrices and onlineMerchantPrices, so both must be set
      // just above; the adapter must be attached before sortMerchants, which does nothing without
      // it.
      this.recyclerView.setAdapter(new TalleLiaAdapter(newVintageId));
      sortMerchants();

      // One counter per merchant status 0 to 3; merchants with any other status are skipped, which
      // keeps the array index in range. Example: statuses 0, 2, 2 and 5 give counts 1, 0, 2, 0.
      int[] merchantStatusesCounts = { 0, 0, 0, 0 };
      int discountedPricesCount = 0;
      if (this.merchantPrices != null) {
        for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : this.merchantPrices) {
          if ((merchantWithCheckoutPrices.merchant.getStatus() == 0) || (merchantWithCheckoutPrices.merchant.getStatus() == 1) || (merchantWithCheckoutPrices.merchant.getStatus() == 2) || (merchantWithCheckoutPrices.merchant.getStatus() == 3)) {
            merchantStatusesCounts[merchantWithCheckoutPrices.merchant.getStatus()] += 1;
          }
          // Discounted prices are counted only for active merchants, and only where
          // discount_from_price is present and above zero.
          if (merchantWithCheckoutPrices.prices != null) {
            for (CheckoutPriceBackend checkoutPrice : merchantWithCheckoutPrices.prices) {
              if (checkoutPrice.discount_from_price != null && checkoutPrice.discount_from_price > 0.0f) {
                discountedPricesCount++;
              }
            }
          }
        }
      }

      if (this.onlineMerchantPrices != null) {
        for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : this.onlineMerchantPrices)
        {

          if ((merchantWithCheckoutPrices.merchant.getStatus() == 0) || (merchantWithCheckoutPrices.merchant.getStatus() == 1) || (merchantWithCheckoutPrices.merchant.getStatus() == 2) || (merchantWithCheckoutPrices.merchant.getStatus() == 3)) {
            merchantStatusesCounts[merchantWithCheckoutPrices.merchant.getStatus()] += 1;
          }
        }
      }

      // One analytics event is sent for each bind that finds cached prices, including the counts
      // from both merchant lists.
      this.analytics.trackEvent(Analytics.AnalyticsEvent.BUYING_OPTIONS_SCREEN_SHOW,
              "Merchants status 0 count", Integer.valueOf(merchantStatusesCounts[0]),
              "Merchants status 1 count", Integer.valueOf(merchantStatusesCounts[1]),
              "Merchants status 2 count", Integer.valueOf(merchantStatusesCounts[2]),
              "Merchants status 3 count", Integer.valueOf(merchantStatusesCounts[3]),
              "Discounted prices count", Integer.valueOf(discountedPricesCount));
    } else {
      // Without cached prices the list stays empty and nested scrolling is turned off.
      this.recyclerView.setNestedScrollingEnabled(false);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Every view field below is looked up right after the layout is set, before the highlights
    // request can trigger code that uses them.
    setContentView(R.layout.activity_buying_options);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);

    ViewUtils.setActionBarTypeface(this);

    this.headerView = findViewById(R.id.buying_option_header);
    this.availableVintagesContainer = findViewById(R.id.available_vintages_container);
    this.vintageProgressBar = findViewById(R.id.progress_bar_vintage);
    this.availableVintagesProgressBar = findViewById(R.id.progress_bar_available_vintages);
    this.bottleView = ((ImageView)findViewById(R.id.bottle));
    this.wineryNameView = ((TextView)findViewById(R.id.winery_name));
    this.wineNameView = ((TextView)findViewById(R.id.wine_name));
    this.ratingView = ((TextView)findViewById(R.id.rating));
    this.ratingBar = ((IndicatorRatingBar)findViewById(R.id.indicator_rating_bar));
    this.reviewsView = ((TextView)findViewById(R.id.reviews));
    this.recyclerView = ((RecyclerView)findViewById(R.id.recycler_view));
    // A zero change duration makes notifyItemChanged swap row contents without the default
    // cross-fade, which matters because updateSection reports replaced rows as changes.
    this.recyclerView.getItemAnimator().setChangeDuration(0L);
    this.availableVintagesList = ((RecyclerView)findViewById(R.id.available_vintages));

    // -1 marks an id that was not supplied; only the wine id is checked before the screen
    // continues.
    long vintageId = -1L;
    long wineId = -1L;
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null) {
      vintageId = localBundle.getLong("VINTAGE_ID", -1);
      wineId = localBundle.getLong("wine_id", -1);
      this.requestedVintageId = localBundle.getLong("requested_vintage_id", -1);
      this.bottleShotImage = localBundle.getString("bottle_shot_image");
      // Null when the extra is missing; it is later passed to the quantity picker of each vintage
      // card.
      this.fromScreen = ((AnalyticsScreen)localBundle.getSerializable("FROM_SCREEN"));
    }


    if (wineId > 0L)
    {

      // Null when the wine is not stored locally; callers of this field check for null or pass it
      // on.
      this.wine = DatabaseHelper.getWineDao2().load(wineId);
      // Shown until populateVintages hides it once vintages are available.
      this.availableVintagesProgressBar.setVisibility(View.VISIBLE);

      String userStateCode = this.preferences.getString("pref_key_state", null);
      WineHighlightsCallback callback = new WineHighlightsCallback(this,vintageId,wineId);
      // Highlights are requested for the user's country and state code; WineHighlightsCallback
      // receives the intent's vintage id and the wine id to continue from the response.
      this.apiService.getWineHighlights(wineId, 0, 3, this.preferences.getString("pref_key_country", null), Address.getStateCode(userStateCode, getResources())).enqueue(callback);
    }else  {
      // Without a positive wine id there is nothing to show, so the activity finishes with its
      // exit transition.
      supportFinishAfterTransition();
    }
  }

  @Override
  public int getAnalyticsSource() {
    return 4;
  }

  @Override
  public void onStart() {
    super.onStart();
    // EventBus throws when an already registered subscriber registers again, so registration is
    // guarded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onStop() {
    // Unregistering here pairs with onStart, so StringQuad events only reach the activity while it
    // is started.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override
  public void onDestroy()
  {
    // The launcher's service is only unbound if getTracker ever created it.
    if (this.tracker != null) {
      this.tracker.unbindService();
    }
    // A census survey for buying-options viewers is requested on every destroy of this screen.
    CensusSurveyManager.getInstance().showSurvey(TrackingEvent.ALL_BUYING_OPTIONS_VIEWERS);

    super.onDestroy();
  }

  public void sortMerchants() {
    ItemSection vcItemList = ItemSection.VC_ITEM;
    Analytics.AnalyticsEvent eventSortBy = Analytics.AnalyticsEvent.BUYING_OPTIONS_BUTTON_SORT;
    // Sorting applies only once a TalleLiaAdapter is attached; with no adapter or another
    // type nothing is sorted or tracked.
    if ((this.recyclerView.getAdapter() instanceof TalleLiaAdapter)) {
      TalleLiaAdapter adapter = (TalleLiaAdapter)this.recyclerView.getAdapter();
      int index;
      // Each call sends a sort analytics event, including the call bindVintage makes right after
      // attaching the adapter.
      if (this.sortByRecommended) {
        this.analytics.trackEvent(eventSortBy, "Sort by", "Recommended");

        index = 0;
        for (ListItem listItem : this.merchantItems) {
          // Writes merchantItems back by index into the VC_ITEM section; this relies on the
          // section holding at least as many rows as merchantItems, which holds for the list the
          // adapter constructor built.
          adapter.sections.get(vcItemList).set(index, listItem);
          index++;
        }
        adapter.notifyDataSetChanged();
      } else {
        this.analytics.trackEvent(eventSortBy, "Sort by", "Lowest price");
        // Sorts the section list in place; merchantItems is left in its built order, so switching
        // back to recommended restores it.
        Collections.sort(adapter.sections.get(vcItemList), new PriceComparator(this));
        adapter.notifyDataSetChanged();
      }
    }
  }



  /**
   * Called by EventBus with merchant link data: title, subtitle, description and url go to the
   * launcher with fixed type and source labels, then the user is asked to confirm leaving the app.
   */
  @Subscribe
  public void onEvent(StringQuad merchant) {
    CustomTabsLauncher tracker = getTracker();
    tracker.setUrl(merchant.title, merchant.subtitle, "Merchant", merchant.description, merchant.url, "BuyingOptionActivity");

    tracker.showLeaveDialog();
  }

  /**
   * Non-empty year gives the formatted year label; an empty or null year gives the unknown-vintage
   * text for vintage and mixed-vintage wines, and an empty string otherwise or when wine is null.
   */
  public static String getVintageLabel(Resources resources, String year, Wine wine) {
    if (!TextUtils.isEmpty(year)) {
      if (TextUtils.isEmpty(year)) {
        return resources.getString(R.string.vintage_unknown_vintage);
      }
      return resources.getString(R.string.vintage_year, new Object[] { year });
    }

    if (wine != null) {
      VintageType vintageType = wine.getVintage_type();
      if ((VintageType.VINTAGE_WINE.equals(vintageType)) || (VintageType.MIXED_VINTAGE.equals(vintageType))) {
        return resources.getString(R.string.vintage_unknown_vintage);
      }
    }
    return "";
  }

  /**
   * One row of TalleLiaAdapter. viewType is a layout resource id that picks both the holder and
   * the bind branch; data is a Pair of merchant and price list for vintage cards, a Pair of
   * merchant and single price for online rows, and null for header, footer and count rows.
   */
  public static class ListItem
  {

    public TalleLiaActivity.ItemSection section;
    public int viewType;
    public Object data;
    public long id;

    public ListItem(TalleLiaActivity.ItemSection section, int viewType, Object data)
    {
      this.section = section;
      this.viewType = viewType;
      this.data = data;

      // The id is random per instance, not tied to the merchant or price the row shows.
      this.id = TalleLiaActivity.random.nextLong();
    }
  }

  /**
   * One entry in the vintage strip; a null highlightType renders as a plain year, a non-null one
   * adds a heading above the year.
   */
  public class VintageEntry
  {
    public long vintageId;
    public WineHighlightType highlightType;
    public String vintageYear;

    public VintageEntry(long vintageId, WineHighlightType highlightType, String vintageYear)
    {
      this.vintageId = vintageId;
      this.highlightType = highlightType;
      this.vintageYear = vintageYear;
    }
  }

  /**
   * Flattens the per-section row lists into one RecyclerView; positions run through the sections
   * in ItemSection order. The constructor argument is the vintage id from bindVintage, kept in
   * wineId and handed to the row click listeners.
   */
  public class TalleLiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    public final TalleLiaActivity activity = TalleLiaActivity.this;
    public final long wineId;
    /**
     * Ids of merchants that got at least one vintage card; being a set, a merchant with several
     * bottle types counts once in the merchant count row.
     */
    public Set<Long> merchantIds;
    /**
     * Every section key is inserted once in enum order, and LinkedHashMap iteration keeps that
     * order for offsets and lookups.
     */
    public final LinkedHashMap<TalleLiaActivity.ItemSection, List<TalleLiaActivity.ListItem>> sections;

    /**
     * Rows are built from the activity's price lists at construction time, so those lists must be
     * set before the adapter is created.
     */
    public TalleLiaAdapter(long wineId)
    {
      this.wineId = wineId;

      this.merchantIds = new HashSet();

      // Building an adapter clears the activity's shared item lists, so only one
      // TalleLiaAdapter at a time can own them.
      TalleLiaActivity.this.merchantItems.clear();
      TalleLiaActivity.this.onlineItems.clear();

      this.sections = new LinkedHashMap();

      // All sections start empty, so updateSection and the position walks always see every section
      // and compute offsets from the full order.
      for (TalleLiaActivity.ItemSection section : TalleLiaActivity.ItemSection.values() ) {
        this.sections.put(section, new ArrayList());
      }

      ItemSection section = TalleLiaActivity.ItemSection.VC_ITEM;

      if ((merchantPrices != null) && (!merchantPrices.isEmpty())) {
        // Groups each merchant's prices by bottle type.
        LinkedHashMap<MerchantWithCheckoutPrices, Map<Long, List<CheckoutPriceBackend>>> merchantIdBottles = new LinkedHashMap();

        for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : merchantPrices) {
          LinkedHashMap<Long, List<CheckoutPriceBackend>> bottles = new LinkedHashMap();
          merchantIdBottles.put(merchantWithCheckoutPrices, bottles);

          // Each merchant here must have a non-null prices list.
          for (CheckoutPriceBackend checkoutPrice : merchantWithCheckoutPrices.prices) {
            long bottleId = checkoutPrice.bottle_type_id;

            // Groups prices by bottle type in first-seen order. Example: prices with bottle types
            // 1, 2, 1 give {1: first and third price, 2: second price}, which becomes two vintage
            // cards for the merchant.
            if (!((Map)merchantIdBottles.get(merchantWithCheckoutPrices)).containsKey(bottleId)) {
              ((Map)merchantIdBottles.get(merchantWithCheckoutPrices)).put(bottleId, new ArrayList());
            }
            ((List)((Map)merchantIdBottles.get(merchantWithCheckoutPrices)).get(bottleId)).add(checkoutPrice);
          }
        }

        TalleLiaActivity.this.merchantItems.clear();
        for (Map.Entry<MerchantWithCheckoutPrices, Map<Long, List<CheckoutPriceBackend>>> merchantEntry : merchantIdBottles.entrySet())
        {
          Merchant merchant = merchantEntry.getKey().merchant;
          for (Map.Entry<Long, List<CheckoutPriceBackend>> bottleEntry : merchantEntry.getValue().entrySet())
          {
            this.merchantIds.add(merchant.getId());
            TalleLiaActivity.this.merchantItems.add(new TalleLiaActivity.ListItem(section, R.layout.buying_option_vc_item, new Pair(merchant, (ArrayList)bottleEntry.getValue())));
          }
        }

        if (TalleLiaActivity.this.merchantItems.size() > 0) {
          // With notify false the rows are appended to the empty VC_ITEM section and reported as
          // one inserted range.
          updateSection(section, TalleLiaActivity.this.merchantItems, false);
        }

      }

      addOnlineItems(false);

      // onlineMerchantPrices is null-checked here, as in addOnlineItems.
      if ((onlineMerchantPrices != null) && (!onlineMerchantPrices.isEmpty())) {
        // addItem with notify true takes the replace path; the section is empty, so the row is
        // inserted at the section's offset.
        addItem(new TalleLiaActivity.ListItem(TalleLiaActivity.ItemSection.SHOW_ONLINE_SHOPS, R.layout.buying_option_show_all_online_shops, null), true);
      }
      if (!merchantItems.isEmpty()) {
        // Added last but placed in the first section, so the merchant count row lands at position
        // 0 above every vintage card.
        addItem(new TalleLiaActivity.ListItem(TalleLiaActivity.ItemSection.MERCHANT_COUNT_AND_SORT_BY, R.layout.buying_option_merchant_count_and_sorting_option, null), true);
      }
    }

    /**
     * With notify true the section's contents are replaced by this single row; with notify false
     * the row is appended. Example: addOnlineItems first sets the online section to just its
     * header, then appends the offers and the drop shadow.
     */
    public synchronized void addItem(TalleLiaActivity.ListItem item, boolean notify)
    {
      List<TalleLiaActivity.ListItem> list = new ArrayList();
      list.add(item);

      updateSection(item.section, list, notify);
    }

    // Replaces (notify) or appends the items of one section, notifying at the section's offset in the list.
    public final synchronized void updateSection(TalleLiaActivity.ItemSection section, List<TalleLiaActivity.ListItem> items, boolean notify) {
      // Offsets are the summed sizes of earlier sections. Example: with one count row and three
      // cards, the SHOW_ONLINE_SHOPS section starts at 4; replacing three rows with one removes
      // offsets plus 2 and plus 1, then changes offset plus 0; replacing two with four changes two
      // rows and inserts two.
      int startOffset = 0;
      for (Map.Entry<TalleLiaActivity.ItemSection, List<TalleLiaActivity.ListItem>> sectionEntry : this.sections.entrySet()) {
        int size = ((List)sectionEntry.getValue()).size();
        if (sectionEntry.getKey().equals(section)) {
          if (notify) {
            int newSize = items.size();
            int oldSize = ((List)sectionEntry.getValue()).size();

            if (newSize <= oldSize) {
              int i;
              for (i = 0; i < oldSize - newSize; i++) {
                // Rows are removed one at a time from the end, and each removal is reported at its
                // own position so later notifications stay consistent.
                int removePos = ((List)sectionEntry.getValue()).size();
                ((List)sectionEntry.getValue()).remove(removePos - 1);
                notifyItemRemoved(startOffset + removePos - 1);
              }
              if (oldSize == 0) {
                for (i = 0; i < newSize; i++) {
                  ((List)sectionEntry.getValue()).add(items.get(i));
                  notifyItemInserted(startOffset + i);
                }
              }
              else {
                for (i = 0; i < newSize; i++) {
                  ((List)sectionEntry.getValue()).set(i, items.get(i));
                  notifyItemChanged(startOffset + i);
                }
              }
            }
            else {
              int i;
              for (i = 0; i < oldSize; i++) {
                ((List)sectionEntry.getValue()).set(i, items.get(i));
                notifyItemChanged(startOffset + i);
              }
              for (i = oldSize; i < newSize; i++) {
                ((List)sectionEntry.getValue()).add(items.get(i));
                notifyItemInserted(startOffset + i);
              }
            }
          } else {
            ((List)sectionEntry.getValue()).addAll(items);
            notifyItemRangeInserted(startOffset + size, items.size());
          }
          // Only the matching section is touched; sections after it shift through the insert and
          // remove notifications alone.
          break;
        }

        startOffset += size;
      }
    }

    @Override
    public int getItemCount()
    {
      // The row count is the sum of all section sizes, so empty sections add nothing.
      int result = 0;
      for (Map.Entry<TalleLiaActivity.ItemSection, List<TalleLiaActivity.ListItem>> sectionEntry : this.sections.entrySet()) {
        result += ((List)sectionEntry.getValue()).size();
      }
      return result;
    }

    @Override
    public long getItemId(int position)
    {
      for (Map.Entry<TalleLiaActivity.ItemSection, List<TalleLiaActivity.ListItem>> sectionEntry : this.sections.entrySet()) {
        int size = ((List)sectionEntry.getValue()).size();
        // Walks the sections, subtracting each size until the position falls inside one; a
        // position beyond the end returns the int minimum as a sentinel.
        if (position < size) {
          return ((TalleLiaActivity.ListItem)((List)sectionEntry.getValue()).get(position)).id;
        }

        position -= size;
      }

      return -2147483648L;
    }

    @Override
    public int getItemViewType(int position)
    {
      for (Map.Entry<TalleLiaActivity.ItemSection, List<TalleLiaActivity.ListItem>> sectionEntry : this.sections.entrySet()) {
        int size = ((List)sectionEntry.getValue()).size();
        if (position < size) {
          // The returned view type is the row's layout id; the out-of-range sentinel would make
          // onCreateViewHolder throw.
          return ((TalleLiaActivity.ListItem)((List)sectionEntry.getValue()).get(position)).viewType;
        }

        position -= size;
      }

      return -2147483648;
    }

    public void addOnlineItems(boolean notify) {
      ItemSection buyOnlineItemsSection = TalleLiaActivity.ItemSection.BUY_ONLINE_ITEM;
      // With no online prices nothing is added and no rows change.
      if ((onlineMerchantPrices != null) && (!onlineMerchantPrices.isEmpty()))
      {
        for (MerchantWithCheckoutPrices merchantCheckoutPrices : onlineMerchantPrices) {
          // One online row per price of every online merchant, each carrying a Pair of merchant
          // and that single price; the prices lists must be non-null here.
          for (CheckoutPriceBackend checkoutPrice : merchantCheckoutPrices.prices) {
            if (notify) {
              TalleLiaActivity.this.onlineItems.add(new TalleLiaActivity.ListItem(buyOnlineItemsSection, R.layout.buying_option_online_item, new Pair(merchantCheckoutPrices.merchant, checkoutPrice)));
            }
          }
        }
        // The online section becomes header, offers, then drop shadow, in that order, because the
        // first call replaces and the next two append.
        if ((notify) && (TalleLiaActivity.this.onlineItems.size() > 0)) {
          addItem(new TalleLiaActivity.ListItem(buyOnlineItemsSection, R.layout.buying_option_online_header, null), true);

          updateSection(buyOnlineItemsSection, TalleLiaActivity.this.onlineItems, false);

          addItem(new TalleLiaActivity.ListItem(buyOnlineItemsSection, R.layout.drop_shadow, null), false);
        }
      }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      // Holders are recycled and only some row types set a click listener, so any earlier one is
      // cleared first.
      holder.itemView.setOnClickListener(null);

      for (Map.Entry<TalleLiaActivity.ItemSection, List<TalleLiaActivity.ListItem>> sectionEntry : this.sections.entrySet()) {
        int size = ((List)sectionEntry.getValue()).size();
        if (position < size) {
          long fromVintageId;
          TalleLiaActivity.ListItem item = (TalleLiaActivity.ListItem)((List)sectionEntry.getValue()).get(position);
          switch (item.viewType) {
            // The show-all-shops row needs no per-position data; its holder got what it needs when
            // created.
            case R.layout.buying_option_show_all_online_shops:
              return;
            case R.layout.buying_option_online_header:
              OnlineHeaderViewHolder onlineHeaderHolder = (OnlineHeaderViewHolder)holder;

              // The divider stays hidden unless there are merchant rows above the online block.
              onlineHeaderHolder.dividerView.setVisibility(View.GONE);

              // The preference is read on every bind, so once the message is closed it stays
              // hidden on rebinds and later visits.
              boolean hideExternalShopMessage = CoreApplication.instance.getPreferences().getBoolean("PREF_HIDE_EXTERNAL_SHOP_MESSAGE", false);
              onlineHeaderHolder.externalShopMessageView.setVisibility(hideExternalShopMessage ? View.GONE : View.VISIBLE);


              if (((holder.itemView.getContext() instanceof TalleLiaActivity)) && (!((TalleLiaActivity)holder.itemView.getContext()).merchantItems.isEmpty())) {
                onlineHeaderHolder.dividerView.setVisibility(View.VISIBLE);
              }

              onlineHeaderHolder.crossView.setOnClickListener(v -> {
                // Closing the external shop message hides it for good.
                CoreApplication.instance.getPreferences().edit().putBoolean("PREF_HIDE_EXTERNAL_SHOP_MESSAGE", true).apply();
                onlineHeaderHolder.externalShopMessageView.setVisibility(View.GONE);
              });
              return;
            case R.layout.drop_shadow:
              return;
            case R.layout.buying_option_online_item:
              OnlineItemViewHolder onlineItemHolder = (OnlineItemViewHolder)holder;

              // Both ids are read from fields at bind time and passed to the click listener with
              // the two price lists in this order.
              long wineId = this.wineId;
              long vintageId = TalleLiaActivity.this.requestedVintageId;
              Pair<MerchantBackend, CheckoutPriceBackend> pricePair = (Pair)item.data;
              List<MerchantWithCheckoutPrices> inactiveMerchants = TalleLiaActivity.this.merchantPrices;
              List<MerchantWithCheckoutPrices> activeMerchants = TalleLiaActivity.this.onlineMerchantPrices;

              if (pricePair != null) {
                MerchantBackend merchant = pricePair.first;
                CheckoutPriceBackend checkoutPrice = pricePair.second;
                if ((merchant != null) && (checkoutPrice != null)) {
                  TextView symbolLeft = onlineItemHolder.symbolLeftView;
                  TextView priceView = onlineItemHolder.priceView;
                  TextView symbolRight = onlineItemHolder.symbolRightView;

                  Transformation cardTransform = ImageStyles.cardTransform;
                  String formattedPrice = com.soltator.views.TextUtils.avgPriceFormatter(
                          checkoutPrice.amount, checkoutPrice.currency, CoreApplication.locale);
                  Currency currency = checkoutPrice.currency;
                  if (currency != null) {
                    // Both the ISO code and the locale symbol are stripped so only the amount
                    // remains. Example: a formatted "€12.50" leaves "12.50" with the symbol on the
                    // left; "12,50 €" starts with a digit, so the symbol goes on the right.
                    String currencySymbol = currency.getCurrencyCode();
                    String priceWithoutSymbol = formattedPrice.replace(currencySymbol, "").replace(currency.getSymbol(CoreApplication.locale), "");
                    currencySymbol = currency.getSymbol(CoreApplication.locale);
                    // The symbol goes after the amount when the formatted price starts with a digit.
                    if ((formattedPrice.length() <= 0) || (!Character.isDigit(formattedPrice.charAt(0))))
                      symbolLeft.setText(currencySymbol);
                    else {
                      symbolRight.setText(currencySymbol);
                    }
                    priceView.setText(priceWithoutSymbol);
                  } else {
                    // Without a currency both symbol views are cleared, since a recycled holder
                    // may still show an earlier symbol.
                    symbolLeft.setText("");
                    symbolRight.setText("");
                    priceView.setText(formattedPrice);
                  }

                  BuyingOptionClickListener onlineClickListener =
                          new BuyingOptionClickListener(
                                  onlineItemHolder, vintageId, merchant,
                                  checkoutPrice, wineId, inactiveMerchants, activeMerchants);
                  onlineItemHolder.itemView.setOnClickListener(onlineClickListener);

                  // Hidden first and shown only for a non-empty message, so recycled holders do
                  // not keep a previous message.
                  onlineItemHolder.priceMessageView.setVisibility(View.GONE);

                  if (!TextUtils.isEmpty(checkoutPrice.message)) {
                    onlineItemHolder.priceMessageView.setVisibility(View.VISIBLE);
                    onlineItemHolder.priceMessageView.setText(checkoutPrice.message);
                  }

                  if (!TextUtils.isEmpty(merchant.getName())) {
                    onlineItemHolder.soldByView.setText(merchant.getName());
                  }
                }
                // The divider is hidden only for the row whose Pair equals the first online row's
                // data, which compares merchant and price by equals.
                onlineItemHolder.dividerView.setVisibility(View.VISIBLE);
                boolean hideDivider = false;
                if ((onlineItemHolder.itemView.getContext() instanceof TalleLiaActivity)) {
                  TalleLiaActivity activity = (TalleLiaActivity)onlineItemHolder.itemView.getContext();
                  if ((!activity.onlineItems.isEmpty()) && (activity.onlineItems.get(0).data != null) && (activity.onlineItems.get(0).data.equals(pricePair)))
                    hideDivider = true;
                }
                if (hideDivider) {
                  onlineItemHolder.dividerView.setVisibility(View.GONE);
                }
              }

              return;
            case R.layout.buying_option_merchant_count_and_sorting_option:
              MerchantCountViewHolder merchantCountHolder = (MerchantCountViewHolder)holder;

              Context context = TalleLiaActivity.this;

              // Zero merchants makes the count invisible; exactly one uses the singular string,
              // any other count the formatted plural text.
              int merchantsCount = this.merchantIds.size();

              merchantCountHolder.merchantCountView.setVisibility(merchantsCount > 0 ? View.VISIBLE : View.INVISIBLE);

              if (merchantsCount == 1) {
                merchantCountHolder.merchantCountView.setText(context.getString(R.string.one_merchant));
              } else {
                merchantCountHolder.merchantCountView.setText(context.getString(R.string.x_merchants, new Object[] { Integer.valueOf(merchantsCount) }));
              }

              // Both sort controls are kept invisible and their listener removed on every bind of
              // this row.
              merchantCountHolder.sortByView.setVisibility(View.INVISIBLE);
              merchantCountHolder.sortByOptionView.setVisibility(View.INVISIBLE);

              merchantCountHolder.sortByOptionView.setOnClickListener(null);
              return;
            case R.layout.buying_option_vc_item:
              VintageCardViewHolder vc_viewHolder = (VintageCardViewHolder)holder;

              final long finalWineId = this.wineId;
              fromVintageId = TalleLiaActivity.this.requestedVintageId;
              Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> merchantPricesPair = (Pair)item.data;
              AnalyticsScreen fromScreen = TalleLiaActivity.this.fromScreen;

              // Optional card parts are hidden first so a recycled holder does not keep badges or
              // arrows from another merchant.
              vc_viewHolder.cartContainer.setVisibility(View.GONE);

              vc_viewHolder.priceAgentContainer.setVisibility(View.GONE);

              vc_viewHolder.blueArrow.setVisibility(View.GONE);

              if (merchantPricesPair != null) {
                MerchantBackend merchant = merchantPricesPair.first;
                ArrayList<CheckoutPriceBackend> prices = (ArrayList)merchantPricesPair.second;

                // A card without a merchant or without prices keeps only the reset state above and
                // gets no click listener.
                if ((merchant != null) && (prices != null) && (!prices.isEmpty())) {
                  vc_viewHolder.itemView.setOnClickListener(new OpenMerchantListener(vc_viewHolder, merchant));

                  final View priceContainer = vc_viewHolder.priceAgentContainer;
                  final View priceBackground = vc_viewHolder.grapevineBrightView;
                  final ImageView pointer = vc_viewHolder.blueArrow;
                  final ImageView priceAgentImage = vc_viewHolder.percentageBadge;
                  final TextView soltatorPriceAgentLabel = vc_viewHolder.soltatorPriceAgentView;
                  final TextView nowPercentageLower = vc_viewHolder.nowPercentageLowerView;
                  boolean isDeal = false;
                  priceContainer.setVisibility(View.GONE);
                  if (pointer != null) {
                    pointer.setVisibility(View.GONE);
                  }
                  // isDeal follows the price with the strictly highest discount. Example: if
                  // PriceBadgeHelper gives 15 for a price without deal and then 20 for one with a
                  // deal, the badge shows 20 as a deal; a later tie at 20 does not change isDeal.
                  int maxDiscount = 0;
                  for (CheckoutPriceBackend checkoutPrice : prices) {
                    if ((checkoutPrice.discount_from_price != null) && (checkoutPrice.discount_from_price > 0))
                    {
                      int discount = PriceBadgeHelper.discountPercent(checkoutPrice.discount_from_price, checkoutPrice.amount);
                      if (discount > maxDiscount) {
                        maxDiscount = discount;
                        isDeal = checkoutPrice.deal != null;
                      }
                    }
                  }

                  // The badge only appears when the best discount is at least 10; deals use the
                  // handpicked icon, special-offer label and barrel colours, other discounts the
                  // price agent badge and grapevine colours.
                  if (maxDiscount >= 10) {
                    Drawable priceAgentDrawable = ContextCompat.getDrawable(priceAgentImage.getContext(), isDeal ? R.drawable.ic_handpicked_20 : R.drawable.price_agent_badge);

                    if (isDeal) {
                      priceAgentDrawable.setTint(ContextCompat.getColor( priceAgentImage.getContext(),R.color.smoke));
                      priceAgentImage.setImageDrawable(priceAgentDrawable);
                      soltatorPriceAgentLabel.setText(R.string.special_soltator_offer);
                    } else {
                      priceAgentImage.setImageDrawable(priceAgentDrawable);
                      soltatorPriceAgentLabel.setText(R.string.soltator_price_agent);
                    }

                    priceBackground.setBackgroundColor(ContextCompat.getColor(priceContainer.getContext(),
                            isDeal ? R.color.barrel_light : R.color.grapevine_bright));

                    priceContainer.setVisibility(View.VISIBLE);

                    if (pointer != null) {
                      Drawable pointerDrawable = pointer.getDrawable();
                      if (pointerDrawable != null) {
                        pointerDrawable.setTint(ContextCompat.getColor( pointer.getContext(),isDeal ? R.color.barrel_light : R.color.grapevine_bright));
                        pointer.setImageDrawable(pointerDrawable);
                      }
                      pointer.setVisibility(View.VISIBLE);
                    }

                    soltatorPriceAgentLabel.setTextColor(ContextCompat.getColor( soltatorPriceAgentLabel.getContext(),isDeal ? R.color.smoke : R.color.grapevine));

                    nowPercentageLower.setTextColor(ContextCompat.getColor( nowPercentageLower.getContext(),isDeal ? R.color.smoke : R.color.grapevine));
                    nowPercentageLower.setText(nowPercentageLower.getContext().getString(R.string.now_percentage_lower, new Object[] { Integer.valueOf(maxDiscount) }));
                  }

                  // The merchant logo loads only when the medium square variation exists;
                  // otherwise, and while loading, the square placeholder shows.
                  if ((merchant.image != null) && (merchant.image.variations != null) && (merchant.image.variations.medium_square != null))
                  {
                    RequestCreator r = Picasso.get().load(merchant.image.variations.medium_square);
                    r.placeholder(R.drawable.thumbnail_placeholder_square);
                    r.noFade();
                    r.centerCrop();
                    r.transform(vc_viewHolder.backdrop);
                    r.into(vc_viewHolder.merchantLogo, null);
                  }
                  else {
                    vc_viewHolder.merchantLogo.setImageResource(R.drawable.thumbnail_placeholder_square);
                  }
                  // prices is non-empty here, so the lowest-priced entry of this bottle group
                  // feeds both the buy button and the quantity picker.
                  CheckoutPriceBackend checkoutPrice = cheapestPrice(prices);

                  vc_viewHolder.buyButton.setPrice(checkoutPrice);
                  vc_viewHolder.buyButton.setOnClickListener(new QuantityPickerClickListener(vc_viewHolder, TalleLiaActivity.this, checkoutPrice, finalWineId, merchant, fromScreen, 4));

                  vc_viewHolder.alternateVintageView.setVisibility(View.GONE);
                  vc_viewHolder.priceMessageView.setVisibility(View.GONE);

                  if (!TextUtils.isEmpty(checkoutPrice.message)) {
                    vc_viewHolder.priceMessageView.setVisibility(View.VISIBLE);
                    vc_viewHolder.priceMessageView.setText(checkoutPrice.message);
                  }

                  // The shared container is shown only when one of its two children is visible;
                  // with the alternate vintage view hidden above, the price message alone decides
                  // it.
                  vc_viewHolder.alternateVintagePriceMessageContainer.setVisibility(View.GONE);

                  if ((vc_viewHolder.alternateVintageView.getVisibility() == View.VISIBLE) || (vc_viewHolder.priceMessageView.getVisibility() == View.VISIBLE)) {
                    vc_viewHolder.alternateVintagePriceMessageContainer.setVisibility(View.VISIBLE);
                  }

                  if (!TextUtils.isEmpty(merchant.getName())) {
                    vc_viewHolder.soldByView.setText(merchant.getName());
                  }

                  // Example: a US merchant with state "CA" shows the state name looked up from
                  // "ca"; a merchant with country "fr" shows that country's display name; a US
                  // merchant without a state falls through to the country name; no country means
                  // no location row.
                  String location = "";
                  if (!TextUtils.isEmpty(merchant.getCountry())) {
                    if (("us".equals(merchant.getCountry())) && (!TextUtils.isEmpty(merchant.getState()))) {
                      location = StateNames.getStateName(TalleLiaActivity.this.getResources(), merchant.getState().toLowerCase());
                    } else {
                      location = new Locale(CoreApplication.locale.getLanguage(), merchant.getCountry()).getDisplayCountry();
                      if (TextUtils.isEmpty(location)) {
                        location = "";
                      }
                    }
                  }

                  vc_viewHolder.locationContainer.setVisibility(View.GONE);

                  if (!TextUtils.isEmpty(location)) {
                    vc_viewHolder.locationContainer.setVisibility(View.VISIBLE);
                    vc_viewHolder.locationView.setText(location);
                  }

                  // The shipping estimate, when present, is shown in the description view.
                  vc_viewHolder.merchantDescriptionView.setVisibility(View.GONE);

                  if (!TextUtils.isEmpty(merchant.getShipping_estimate())) {
                    vc_viewHolder.merchantDescriptionView.setVisibility(View.VISIBLE);
                    vc_viewHolder.merchantDescriptionView.setText(merchant.getShipping_estimate());
                  }
                }
              }return;
            default:
              // Any layout id not handled above fails at once instead of leaving a holder unbound.
              throw new RuntimeException("view type: " + item.viewType + " not handled in on bind view holder!");
          }
        }

        // Moves the position past this section, as in getItemId, before checking the next one.
        position -= size;
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // Each layout id used as a view type maps to one holder class and must match a case in
      // onBindViewHolder; the show-all holder gets this adapter and the session store, the vintage
      // card holder gets the possibly null wine.
      switch (viewType) {
        case R.layout.buying_option_show_all_online_shops:
          return new ShowAllOnlineShopsViewHolder(parent, this, sessionStore);
        case R.layout.buying_option_online_header:
          return new OnlineHeaderViewHolder(parent);
        case R.layout.drop_shadow:
          return new DropShadowViewHolder(parent);
        case R.layout.buying_option_online_item:
          return new OnlineItemViewHolder(parent);
        case R.layout.buying_option_merchant_count_and_sorting_option:
          return new MerchantCountViewHolder(parent);
        case R.layout.buying_option_vc_item:
          return new VintageCardViewHolder(parent, wine);
      }

      throw new RuntimeException("view type not handled in on create view holder!");
    }
  }

  /**
   * Feeds the horizontal vintage strip; selectedVintageId decides which entry is drawn as selected
   * and changes when the user taps another entry.
   */
  public class VintageListAdapter extends RecyclerView.Adapter
  {
    public final Context context;
    public final List<TalleLiaActivity.VintageEntry> entries;
    public long selectedVintageId;

    public VintageListAdapter(Context context, List<TalleLiaActivity.VintageEntry> entries, long selectedVintageId)
    {
      this.context = context;
      this.entries = entries;
      this.selectedVintageId = selectedVintageId;
    }

    @Override
    public int getItemCount()
    {
      return this.entries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      return new VintageListAdapter.VintageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.available_vintage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position)
    {
      VintageViewHolder holder = (VintageViewHolder)h;

      VintageEntry entry = this.entries.get(position);


      // An empty or null year shows the unknown-vintage string instead.
      String unknownLabel = TextUtils.isEmpty(entry.vintageYear) ? TalleLiaActivity.this.getResources().getString(R.string.unknown_vintage) : entry.vintageYear;


      if ((TextUtils.isEmpty(unknownLabel)) && (TalleLiaActivity.this.wine != null)) {
        unknownLabel = TalleLiaActivity.this.getResources().getString(R.string.unspecified);
      }

      // Highlighted vintages show the highlight's short text as heading and the year as subtitle;
      // plain vintages show the year as heading and hide the subtitle.
      if (entry.highlightType != null) {
        holder.heading.setVisibility(View.VISIBLE);
        holder.subtitle.setVisibility(View.VISIBLE);

        holder.heading.setText(entry.highlightType.getShortText());
        holder.subtitle.setText(unknownLabel);
      }
      else {
        holder.heading.setVisibility(View.VISIBLE);
        holder.subtitle.setVisibility(View.GONE);
        holder.heading.setText(unknownLabel);
      }

      holder.itemView.setOnClickListener(v -> {
        // Picking another vintage shows its prices.
        this.selectedVintageId = entry.vintageId;
        // Every row is rebound so the previously selected entry loses its selected styling before
        // the new vintage loads.
        notifyDataSetChanged();
        TalleLiaActivity.loadVintage(TalleLiaActivity.this, entry.vintageId);
      });

      // Background and text colours are set in both branches because holders are recycled between
      // selected and unselected entries.
      if (entry.vintageId == this.selectedVintageId) {
        holder.container.setBackgroundResource(R.drawable.available_vintage_item_selected_background);
        holder.heading.setTextColor(ContextCompat.getColor(this.context, R.color.glass_bright));
        holder.subtitle.setTextColor(ContextCompat.getColor(this.context, R.color.glass_bright));
      } else {
        holder.container.setBackgroundResource(R.drawable.available_vintage_item_background);
        holder.heading.setTextColor(ContextCompat.getColor(this.context, R.color.smoke_light));
        holder.subtitle.setTextColor(ContextCompat.getColor(this.context, R.color.smoke_light));
      }
    }

    /**
     * Holds the container, heading and subtitle views of one available_vintage_item row.
     */
    public class VintageViewHolder extends RecyclerView.ViewHolder {
      public final TextView heading;
      public final TextView subtitle;
      public final LinearLayout container;

      public VintageViewHolder(View itemView) {
        super(itemView);

        this.container = ((LinearLayout)itemView.findViewById(R.id.container));
        this.heading = ((TextView)itemView.findViewById(R.id.heading));
        this.subtitle = ((TextView)itemView.findViewById(R.id.subtitle));
      }
    }
  }

  /**
   * Declaration order sets the order of sections in TalleLiaAdapter and the offsets used in
   * updateSection.
   */
  public static enum ItemSection
  {
    /**
     * First in order, so the merchant count row always sits at the top of the list.
     */
    MERCHANT_COUNT_AND_SORT_BY, 
    VC_ITEM, 
    SHOW_ONLINE_SHOPS, 
    /**
     * Holds the online header, every online offer and the drop shadow row, in that order.
     */
    BUY_ONLINE_ITEM, 
    BUY_ONLINE_ITEM_DROP_SHADOW;

    private ItemSection()
    {
    }
  }
}
