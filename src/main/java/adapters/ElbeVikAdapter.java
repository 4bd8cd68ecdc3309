/*
 * Drives a sectioned RecyclerView feed in which each row is a card type served by the band
 * registered for that type. The constructor registers the bands, builds cardOrder from interaction
 * or SmartOrder data and adds a single loading row. Each onSuccess takes the next type in
 * cardOrder that has a band and loads it on the background executor. When cardOrder runs out,
 * removeLoadingCard drops the loading row and appends any campaigns still pending. Campaigns
 * arrive through addCampaign and are slotted relative to the loading row and the super cards,
 * waiting in pendingCampaigns until their position exists. Many methods lock on the adapter, and
 * each band's items list is locked separately.
 */
package adapters;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.SmartOrder;
import com.soltator.databasemanager.vivinomodels.SmartOrderDao;
import com.soltator.databasemanager.vivinomodels.WineBandInteraction;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;

import analytics.Analytics;
import app.contract.SourceProvider;
import app.dispatch.RequestPageRunnable;
import app.dispatch2.ActionRunnable;
import app.explore.SuperCardType;
import app.feed.AppPreferences;
import app.feed.SmartOrderHelper;
import app.market.MarketBandAdapter;
import app.wine.list.SortComparators;
import market.bands.BazookaCard;
import market.bands.BestFromWishListCard;
import market.bands.BestSoltatorDealCard;
import market.bands.BestsellersBand;
import market.bands.CellarBand;
import market.bands.EditorialArticleBand;
import market.bands.FavoriteRegionalStyleSupercard;
import market.bands.FriendsFavoritesBand;
import market.bands.GrapeFilterItem;
import market.bands.HighlightBand;
import market.bands.LastCardBand;
import market.bands.LastScannedBand;
import market.bands.LoadingBand;
import market.bands.MerchWineBand;
import market.bands.MerchandizingBand;
import market.bands.MixedCaseMerchandizingItem;
import market.bands.MixedCasesBand;
import market.bands.MlRecommendationSupercard;
import market.bands.NumberOneWineSupercard;
import market.bands.OffersSubscribeBand;
import market.bands.PriceAgentTopListBand;
import market.bands.RecommendedForYouBand;
import market.bands.PreferenceListBand;
import market.bands.PreferenceSuggestionsBand;
import market.bands.PromoOffersBand;
import market.bands.RatedWineBand;
import market.bands.ReferralBannerFragment;
import market.bands.RegionFilterItem;
import market.bands.ExploreSomethingNewBand;
import market.bands.ShopTitleBand;
import market.bands.SuperCardAdapter;
import market.bands.SuperCardTopListBand;
import market.bands.TakeOverExploreBand;
import market.bands.ThanksForFeedbackBand;
import market.bands.TopBand;
import market.bands.WishlistBand;
import market.bands.IxdaTixBannerFragment;
import market.bands.WineStyleFilterItem;
import market.bands.WorthTastingAgainBand;
import market.bands.WorthTastingAgainBand2;
import market.bands.AddMoreFromMerchantCard;
import soltator.database.DatabaseHelper;

import network.callbacks.ResponseCallback;

import sections.AdapterContext;
import sections.SectionAdapter;
import util.BandTypeResolver;
import executor.SerialExecutor;

import dagger.hilt.android.EntryPointAccessors;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ElbeVikAdapter extends AdapterContext<SuperCardType> implements ResponseCallback
{
  public static final int START_INDEX = 0;
  public boolean hasMore;
  /**
   * One entry per adapter row, giving that row's card type. The row's data lives in the type's
   * band, in the items list that insertCard appends to.
   */
  public final List<SuperCardType> cards = new ArrayList<SuperCardType>(20);
  public RecyclerView recyclerView;
  public AppPreferences settings;
  public final IxdaTixBannerFragment topBandSection;
  public final ReferralBannerFragment shopTitleSection;
  public final MixedCasesBand supercardSection;
  public final BestFromWishListCard loadingSection;
  public final WorthTastingAgainBand2 offersSection;
  public final FavoriteRegionalStyleSupercard explorSection;
  public final MlRecommendationSupercard bazookaSection;
  public final BestSoltatorDealCard vintageSection;
  public final SuperCardTopListBand mixedCaseSection;
  public final NumberOneWineSupercard referralSection;
  public final TakeOverExploreBand editorialSection;
  /**
   * Holds campaigns whose target position does not exist yet. placeCampaigns removes each one it
   * places, and flushPending appends the rest at the end of the feed.
   */
  public final List<MerchandizingCampaign> pendingCampaigns = new ArrayList<MerchandizingCampaign>(10);
  /**
   * Used to run removeLoadingCard on the main thread after background loading finds no band left.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * The executor that onSuccess and requestPage hand band loading to.
   */
  public SerialExecutor backgroundExecutor;
  /**
   * Card type given to the constructor; buildCardOrder puts it first.
   */
  public SuperCardType startCard;

  /**
   * Remaining card types to load, consumed from the front by onSuccess. removeLoadingCard drops
   * the loading row only once this list is empty.
   */
  public List<SuperCardType> cardOrder;

  public ElbeVikAdapter(FragmentActivity activity, SuperCardType startCard2)
  {
    // Stable ids come from getItemId, which combines the section ordinal with the index within the
    // section.
    setHasStableIds(true);

    // Reset the shared caches of the super card bands
    SuperCardAdapter.countryManager = null;
    SuperCardAdapter.reviewByCard.clear();
    SuperCardAdapter.cardsByType.clear();

    // The settings source is fetched through a Hilt entry point on the application context.
    settings = EntryPointAccessors.fromApplication(CoreApplication.appContext, SourceProvider.class).getSource();
    backgroundExecutor = new SerialExecutor();
    startCard = startCard2;

    // Must be registered before addLoadingCard runs, because insertCard looks up the band for the
    // LOADING type and adds to its items.
    registerSection(new LoadingBand(this, this));

    topBandSection = new IxdaTixBannerFragment(this, activity);
    registerSection(topBandSection);

    shopTitleSection = new ReferralBannerFragment(this, activity);
    registerSection(shopTitleSection);

    registerSection(new BazookaCard(this, activity));
    registerSection(new TopBand(this, activity));
    registerSection(new MixedCaseMerchandizingItem(this, activity));
    registerSection(new ShopTitleBand(this));

    supercardSection = new MixedCasesBand(this, activity);

    registerSection(supercardSection);

    registerSection(new EditorialArticleBand(this, activity));

    loadingSection = new BestFromWishListCard(this, activity);

    registerSection(loadingSection);

    offersSection = new WorthTastingAgainBand2(this, activity);
    registerSection(offersSection);

    explorSection = new FavoriteRegionalStyleSupercard(this, activity);

    registerSection(explorSection);

    bazookaSection = new MlRecommendationSupercard(this, activity);

    registerSection(bazookaSection);

    vintageSection = new BestSoltatorDealCard(this, activity);

    registerSection(vintageSection);

    mixedCaseSection = new SuperCardTopListBand(this, activity);

    registerSection(mixedCaseSection);

    referralSection = new NumberOneWineSupercard(this, activity);

    registerSection(referralSection);

    registerSection(new CellarBand(this, activity));
    registerSection(new RecommendedForYouBand(this, activity));
    registerSection(new LastScannedBand(this, activity));
    registerSection(new HighlightBand(this, activity));
    registerSection(new PromoOffersBand(this, activity));
    registerSection(new WishlistBand(this, activity));
    registerSection(new RatedWineBand(this, activity));
    registerSection(new WorthTastingAgainBand(this, activity));
    registerSection(new FriendsFavoritesBand(this, activity));
    registerSection(new BestsellersBand(this, activity));
    registerSection(new OffersSubscribeBand(this));
    registerSection(new WineStyleFilterItem(this, activity));
    registerSection(new GrapeFilterItem(this, activity));
    registerSection(new RegionFilterItem(this, activity));
    registerSection(new PreferenceListBand(this, activity));
    registerSection(new PreferenceSuggestionsBand(this, activity));
    registerSection(new ExploreSomethingNewBand(this, activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND));
    registerSection(new PriceAgentTopListBand(this, activity));
    registerSection(new LastCardBand(this, activity));

    editorialSection = new TakeOverExploreBand(this, activity);

    registerSection(editorialSection);
    registerSection(new MerchWineBand(this, activity));
    registerSection(new MerchandizingBand(this, activity));
    registerSection(new ThanksForFeedbackBand(this));
    registerSection(new AddMoreFromMerchantCard(this, activity));

    // Built after all bands are registered. Types that end up without a band are skipped later by
    // onSuccess.
    cardOrder = buildCardOrder(startCard2);

    // The feed starts as one loading row at position 0, which getLoadingIndex then reports as the
    // last index.
    addLoadingCard();
  }

  /**
   * Returns the adapter row of the super card whose uuid equals cardId, or -1 when no match yields
   * a position. It searches the six listed bands in order and reads each band's items reference
   * under that band's lock. A match whose getGlobalPosition is -1 ends the search in that band
   * only, and the search moves on to the next band.
   */
  public final int findSectionPosition(String cardId)
  {
    synchronized( this )
    {
      final ArrayList<SuperCardAdapter> adapters = new ArrayList<SuperCardAdapter>(6)
      {{
      add(offersSection);
      add(explorSection);
      add(bazookaSection);
      add(vintageSection);
      add(mixedCaseSection);
      add(referralSection);
    }};

    for( SuperCardAdapter adapter : adapters )
    {
      if( adapter != null )
      {
        List items;

        synchronized( adapter )
        {
          items = adapter.items;
        }

        for( int i = 0; i < items.size(); i++ )
        {
          // Every item of these bands must be a SuperCardAdapter.CardItem, or this cast fails.
          if( ((SuperCardAdapter.CardItem) items.get(i)).uuid.equals(cardId) )
          {
            int p = getGlobalPosition(adapter, i);

            if( p != -1 )
            {
              return p;
            }

            break;
          }
        }
      }
    }

    return -1;
    }
  }


  /**
   * Tries to place each campaign in the list and removes each campaign it places, so passing
   * pendingCampaigns leaves only those that must still wait. A campaign without a location, or
   * whose section resolves to null, is never placed here.
   */
  public synchronized void placeCampaigns(List<MerchandizingCampaign> campaigns)
  {
    Iterator<MerchandizingCampaign> iterator = campaigns.iterator();

    while( iterator.hasNext() )
    {
      MerchandizingCampaign campaign = iterator.next();
      // Depending on the smart order setting, the section comes from the campaign location or defaults to TOP
      final MerchandizingConfig.Section section = BandTypeResolver.isEnabled(1, SmartOrderHelper.getSmartOrderSetting())
              ? (campaign.config.location != null ? campaign.config.location.getSection() : null)
              : MerchandizingConfig.Section.TOP;

      if( campaign.config.location != null && section != null )
      {
        switch( section )
        {
          // Only place if not after the loading item
          case TOP:
            // Example: location index 2 with the loading row at 5 inserts at 2. With only the
            // loading row at 0, the campaign keeps waiting.
            if( campaign.config.location.index <= getLoadingIndex() )
            {
              insertCampaign(campaign.config.location.index, campaign);

              if( recyclerView != null )
              {
                recyclerView.postDelayed(new ActionRunnable(this, 16),
                  200);
              }

              // Removed even when insertCampaign skips an unlisted campaign type.
              iterator.remove();
            }

            break;
          case BELOW_SUPERCARDS:
            int maxIndex = maxIndexOfCards(cards);

            if( maxIndex != -1 )
            {
              // Example: last super card at 4 and location index 1 give position 6. With the
              // loading row at 5, the campaign stays pending.
              int position = maxIndex + campaign.config.location.index + 1;

              // At most the loading index, so the campaign never goes after the loading row.
              if( position <= getLoadingIndex() )
              {
                insertCampaign(position, campaign);
                iterator.remove();
              }
            }

            break;
          case IN_SUPERCARDS:
            int minIndex = minIndexOfCards(cards);

            if( minIndex != -1 )
            {
              // Keep the position within the super cards
              int index = Math.min(
                  minIndex + campaign.config.location.index,
                  maxIndexOfCards(cards) + 1
              );

              // Example: first super card at 2, last at 4, location index 5 gives min(7, 5) = 5,
              // just after the last super card. This case does no loading-row check.
              insertCampaign(index, campaign);

              iterator.remove();
            }

            break;

          case ABOVE_SUPERCARDS:
            int shopTile = cards.indexOf(SuperCardType.SHOP_TITLE);

            if( shopTile != -1 )
            {
              // The nested min and max always resolve to the shop title index. For example, shop
              // title 3 and location index 0 give max(3, 0) = 3, so the campaign goes just above
              // the shop title row.
              insertCampaign(Math.max(shopTile, Math.min(shopTile, campaign.config.location.index)), campaign);

              iterator.remove();
            }

            break;
        }
      }
    }
  }

  /**
   * Queues a page load only when not forced and the index lies from 1 up to the loading row. Index
   * 0, or any index past the loading row, is ignored.
   */
  public final synchronized void requestPage(boolean force, MarketBandAdapter section, int index)
  {
    if( !force && index > 0 && index <= getLoadingIndex() )
    {
      backgroundExecutor.execute(new RequestPageRunnable(this, section, index));
    }
  }

  /**
   * While card types remain, the loading row at the end is only rebound. Once cardOrder is empty,
   * the last row is removed from cards and the pending campaigns are appended after it.
   */
  public final void removeLoadingCard()
  {
    if( !cardOrder.isEmpty() )
    {
      try
      {
        // If the change notification throws, the method simply returns.
        notifyItemChanged(getItemCount() - 1);
      }
      catch( Exception e ) { return; }
    }
    else
    {
      int loadIndex = getItemCount() - 1;
      removeCard(loadIndex);
      notifyItemRemoved(loadIndex);

      flushPending(pendingCampaigns);
    }
  }

  /**
   * Sections are keyed by the band's own type, so a second band of the same type replaces the
   * first.
   */
  public final void registerSection(MarketBandAdapter bandAdapter)
  {
    final SuperCardType type = bandAdapter.getBandType();
    sections.put(type, bandAdapter);
  }

  /**
   * An out-of-range position is ignored, and the matching band's items are left untouched.
   */
  public synchronized void removeCard(int position)
  {
    try
    {
      cards.remove(position);
    }
    catch( Exception e ) {}
  }

  public final void addLoadingCard()
  {
    synchronized( this )
    {
      // Appends at the end, so right after this call the loading row is the last row.
      int position = getItemCount();
      SuperCardType type = SuperCardType.LOADING;

      insertCard(position, type, null);
    }
  }

  @Override
  public Enum getSectionType(int position)
  {
    return SuperCardType.values()[position];
  }

  @Override
  public synchronized int getItemCount()
  {
    return cards.size();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView)
  {
    this.recyclerView = recyclerView;
  }

  @Override
  public synchronized long getItemId(int position)
  {
    // Example: the row at index 5 of the section with ordinal 3 gets id 305. Ids stay distinct
    // only while each section index stays below 100.
    int path = getSectionForPosition(position).ordinal();
    int index = getPositionInSection(position);

    return path * 100 + index;
  }

  @Override
  public synchronized Enum getSectionForPosition(int allViewsPosition)
  {
    // The row's card type doubles as its section key.
    return cards.get(allViewsPosition);
  }

  @Override
  public void onSuccess()
  {
    // The loading row asks for the next card of cardOrder; its band loads on the executor and its
    // UpdateCallback replaces the loading row. Card types with no registered band are skipped.
    backgroundExecutor.execute(() -> {
      MarketBandAdapter band = null;
      synchronized( this )
      {
        // Types are consumed even when they have no band, so each type in the order is tried at
        // most once.
        while( band == null && !cardOrder.isEmpty() )
        {
          band = (MarketBandAdapter) sections.get(cardOrder.remove(0));
        }
      }
      if( band != null )
      {
        new RequestPageRunnable(this, band, getLoadingIndex()).run();
      }
      else
      {
        mainHandler.post(this::removeLoadingCard);
      }
    });
  }

  @Override
  public void onError()
  {
  }

  /**
   * Inserts the row type at position but appends the item to the end of the band's list, whatever
   * row it occupies. Requires a band registered for the type, and sends no notification itself.
   */
  public synchronized <T> void insertCard(int position, SuperCardType type, T item)
  {
    cards.add(position, type);
    MarketBandAdapter section = (MarketBandAdapter) sections.get(type);
    synchronized( section )
    {
      section.items.add(item);
    }
  }

  public final void insertCampaign(int position, MerchandizingCampaign campaign)
  {
    // Campaign types not listed in the switch are not inserted and trigger no notification.
    if( campaign.getType() != null )
    {
      switch( campaign.getType() )
      {
        case ARTICLE:
          insertCard(position, SuperCardType.EDITORIAL_ARTICLE, campaign);
          break;

        case CASE:
          insertCard(position, SuperCardType.MERCHANDIZING_MIXED_CASE, campaign);
          break;

        case VINTAGES_LIST_BAND:
          insertCard(position, SuperCardType.VINTAGE_LIST, campaign);
          break;

        case EXPLORE_BAND:
          insertCard(position, SuperCardType.EXPLORE, campaign);
          break;

        case BAZOOKA:
          insertCard(position, SuperCardType.BAZOOKA, campaign);
          break;

        default:
          return;
      }

      // Reached only after a row was added, so the insert notification matches a real row.
      notifyItemInserted(position);
    }
  }

  /**
   * Pending campaigns are re-sorted by CampaignSortKey before every placement pass, so placement
   * tries them in that order.
   */
  public synchronized void addCampaign(MerchandizingCampaign campaign)
  {
    pendingCampaigns.add(campaign);
    pendingCampaigns.sort(Comparator.comparingInt(CampaignSortKey.INSTANCE));

    placeCampaigns(pendingCampaigns);
  }

  /**
   * getItemCount grows by one per inserted row, so campaigns land at the end in list order.
   * Campaigns of unlisted types add no row but are still cleared.
   */
  public synchronized void flushPending(List<MerchandizingCampaign> pendingCampaigns)
  {
    if( !pendingCampaigns.isEmpty() )
    {
      for( MerchandizingCampaign campaign : pendingCampaigns )
      {
        int position = getItemCount();

        insertCampaign(position, campaign);
      }

      pendingCampaigns.clear();
    }
  }

  /**
   * Empties the rows and every band's items, each band under its own lock. Sends no notification.
   */
  public synchronized void clearCards()
  {
    cards.clear();

    for( SectionAdapter section : sections.values() )
    {
      MarketBandAdapter band = (MarketBandAdapter) section;
      synchronized( band )
      {
        band.items.clear();
      }
    }
  }

  public static List<WineBandInteraction> loadWineBandInteractions() {
    return DatabaseHelper.getWineBandInteractionDao2().loadAll();
  }

  /**
   * Returns the lowest first-occurrence index of any super card type in cards, or -1 if none is
   * present. For example, super cards at 2 and 5 give 2.
   */
  public int minIndexOfCards(List<SuperCardType> cards)
  {
    ArrayList<Integer> positions = new ArrayList<Integer>();

    for( SuperCardType type : SuperCardType.getSuperCards() )
    {
      int i = cards.indexOf(type);

      if( i != -1 )
      {
        positions.add(i);
      }
    }

    if( !positions.isEmpty() )
    {
      return Collections.min(positions);
    }

    return -1;
  }

  /**
   * Same search as minIndexOfCards but returns the highest first-occurrence index, so super cards
   * at 2 and 5 give 5.
   */
  public int maxIndexOfCards(List<SuperCardType> cards)
  {
    ArrayList<Integer> positions = new ArrayList<Integer>();

    for( SuperCardType type : SuperCardType.getSuperCards() )
    {
      int i = cards.indexOf(type);

      if( i != -1 )
      {
        positions.add(i);
      }
    }

    if( !positions.isEmpty() )
    {
      return Collections.max(positions);
    }

    return -1;
  }

  /**
   * Builds the super card order. One path uses the band interaction data and the other uses the
   * SmartOrder table. Both paths put firstSupercard first, put OFFERS_SUBSCRIBE right after
   * HANDPICKED_SOLTATOR_OFFERS, and end with LAST_CARD.
   */
  public List<SuperCardType> buildCardOrder(SuperCardType firstSupercard)
  {
    final SuperCardType lastCardType = SuperCardType.LAST_CARD;
    final SuperCardType handpickedOffersType = SuperCardType.HANDPICKED_SOLTATOR_OFFERS;
    final SuperCardType offersSubscribeType = SuperCardType.OFFERS_SUBSCRIBE;

    // Smart order path: starts from every card type except the eleven removed below, then moves
    // the ordered types to the end.
    if( BandTypeResolver.isEnabled(1, SmartOrderHelper.getSmartOrderSetting()) )
    {
      ArrayList<SuperCardType> todos = new ArrayList<>(Arrays.asList(SuperCardType.values()));

      todos.remove(SuperCardType.LOADING);
      todos.remove(SuperCardType.TOP_BAND);
      todos.remove(SuperCardType.EDITORIAL_ARTICLE);
      todos.remove(SuperCardType.EXPLORE);
      todos.remove(SuperCardType.BAZOOKA);
      todos.remove(SuperCardType.VINTAGE_LIST);
      todos.remove(SuperCardType.MERCHANDIZING_MIXED_CASE);
      todos.remove(SuperCardType.WINE_CLUB_BANNER);
      todos.remove(SuperCardType.REFERRAL_BANNER);
      todos.remove(SuperCardType.TAKE_OVER_EXPLORE);
      todos.remove(SuperCardType.ADD_MORE_FROM_MERCHANT);

      ArrayList<SuperCardType> list = new ArrayList<>();
      SuperCardType mostInteractedType = null;
      List<WineBandInteraction> wineBandInteractions = loadWineBandInteractions();

      if( !wineBandInteractions.isEmpty() )
      {
        wineBandInteractions.sort(SortComparators.BY_WEIGHT);

        ArrayList<WineBandInteraction> selected = new ArrayList<>();

        // Collects the leading run of entries that share the first entry's weight after the
        // BY_WEIGHT sort. The shuffle then breaks a tie at random.
        for( WineBandInteraction pref : wineBandInteractions )
        {
          if( selected.isEmpty() || selected.get(0).getWeight() == pref.getWeight() )
          {
            selected.add(pref);
          }
          else
          {
            break;
          }
        }

        Collections.shuffle(selected);
        mostInteractedType = selected.get(0).getViewType();
      }

      if( mostInteractedType != null )
      {
        list.add(mostInteractedType);
      }

      SuperCardType leastInteractedType = null;
      List<SuperCardType> superCardTypeList = defaultCardOrder();
      List<WineBandInteraction> wineBandInteractions1 = loadWineBandInteractions();

      // Picks at random one default type that has no interaction record. Stays null when every
      // default type has one.
      if( !wineBandInteractions1.isEmpty() )
      {
        for( WineBandInteraction pref : wineBandInteractions1 )
        {
          SuperCardType viewType = pref.getViewType();
          superCardTypeList.remove(viewType);
        }
      }

      if( !superCardTypeList.isEmpty() )
      {
        Collections.shuffle(superCardTypeList);
        leastInteractedType = superCardTypeList.get(0);
      }

      if( leastInteractedType != null )
      {
        list.add(leastInteractedType);
      }

      ArrayList<SuperCardType> sortedList = new ArrayList<>();
      List<WineBandInteraction> wineBandInteractions2 = loadWineBandInteractions();

      if( !wineBandInteractions2.isEmpty() )
      {
        Collections.sort(wineBandInteractions2, SortComparators.BY_WEIGHT);

        for( WineBandInteraction pref : wineBandInteractions2 )
        {
          // Skips types already chosen as most or least interacted, so those are not listed a
          // second time here.
          if( pref.getViewType() != null && !list.contains(pref.getViewType()) )
          {
            sortedList.add(pref.getViewType());
          }
        }
      }

      list.addAll(sortedList);
      List<SuperCardType> defaultList = defaultCardOrder();
      // Default types not yet listed follow in their default order.
      defaultList.removeAll(list);
      list.addAll(defaultList);
      // removeAll followed by addAll moves the listed types after every other remaining type. For
      // example, [A, B, X, Y] with list [Y, B] becomes [A, X, Y, B].
      todos.removeAll(list);
      todos.addAll(list);

      if( firstSupercard != null )
      {
        todos.remove(firstSupercard);
        todos.add(0, firstSupercard);
      }

      todos.remove(offersSubscribeType); // OFFERS_SUBSCRIBE goes right after HANDPICKED_SOLTATOR_OFFERS
      // If HANDPICKED_SOLTATOR_OFFERS is absent, indexOf gives -1 and OFFERS_SUBSCRIBE goes to index
      // 0.
      todos.add(todos.indexOf(handpickedOffersType) + 1, offersSubscribeType);

      todos.remove(lastCardType); // LAST_CARD always goes last
      todos.add(lastCardType);

      return todos;
    }

    ArrayList<SuperCardType> list = new ArrayList<>();
    // Fallback path: SmartOrder rows are ordered by weight, then interaction date, both
    // descending, with ascending id as the last tie-breaker.
    org.greenrobot.greendao.query.QueryBuilder<SmartOrder> smartOrderQueryBuilder = DatabaseHelper.getSmartOrderDao2().queryBuilder();
    smartOrderQueryBuilder.orderDesc(
            SmartOrderDao.Properties.Weight,
            SmartOrderDao.Properties.InteractionDate);
    smartOrderQueryBuilder.orderAsc(
            SmartOrderDao.Properties.Id);

    List<SmartOrder> smartOrderList = smartOrderQueryBuilder.list();

    if( smartOrderList != null && !smartOrderList.isEmpty() )
    {
      final SmartOrder smartOrder = smartOrderList.get(0);
      final Date interactionDate = smartOrder.getInteractionDate();
      // The whole number of days since the stored offset.
      final long daysOffset = (System.currentTimeMillis() - CoreApplication.LAST_EDITORIAL_ARTICLE_INTERACTION_OFFSET) / DateUtils.DAY_IN_MILLIS;
      // True only when the top row's interaction predates the stored offset and at least seven
      // whole days have passed since that offset. An offset eight days ago gives daysOffset 8.
      final boolean isEveryEveryDayInteraction = (interactionDate != null
              && interactionDate.getTime() < CoreApplication.LAST_EDITORIAL_ARTICLE_INTERACTION_OFFSET)
              && daysOffset >= 7L;

      // Demote the top entry by one and move it to the second place
      if( isEveryEveryDayInteraction )
      {
        final float newSmartOrderWeight = smartOrder.getWeight() - 1.0F;
        final Date newInteractionDate = new Date();

        // The lowered weight and the current date are written back to the table, so the demotion
        // also holds on the next build.
        smartOrder.setWeight(newSmartOrderWeight);
        smartOrder.setInteractionDate(newInteractionDate);
        smartOrder.update();

        final Locale locale = CoreApplication.locale;
        smartOrderList.remove(smartOrder);

        // With a single row, the demoted entry stays first.
        if( smartOrderList.isEmpty() )
        {
          smartOrderList.add(smartOrder);
        }
        else
        {
          smartOrderList.add(1, smartOrder);
        }
      }
    }

    for( SmartOrder smartOrder : smartOrderList )
    {
      list.add(smartOrder.getType());
    }

    // SHOP_TITLE leads the list
    list.add(0, SuperCardType.SHOP_TITLE);

    // Moved after SHOP_TITLE was inserted, so firstSupercard ends up ahead of SHOP_TITLE.
    if( firstSupercard != null )
    {
      list.remove(firstSupercard);
      list.add(0, firstSupercard);
    }

    // OFFERS_SUBSCRIBE goes right after HANDPICKED_SOLTATOR_OFFERS
    list.remove(offersSubscribeType);
    // Runs after firstSupercard is moved, so OFFERS_SUBSCRIBE still follows
    // HANDPICKED_SOLTATOR_OFFERS even when that type was moved to the front.
    list.add(list.indexOf(handpickedOffersType) + 1, offersSubscribeType);
    list.add(lastCardType); // LAST_CARD always goes last

    return list;
  }

  /**
   * Where TOP and ABOVE_SUPERCARDS campaigns go once the shop title has loaded: above the shop
   * title row, or at the loading row while the shop title is not in the list.
   */
  public final synchronized int getTopPosition()
  {
    int shopTitle = cards.indexOf(SuperCardType.SHOP_TITLE);
    return shopTitle != -1 ? shopTitle : getLoadingIndex();
  }

  /**
   * Where IN_SUPERCARDS and BELOW_SUPERCARDS campaigns go once the number one wine card is in:
   * right after the last super card, or at the loading row while there is none.
   */
  public final synchronized int getCampaignPosition()
  {
    int maxIndex = maxIndexOfCards(cards);
    return maxIndex != -1 ? maxIndex + 1 : getLoadingIndex();
  }

  /** Rebinds every band, so each shows the cards placed so far. */
  public final void refreshSections()
  {
    notifyDataSetChanged();
  }

  /**
   * Smart order: shows a band at the position the config gives it (0 = band off), at most at the
   * loading row, once.
   */
  public synchronized void placeBand(SuperCardType viewType, MarketBandAdapter band, int position)
  {
    if( position <= 0 || cards.contains(viewType) )
    {
      return;
    }
    // Example: config position 7 with the loading row at 4 inserts at 4, just above the loading
    // row.
    int index = Math.min(position, getLoadingIndex());
    // The band itself is stored as the row's item.
    insertCard(index, viewType, band);
    notifyItemInserted(index);
  }

  // Position of the loading item, or the item count if it is not the last item
  public final int getLoadingIndex() {
    synchronized(this) {
      try {
        final SuperCardType loadingType = SuperCardType.LOADING;
        // On an empty list get(-1) throws, the exception is swallowed and 0 is returned. With rows
        // [SHOP_TITLE, LOADING] the method returns 1.
        final SuperCardType currentLastType = cards.get(getItemCount() - 1);
        if (loadingType.equals(currentLastType)) {
          final int lastIndex = getItemCount() - 1;
          return lastIndex;
        }
      } catch (Exception e) { }
      return getItemCount();
    }
  }

  /**
   * Returns a new mutable list on each call, so buildCardOrder can remove types from it without
   * changing later results.
   */
  public static List<SuperCardType> defaultCardOrder() {
    return new ArrayList<>(Arrays.asList(

        SuperCardType.SIMILAR_WINES_FOR_THE_LAST_WINE_SCANNED,
        SuperCardType.COMPUTATIONAL_TOP_LISTS,
        SuperCardType.WINES_FROM_YOUR_WISH_LIST,
        SuperCardType.SIMILAR_WINES_FOR_THE_LAST_WINE_RATED_4_STARS,
        SuperCardType.WORTH_TASTING_AGAIN,
        SuperCardType.FRIENDS_FAVORITES,
        SuperCardType.STYLE_TASTE_PREFERENCE,
        SuperCardType.GRAPE_TASTE_PREFERENCE,
        SuperCardType.REGION_TASTE_PREFERENCE,
        SuperCardType.EXPLORE_SOMETHING_NEW,
        SuperCardType.PRICE_AGENT_TOP_LIST,
        SuperCardType.BESTSELLERS,
        SuperCardType.EDITORIAL_TOP_LISTS,
        SuperCardType.HANDPICKED_SOLTATOR_OFFERS
    ));
  }
}
