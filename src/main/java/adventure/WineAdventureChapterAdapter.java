/*
 * Holds the mixed content of an adventure chapter for a RecyclerView. Each content type has a
 * binder registered in the inherited sections map under its Adventure.ItemType. itemTypes records
 * which type sits at each global position, while each binder keeps its own items. insertItemAt
 * picks the binder from the item's type, and addToRenderer updates itemTypes and that binder
 * together; getItem maps a global position back through getSectionForPosition and
 * getPositionInSection. replaceItems rebuilds the whole content and lets DiffUtil announce the
 * changes. The public methods lock on the adapter itself, so callers sharing that monitor see
 * mutations one at a time.
 */
package adventure;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import app.contract.SourceProvider;
import app.dispatch.ClickRunnable;
import app.feed.AnalyticsScreen;
import app.feed.CartSubscription;
import app.cytato.VintageExploreLoader;
import app.injection.UserPreferencesProvider;
import app.vintage.ui.SearchConfig;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import locator.ServiceLocator;

import sections.AdapterContext;
import sections.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

import adventure.binders.BannerGridBinder;
import adventure.binders.BaseBinder;
import adventure.binders.ExploreBandBinder;
import adventure.binders.ExploreBinder;
import adventure.binders.ExploreShowDetailBinder;
import adventure.binders.FooterChallengeInfoAdapter;
import adventure.binders.HeaderBandAdapter;
import adventure.binders.ImageBandAdapter;
import adventure.binders.LineBreakAdapter;
import adventure.binders.NextChallengeHintAdapter;
import adventure.binders.OneVintageAdapter;
import adventure.binders.PrefaceAdapter;
import adventure.binders.SimpleContentAdapter;
import adventure.binders.SlideshowBinder;
import adventure.binders.TakeQuizBinder;
import adventure.binders.TopListBandBinder;
import adventure.binders.VoucherCodeAdapter;
import adventure.binders.WineBandBinder;
import adventure.binders.WineryHeaderBinder;

public class WineAdventureChapterAdapter extends AdapterContext<Adventure.ItemType> {

    public interface ChapterItemMarker {

    }
    /**
     * Callbacks supplied by the adapter's owner; the host is handed to HeaderBandAdapter and to
     * the click callback given to ExploreBinder.
     */
    public interface AdapterHost {
        void notifyTypeChanged(Adventure.ItemType itemType);
        RecyclerView getRecyclerView();
    }

    // Renderers
    public final WineBandBinder wineBandRenderer;
    public final WineryHeaderBinder winerySponsorHeaderRenderer;
    public final TakeQuizBinder takeQuizRenderer;
    public final TopListBandBinder topListBandRenderer;
    public ExploreBinder exploreRenderer;
    public final ExploreShowDetailBinder exploreShowDetailRenderer;
    public final PrefaceAdapter prefaceRenderer;
    public final SimpleContentAdapter defaultRenderer;
    public final ExploreBandBinder exploreBandRenderer;
    public final OneVintageAdapter oneVintageRenderer;
    public final BannerGridBinder bannerGridRenderer;
    public final ImageBandAdapter imageBandRenderer;
    public final HeaderBandAdapter headerBandRenderer;
    public final LineBreakAdapter lineBreakRenderer;
    public final SlideshowBinder slideshowRenderer;
    public final VoucherCodeAdapter voucherCodeRenderer;
    public final FooterChallengeInfoAdapter footerChallengeInfoRenderer;
    public final NextChallengeHintAdapter nextChallengeHintRenderer;
    /**
     * One entry per held item in global order: index i gives the type shown at position i. The
     * capacity of 50 only presizes the list and is not a limit.
     */
    public final List<Adventure.ItemType> itemTypes = new ArrayList<>(50);

    /**
     * Built from the source and the user preferences, and shared with VoucherCodeAdapter; its
     * isEnabled check decides whether insertItemAt accepts voucher items at all.
     */
    public final CartSubscription voucherManager;

    public WineAdventureChapterAdapter(Context context,
                                       FragmentManager fragmentManager,
                                       SearchConfig searchConfig,
                                       AnalyticsScreen bandSource,
                                       String currentAdventureTitle,
                                       AdapterHost adapterHost,
                                       VintageExploreLoader.ExploreData exploreData) {
        voucherManager = new CartSubscription(ServiceLocator.get(context, SourceProvider.class).getSource(), ServiceLocator.get(context, UserPreferencesProvider.class).getPreferences());
        // The callback wraps this adapter and the host with the argument 13 and is passed only to
        // ExploreBinder.
        ClickRunnable changeExploreToListViewRunnerCallback = new ClickRunnable(this, adapterHost, 13);

        // Init renderers
        slideshowRenderer = new SlideshowBinder(this, context, fragmentManager, bandSource);
        // Every binder is registered under its type; insertItemAt, getItem, findTypePosition and
        // clearItems all reach binders through this map. DEFAULT is registered too, so types
        // without their own case still have a binder.
        sections.put(Adventure.ItemType.SLIDESHOW,  slideshowRenderer);

        bannerGridRenderer = new BannerGridBinder(this, context, fragmentManager, bandSource);
        sections.put(Adventure.ItemType.BANNER_GRID,  bannerGridRenderer);

        headerBandRenderer = new HeaderBandAdapter(this, context, fragmentManager, bandSource, adapterHost);
        sections.put(Adventure.ItemType.HEADER_BAND,  headerBandRenderer);

        voucherCodeRenderer = new VoucherCodeAdapter(this, context, fragmentManager, bandSource, voucherManager);
        sections.put(Adventure.ItemType.VOUCHER_CODE,  voucherCodeRenderer);

        imageBandRenderer = new ImageBandAdapter(this, context, fragmentManager, bandSource);
        sections.put(Adventure.ItemType.IMAGE_BAND,  imageBandRenderer);

        exploreRenderer = new ExploreBinder(this, context, fragmentManager, bandSource, searchConfig, changeExploreToListViewRunnerCallback);
        sections.put(Adventure.ItemType.EXPLORE,  exploreRenderer);

        exploreShowDetailRenderer = new ExploreShowDetailBinder(this, context, fragmentManager, bandSource, searchConfig, exploreData);
        sections.put(Adventure.ItemType.EXPLORE_SHOW_DETAIL,  exploreShowDetailRenderer);

        oneVintageRenderer = new OneVintageAdapter(this, context, fragmentManager, bandSource, searchConfig, exploreData);
        sections.put(Adventure.ItemType.ONE_VINTAGE,  oneVintageRenderer);

        topListBandRenderer = new TopListBandBinder(this, context, fragmentManager, bandSource, searchConfig);
        sections.put(Adventure.ItemType.TOP_LIST_BAND,  topListBandRenderer);

        exploreBandRenderer = new ExploreBandBinder(this, context, fragmentManager, bandSource, searchConfig, currentAdventureTitle );
        sections.put(Adventure.ItemType.EXPLORE_BAND,  exploreBandRenderer);

        lineBreakRenderer = new LineBreakAdapter(this, context, fragmentManager, bandSource);
        sections.put(Adventure.ItemType.LINE_BREAK,  lineBreakRenderer);

        prefaceRenderer = new PrefaceAdapter(this, context, fragmentManager, bandSource);
        sections.put(Adventure.ItemType.PREFACE,  prefaceRenderer);

        winerySponsorHeaderRenderer = new WineryHeaderBinder(this, context, fragmentManager, bandSource);
        sections.put(Adventure.ItemType.WINERY_SPONSOR_HEADER,  winerySponsorHeaderRenderer);

        takeQuizRenderer = new TakeQuizBinder(this, context, fragmentManager, bandSource, searchConfig);
        sections.put(Adventure.ItemType.TAKE_QUIZ,  takeQuizRenderer);

        wineBandRenderer = new WineBandBinder(this, context, fragmentManager, bandSource, searchConfig);
        sections.put(Adventure.ItemType.WINE_BAND,  wineBandRenderer);

        defaultRenderer = new SimpleContentAdapter(this, context, fragmentManager, bandSource);
        sections.put(Adventure.ItemType.DEFAULT,  defaultRenderer);

        footerChallengeInfoRenderer = new FooterChallengeInfoAdapter(this, context, fragmentManager, bandSource);
        sections.put(Adventure.ItemType.FOOTER_CHALLENGE_INFO,  footerChallengeInfoRenderer);

        nextChallengeHintRenderer = new NextChallengeHintAdapter(this, context, fragmentManager, bandSource);
        sections.put(Adventure.ItemType.NEXT_CHALLENGE_HINT,  nextChallengeHintRenderer);
    }

    /**
     * Reads every global position through getItem into a new list, so the snapshot does not change
     * when the binders are cleared later. An empty adapter gives an empty list.
     */
    public List<ChapterContentItemBase> getItems() {
        synchronized (this) {
            synchronized (this) {
                int count = getItemCount();
                List<ChapterContentItemBase> items = new ArrayList<>(count);
                for (int i = 0; i < getItemCount(); i++) {
                    items.add(getItem(i));
                }
                return items;
            }
        }
    }

    @Override
    public Enum getSectionType(int position) {
        synchronized (this) {
            // Returns the enum constant whose ordinal equals position, not the type of the item
            // held there (getSectionForPosition gives that). Position 0 gives the first declared
            // ItemType; a position at or past the number of constants throws
            // ArrayIndexOutOfBoundsException.
            return Adventure.ItemType.values()[position];
        }
    }

    public void insertItemAt(int itemPosition, ChapterContentItemBase item) {
        synchronized (this) {
            synchronized (this) {
                // Each case passes item.type through unchanged. The default case files any other
                // type under DEFAULT, so the key stored in itemTypes always names a registered
                // binder.
                switch (item.type) {
                    case SLIDESHOW:
                        addToRenderer(itemPosition, item, slideshowRenderer, item.type);
                        break;
                    case BANNER_GRID:
                        addToRenderer(itemPosition, item, bannerGridRenderer, item.type);
                        break;
                    case HEADER_BAND:
                        addToRenderer(itemPosition, item, headerBandRenderer, item.type);
                        break;
                    case VOUCHER_CODE:
                        // Voucher items are only added while vouchers are enabled
                        if (voucherManager.isEnabled()) {
                            // When vouchers are off, the item is dropped and nothing is recorded,
                            // so itemTypes does not grow and the next append takes the position
                            // the voucher would have had.
                            addToRenderer(itemPosition, item, voucherCodeRenderer, item.type);
                        }
                        break;
                    case IMAGE_BAND:
                        addToRenderer(itemPosition, item, imageBandRenderer, item.type);
                        break;
                    case EXPLORE:
                        addToRenderer(itemPosition, item, exploreRenderer, item.type);
                        break;
                    case EXPLORE_SHOW_DETAIL:
                        addToRenderer(itemPosition, item, exploreShowDetailRenderer, item.type);
                        break;
                    case ONE_VINTAGE:
                        addToRenderer(itemPosition, item, oneVintageRenderer, item.type);
                        break;
                    case EXPLORE_BAND:
                        addToRenderer(itemPosition, item, exploreBandRenderer, item.type);
                        break;
                    case TOP_LIST_BAND:
                        addToRenderer(itemPosition, item, topListBandRenderer, item.type);
                        break;
                    case TAKE_QUIZ:
                        addToRenderer(itemPosition, item, takeQuizRenderer, item.type);
                        break;
                    case WINE_BAND:
                        addToRenderer(itemPosition, item, wineBandRenderer, item.type);
                        break;
                    case PREFACE:
                        addToRenderer(itemPosition, item, prefaceRenderer, item.type);
                        break;
                    case WINERY_SPONSOR_HEADER:
                        addToRenderer(itemPosition, item, winerySponsorHeaderRenderer, item.type);
                        break;
                    case LINE_BREAK:
                        addToRenderer(itemPosition, item, lineBreakRenderer, item.type);
                        break;
                    case FOOTER_CHALLENGE_INFO:
                        addToRenderer(itemPosition, item, footerChallengeInfoRenderer, item.type);
                        break;
                    case NEXT_CHALLENGE_HINT:
                        addToRenderer(itemPosition, item, nextChallengeHintRenderer, item.type);
                        break;
                    default:
                        addToRenderer(itemPosition, item, defaultRenderer, Adventure.ItemType.DEFAULT);
                        break;
                }
            }
        }
    }

    /**
     * The type goes into itemTypes and the item into the binder using the same global position,
     * which keeps the two in step. For List.add the position must lie between 0 and the current
     * size; otherwise IndexOutOfBoundsException is thrown after nothing has changed.
     */
    public void addToRenderer(int itemPosition, ChapterContentItemBase item, BaseBinder renderer, Adventure.ItemType type) {
        synchronized (this) {
            synchronized (this) {
                itemTypes.add(itemPosition, type);
                renderer.addItem(itemPosition, item);
            }
        }
    }

    public void appendItem(ChapterContentItemBase item) {
        synchronized (this) {
            synchronized (this) {
                // The end position is itemTypes.size(): with 3 items held, the new item is
                // inserted at position 3.
                insertItemAt(itemTypes.size(), item);
            }
        }
    }

    public void appendItems(List<ChapterContentItemBase> items) {
        synchronized (this) {
            synchronized (this) {
                for (ChapterContentItemBase item : items) {
                    // Items are appended in list order, each through insertItemAt, so the voucher
                    // filter and the DEFAULT fallback apply to every one.
                    appendItem(item);
                }
            }
        }
    }


    /**
     * Records the review outcome for the wine id in both the one-vintage and explore binders: a
     * submitted review is stored, while a failed one records only the id. notifyDataSetChanged
     * then rebinds every row rather than only the affected ones.
     */
    public synchronized void setReviewed(long wineId, boolean submitted, ReviewBackend review) {
        if (submitted) {
            oneVintageRenderer.putReview(wineId, review);
            exploreRenderer.putReview(wineId, review);
        } else {
            oneVintageRenderer.addFailedReviewId(wineId);
            exploreRenderer.addFailedReviewId(wineId);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties itemTypes and the items of every registered binder, each under that binder's own
     * lock. Every section is cast to BaseBinder, so anything registered in sections must be one.
     * No change is announced here; replaceItems dispatches a diff afterwards.
     */
    public void clearItems() {
        synchronized (this) {
            synchronized (this) {
                itemTypes.clear();
                for (SectionAdapter adapter : sections.values()) {
                    BaseBinder b = (BaseBinder) adapter;
                    synchronized (b) {
                        b.items.clear();
                    }
                }
            }
        }
    }

    /**
     * Asks getGlobalPosition for the position of index 0 within the section registered for the
     * type, which is the type's first item. Any exception from that lookup is turned into a null
     * result.
     */
    public Integer findTypePosition(Adventure.ItemType type) {
        synchronized (this) {
            Integer i;
            synchronized (this) {
                try {
                    i = getGlobalPosition(sections.get(type), 0);
                } catch (Exception e) {
                    return null;
                }
            }
            return i;
        }
    }

    @Override
    public Adventure.ItemType getSectionForPosition(int position) {
        synchronized (this) {
            synchronized (this) {
                // RecyclerView's "no position" value is logged and answered with null
                // instead of being used as an index.
                if (position != RecyclerView.NO_POSITION) {
                    // Positions past the held items make itemTypes.get throw
                    // IndexOutOfBoundsException.
                    return itemTypes.get(position);
                }
                android.util.Log.e("WineAdventureChapter", "We need a position!");
                return null;
            }
        }
    }


    public ChapterContentItemBase getItem(int position) {
        synchronized (this) {
            synchronized (this) {
                android.util.Log.e("WineAdventureChapter", "WineAdventureChapterAdapter#getItem: " + position);
                // The section is chosen from the type stored at the global position. With
                // itemTypes [PREFACE, WINE_BAND, WINE_BAND], position 2 selects the WINE_BAND
                // binder, and getPositionInSection gives the index passed to it.
                int p = getPositionInSection(position);

                BaseBinder binder = (BaseBinder) sections.get(getSectionForPosition(position));

                return binder.getItem(p);
            }
        }
    }


    public void replaceItems(List<ChapterContentItemBase> newItems) {
        synchronized (this) {
            synchronized (this) {
                // The steps run in a fixed order. A snapshot of the old items is taken before
                // clearing, then the new items are added, then the diff against the items now held
                // (an insert may drop one, such as a voucher while vouchers are off) is sent to
                // this adapter. Sending it earlier would describe items the adapter no longer
                // holds. The true argument turns on detection of moved items.
                List<ChapterContentItemBase> oldItems = getItems();
                clearItems();

                appendItems(newItems);
                // getItems is called again after appending, so the new list reflects only the
                // items actually accepted.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(oldItems, getItems()), true);
                diffResult.dispatchUpdatesTo(this);
            }
        }
    }

    /**
     * Compares two item snapshots for DiffUtil in two steps. Two items count as the same item when
     * their localUniqueId values match, and as having the same contents when equals holds. An item
     * that keeps its id but changes fields is therefore reported as changed in place rather than
     * removed and reinserted.
     */
    public static class ItemDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
        public final List<ChapterContentItemBase> oldItems;
        public final List<ChapterContentItemBase> newItems;

        public ItemDiffCallback(List<ChapterContentItemBase> oldItems, List<ChapterContentItemBase> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getNewListSize() {
            return this.newItems.size();
        }

        @Override
        public int getOldListSize() {
            return this.oldItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            ChapterContentItemBase newItem = this.newItems.get(newItemPosition);
            ChapterContentItemBase oldItem = this.oldItems.get(oldItemPosition);

            return newItem.equals(oldItem);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

            ChapterContentItemBase newItem = this.newItems.get(newItemPosition);
            ChapterContentItemBase oldItem = this.oldItems.get(oldItemPosition);

            return newItem.localUniqueId == oldItem.localUniqueId;
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {

            // A null payload gives no partial-update data, so a changed row is rebound in full.
            return null;
        }
    }
}
