/*
 * Holds three captured objects and an action code, and on run() casts them to the types that code
 * expects and does one UI or callback step. The steps are: forward a sign-in result, append a
 * batch of shop cards, centre a year picker, swap an explore item for its replacements, or deliver
 * a Retrofit response. The creator picks the action and run() only switches on it, so an action
 * paired with objects of other types fails with a ClassCastException. Instances share no state;
 * the adapters being changed are locked by the branches that edit them.
 */
package app.dispatch2;

import util.BandTypeResolver;
import retrofit2.Callback;

import retrofit2.Response;

import android.content.Intent;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.models.Explore;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;
import com.soltator.usercorrections.R;
import com.soltator.usercorrections.activities.ChangeWineActivity;

import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.GoogleSignInHelper2;
import app.feed.SmartOrderHelper;
import app.explore.SuperCardType;
import adapters.ElbeVikAdapter;
import adapters.UpdateCallback;
import adventure.binders.ExploreBinder;
import adventure.WineAdventureChapterAdapter;
import app.vintage.VintageYearAdapter;
import market.bands.ReferralBannerFragment;
import market.bands.MixedCasesBand;
import market.bands.IxdaTixBannerFragment;
import app.dispatch.ClickRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs one of several small tasks, selected by {@code action}, with three captured values.
 */
public final class ActionRunnable2 implements Runnable {
    /**
     * Selects the branch in run(); every value outside 0 to 5 takes the default branch, which
     * expects a Retrofit call, a callback and a response.
     */
    public final int action;
    /**
     * These three fields mean different things for each action; each branch casts them to its own
     * types.
     */
    public final Object target;
    public final Object argument;
    public final Object extra;

    public ActionRunnable2(Object target, Object argument, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Runs for action 5: it replaces the explore item in the chapter adapter with the replacement
     * list, at the same index, and keeps the scroll position. The adapter and its host are read
     * from the binder's renderer, a ClickRunnable whose target and argument hold them.
     */
    private final void replaceItemsPreservingScroll() {
        ExploreBinder exploreBinder = (ExploreBinder) target;
        Explore explore = (Explore) argument;
        List replacements = (List) extra;
        ClickRunnable renderer = (ClickRunnable) exploreBinder.renderer;
        WineAdventureChapterAdapter adapter = (WineAdventureChapterAdapter) renderer.target;
        WineAdventureChapterAdapter.AdapterHost holder = (WineAdventureChapterAdapter.AdapterHost) renderer.argument;
        // Locks the adapter so the read, copy and replace act on one consistent item list.
        synchronized (adapter) {
            // Nothing is swapped when the adapter has no explore renderer, but the method still
            // returns normally.
            if (adapter.exploreRenderer != null) {
                List<ChapterContentItemBase> items = adapter.getItems();
                // The index is taken before removal so the replacements land where the explore
                // item was; e.g. explore at index 3 of 6 items leaves 5 items after removal, and
                // the replacements are inserted from index 3. If explore is not in the list,
                // indexOf gives -1 and addAll at -1 throws IndexOutOfBoundsException.
                int exploreIndex = ((ArrayList) items).indexOf(explore);
                // Edits a copy, so the adapter's list is handed over whole through replaceItems
                // rather than changed in place.
                ArrayList newItems = new ArrayList<>(items);
                newItems.remove(explore);
                newItems.addAll(exploreIndex, replacements);
                // The layout manager state is saved before replaceItems and restored right after
                // it, so the visible position survives the content change.
                Parcelable parcelable = holder.getRecyclerView().getLayoutManager().onSaveInstanceState();
                adapter.replaceItems(newItems);
                holder.getRecyclerView().getLayoutManager().onRestoreInstanceState(parcelable);
            }
            return;
        }
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // R8 merged Room internal code here (the query interceptor hands a query and its arguments to the query callback); no app code creates this kind: the library runs its own.
                /*
                {
                    ResponseHolder holder = (ResponseHolder) target;
                    o3.e_2 query = (o3.e_2) argument;
                    ItemListHolder program = (ItemListHolder) extra;
                    holder.listener.onQuery(query.d(), program.items);
                    return;
                }
                */
                return;
            case 1:
                // R8 merged Firebase Messaging internal code here (a message intent is processed and its task completed); no app code creates this kind: the library runs its own.
                /*
                {
                    EnhancedIntentService service = (EnhancedIntentService) target;
                    Intent intent = (Intent) argument;
                    b8.m_2 completion = (b8.m_2) extra;
                    try {
                        service.c(intent);
                    } finally {
                        completion.a.w(null);
                    }
                    return;
                }
                */
                return;
            case 2:
                {
                    // Passes the account info string and the account's e-mail to the helper's
                    // listener.
                    GoogleSignInHelper2 helper = (GoogleSignInHelper2) target;
                    String accountInfo = (String) argument;
                    GoogleSignInAccount account = (GoogleSignInAccount) extra;
                    helper.listener.onPairResult(accountInfo, account.getEmail());
                    return;
                }
            case 3:
                {
                    // Appends a batch of cards of one type to the shop adapter, in this order:
                    // drop the trailing card, insert pending top campaigns for a shop title, add
                    // the items at the end, place campaigns and bands, then append a loading card
                    // or flush what is pending.
                    UpdateCallback updateCallback = (UpdateCallback) target;
                    SuperCardType type = (SuperCardType) argument;
                    Object[] items = (Object[]) extra;
                    ElbeVikAdapter adapter = updateCallback.adapter;
                    // Removes the last card, which is where the end of this branch appends a
                    // LOADING card; e.g. with 8 cards, position 7 is removed and notified.
                    int lastPosition = adapter.getItemCount() - 1;
                    adapter.removeCard(lastPosition);
                    adapter.notifyItemRemoved(lastPosition);
                    if (SuperCardType.SHOP_TITLE.equals(type)) {
                        ElbeVikAdapter shopAdapter = updateCallback.adapter;
                        List<MerchandizingCampaign> pendingCampaigns = shopAdapter.pendingCampaigns;
                        synchronized (shopAdapter) {
                            if (!pendingCampaigns.isEmpty()) {
                                Iterator<MerchandizingCampaign> iterator = pendingCampaigns.iterator();
                                while (iterator.hasNext()) {
                                    MerchandizingCampaign campaign = iterator.next();
                                    MerchandizingConfig.Location location = campaign.config.location;
                                    if (location != null
                                            && (MerchandizingConfig.Section.TOP.equals(location.getSection())
                                            || MerchandizingConfig.Section.ABOVE_SUPERCARDS.equals(campaign.config.location.getSection()))) {
                                        // Each campaign whose section is TOP or ABOVE_SUPERCARDS
                                        // is inserted at the top position, capped at the item
                                        // count so the index never passes the end. For example,
                                        // top position 4 with 2 items inserts at 2. The campaign
                                        // is then dropped from the pending list through the
                                        // iterator, which avoids a
                                        // ConcurrentModificationException.
                                        shopAdapter.insertCampaign(Math.min(shopAdapter.getTopPosition(), shopAdapter.getItemCount()), campaign);
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }
                    // a single list argument is unpacked into its elements
                    if (items[0] instanceof ArrayList) {
                        // Only items[0] is checked: when it is a list, any further array elements
                        // are dropped. An empty array has already failed with
                        // ArrayIndexOutOfBoundsException on the check above.
                        items = ((ArrayList) items[0]).toArray();
                    }
                    ElbeVikAdapter itemsAdapter = updateCallback.adapter;
                    synchronized (itemsAdapter) {
                        int length = items.length;
                        int index = 0;
                        // Each item is appended at the current end, so the batch keeps its order;
                        // the inner lock is on the same adapter and is re-entrant, so it adds no
                        // further exclusion.
                        while (index < length) {
                            Object item = items[index];
                            synchronized (itemsAdapter) {
                                itemsAdapter.insertCard(itemsAdapter.getItemCount(), type, item);
                                index++;
                            }
                        }
                    }
                    ElbeVikAdapter insertedAdapter = updateCallback.adapter;
                    // The inserted range starts at the new count minus the batch size; e.g. 10
                    // cards after adding 3 notifies positions 7 to 9.
                    insertedAdapter.notifyItemRangeInserted(insertedAdapter.getItemCount() - items.length, items.length);
                    ElbeVikAdapter campaignAdapter = updateCallback.adapter;
                    campaignAdapter.placeCampaigns(campaignAdapter.pendingCampaigns);
                    // Bands are placed only when BandTypeResolver.isSame says the smart order
                    // setting matches 1.
                    if (BandTypeResolver.isSame(1, SmartOrderHelper.getSmartOrderSetting())) {
                        ElbeVikAdapter bandAdapter = updateCallback.adapter;
                        synchronized (bandAdapter) {
                            IxdaTixBannerFragment ixdaTixBand = bandAdapter.topBandSection;
                            // The wine-club band position comes from the adapter's settings, with
                            // 0 as the default; the referral and mixed-cases positions come from
                            // AppConfigManager flags.
                            bandAdapter.placeBand(ixdaTixBand.getBandType(), ixdaTixBand, bandAdapter.settings.getInt("wine_club_position", 0));
                            ReferralBannerFragment referralBand = bandAdapter.shopTitleSection;
                            bandAdapter.placeBand(referralBand.getBandType(), referralBand, AppConfigManager.getInstance().getInt(FeatureFlag.referral_program));
                            MixedCasesBand mixedCasesBand = bandAdapter.supercardSection;
                            bandAdapter.placeBand(mixedCasesBand.getBandType(), mixedCasesBand, AppConfigManager.getInstance().getInt(FeatureFlag.mixed_cases_shop_position));
                        }
                    }
                    // A non-empty cardOrder gets a LOADING card appended as the new last card,
                    // which a later run of this branch removes first; an empty one flushes the
                    // pending campaigns instead.
                    if (!updateCallback.adapter.cardOrder.isEmpty()) {
                        ElbeVikAdapter loadingAdapter = updateCallback.adapter;
                        SuperCardType loading = SuperCardType.LOADING;
                        synchronized (loadingAdapter) {
                            loadingAdapter.insertCard(loadingAdapter.getItemCount(), loading, null);
                        }
                    } else {
                        ElbeVikAdapter loadingAdapter = updateCallback.adapter;
                        loadingAdapter.flushPending(loadingAdapter.pendingCampaigns);
                    }
                    return;
                }
            case 4:
                {
                    AppCompatActivity activity = (ChangeWineActivity) target;
                    VintageYearAdapter yearAdapter = (VintageYearAdapter) argument;
                    RecyclerView recyclerView = (RecyclerView) extra;
                    // Nothing scrolls when the adapter has no selected position.
                    Integer position = yearAdapter.getSelectedPosition();
                    if (position != null) {
                        // The offset puts the box centre at the list centre; e.g. a list measured
                        // at 1080 px with a 200 px box gives 540 - 100 = 440 px from the left
                        // edge.
                        int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.year_box_width);
                        // center the selected year box
                        ((LinearLayoutManager) recyclerView.getLayoutManager())
                                .scrollToPositionWithOffset(position,
                                (int) (recyclerView.getMeasuredWidth() / 2.0 - dimensionPixelSize / 2.0));
                    }
                    return;
                }
            case 5:
                // Action 5 runs the explore swap defined above.
                replaceItemsPreservingScroll();
                return;
            default:
                {
                    // The response of a call is handed to its callback on the callback's thread;
                    // a call cancelled meanwhile reports a failure instead.
                    retrofit2.Call call = (retrofit2.Call) target;
                    Callback delegate = (Callback) argument;
                    Response response = (Response) extra;
                    if (call.isCanceled()) {
                        delegate.onFailure(call, new IOException("Canceled"));
                    } else {
                        delegate.onResponse(call, response);
                    }
                    return;
                }
        }
    }
}
