/*
 * Builds the friends' favourites market band. load walks the user's mutual follows and collects
 * vintages those friends rated 4 or higher. It then trims them by price availability, stores them
 * locally and picks one review per vintage. The result goes to the callback as a FavoritesData,
 * with a PerfectBottleAdapter installed as dataSource. onBindViewHolder later pushes that payload
 * into the adapter already attached to the header holder's list. load makes several blocking
 * network calls in sequence, so it must run off the main thread, and it reports onError instead of
 * data when fewer than four vintages remain.
 */
package market.bands;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.BubblesTextureView;

import analytics.Analytics;
import app.explore.SuperCardType;
import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.listeners2.VintageListAdapter;
import app.market.BaseMarketBinder;
import app.network2.SessionManager;
import app.vintage.ui.HeaderPresenter;
import app.wine.list.PerfectBottleAdapter;
import androidx.collection.LongSparseArray;
import sections.AdapterContext;
import retrofit2.Response;
import network.callbacks.TaskCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsFavoritesBand extends BaseMarketBinder {

    public final FragmentActivity activity;

    public FriendsFavoritesBand(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.FRIENDS_FAVORITES;
    }

    /**
     * Synchronized on the band, so two loads of the same band never run at once and never race on
     * dataSource.
     */
    @Override
    public synchronized void load(TaskCallback callback) throws IOException {

        // Every qualifying review adds its vintage id here, so an id rated by two friends appears
        // twice; the two sparse arrays below are keyed by the same ids and hold one entry per id.
        ArrayList<Long> vintageIds = new ArrayList<>();
        LongSparseArray<VintageBackend> vintageCache = new LongSparseArray<>(10);
        LongSparseArray<List<ReviewBackend>> reviewCache = new LongSparseArray<>(10);
        // A blocking call; if it fails, load skips to building an empty result, which ends in
        // onError.
        Response<List<UserBackend>> followingResponse = SessionManager.getInstance().getApi().getFollowing(CoreApplication.getUserId(), 0, 200, true).execute();
        // Counts mutual friends already handled, starting at 1: after the fifth one it reaches 6,
        // the check below breaks the loop, and so activities are fetched for at most five friends.
        int numFriends = 1;
        if (followingResponse != null && followingResponse.isSuccessful()) {
            List<UserBackend> following = followingResponse.body();
            if(following != null && !following.isEmpty()) {
                for (UserBackend friend : following) {
                    // Only non-featured users who both follow the user and are followed by them
                    // count; anyone else is skipped without touching the counter.
                    if (!friend.getIs_featured() && ((friend.relationship != null) && friend.relationship.getIs_followed_by_me() && friend.relationship.getIs_following_me())) {
                        // Fetches this friend's rating activities with another blocking call, one
                        // request per qualifying friend.
                        Response<List<ActivityItem>> friendActivitiesResponse = SessionManager.getInstance().getApi().getRatingActivities(Long.toString(friend.getId()), 0, 50, null).execute();
                        if(friendActivitiesResponse != null && friendActivitiesResponse.isSuccessful()) {
                            List<ActivityItem> activityItems = friendActivitiesResponse.body();
                            if (activityItems != null && !activityItems.isEmpty()) {
                                for (ActivityItem activityItem : activityItems) {
                                    if (activityItem != null && ActivityVerb.reviewed.equals(activityItem.verb)) {
                                        if (ActivityObjectType.user_vintage.equals(activityItem.object_type) && activityItem.getObject() instanceof UserVintageBackend) {
                                            UserVintageBackend uv = (UserVintageBackend) activityItem.getObject();
                                            // A review counts only with a vintage, a review and a
                                            // rating of at least 4.0, so a 3.5 is dropped.
                                            if (uv.vintage != null && uv.review != null && uv.review.getRating() >= 4.0f) {
                                                vintageIds.add(uv.vintage.getId());
                                                // put replaces any earlier entry for the same id, so
                                                // one VintageBackend is kept per vintage while
                                                // reviewCache gains one list entry per review.
                                                vintageCache.put(uv.vintage.getId(), uv.vintage);
                                                if (reviewCache.get(uv.vintage.getId()) == null) {
                                                    reviewCache.put(uv.vintage.getId(), new ArrayList<>());
                                                }
                                                // The friend and the activity are attached to the
                                                // review before caching, so whoever reads
                                                // reviewsByVintage can reach both.
                                                uv.review.user = friend;
                                                uv.review.activity = activityItem;
                                                reviewCache.get(uv.vintage.getId()).add(uv.review);
                                            }
                                        } // if reviewed user_vintage
                                    } // if friends review
                                } // for each activity item
                            } // if has friends reviews
                        } // if friendsActivitiesResponse was successful
                        numFriends++;
                    } // if following friend
                    if (numFriends > 5) {
                        break;
                    }
                } // for each following friend
                // Price lookup for all collected ids; a null response or an empty map leaves both
                // caches as they are.
                PriceAvailabilityResponse priceAvailabilityResponse = PriceUtils.fetchPriceAvailabilities(vintageIds);
                if (priceAvailabilityResponse != null) {
                    if (priceAvailabilityResponse.vintages != null && !priceAvailabilityResponse.vintages.isEmpty()) {
                        int count = 1;
                        for (Long vintageId : priceAvailabilityResponse.vintages.keySet()) {
                            PriceAvailabilityBackend priceAvailability = priceAvailabilityResponse.vintages.get(vintageId);
                            // Keeps listed vintages with a positive backend price while count is
                            // below 10. Because count starts at 1, at most nine are kept, and
                            // every later or unpriced one is removed from both caches. Which ones
                            // survive follows the map's key iteration order.
                            if (count < 10 && priceAvailability != null && PriceUtils.getBackendPrice(priceAvailability) > 0) {
                                count++;
                            } else {
                                vintageCache.remove(vintageId);
                                reviewCache.remove(vintageId);
                            }
                        }
                    }
                }
            } // if following not empty
        } // if followingResponse was successful

        // Builds the list from the sparse array, whose keys LongSparseArray keeps sorted, so
        // vintages come out in ascending id order.
        ArrayList<Vintage> vintages = new ArrayList<>();
        int size = vintageCache.size();
        if (size > 0) {
            for (int i = 0; i < size; i ++) {
                VintageBackend vintageBackend = vintageCache.get(vintageCache.keyAt(i));
                // Each backend vintage is saved to the database and then read back through the
                // DAO, so the band holds stored Vintage entities.
                ImageUriResolver.saveVintageBackend(vintageBackend, false);
                vintages.add(DatabaseHelper.getVintageDao2().load(vintageBackend.getId()));
            }
        }

        // Four or more vintages are required; with three or fewer the band reports onError and
        // shows nothing.
        if (vintages.size() > 3) {
            // Picks one review per vintage id; an id with an empty list gets no entry.
            LongSparseArray<ReviewBackend> filteredReviews = new LongSparseArray<>(10);
            for (int i = 0; i < reviewCache.size(); i++) {
                long vintageId = reviewCache.keyAt(i);
                List<ReviewBackend> reviews = reviewCache.get(vintageId);
                if (reviews != null && !reviews.isEmpty()) {
                    ArrayList<Review> bestWithNote = new ArrayList<>();
                    ArrayList<Review> bestWithoutNote = new ArrayList<>();

                    // bestWithNote keeps every review with a non-empty note that is tied at the
                    // highest such rating. bestWithoutNote keeps every review, noted or not, tied
                    // at the highest rating overall. Example: a noted 4.5, an unnoted 5.0 and
                    // another noted 4.5 leave two 4.5 reviews in bestWithNote and only the 5.0 in
                    // bestWithoutNote.
                    for (Review review : reviews) {
                        if (!TextUtils.isEmpty(review.getNote()) && (bestWithNote.isEmpty() || review.getRating() >= bestWithNote.get(0).getRating())) {
                            if (!bestWithNote.isEmpty() && review.getRating() > bestWithNote.get(0).getRating()) {
                                bestWithNote.clear();
                            }
                            bestWithNote.add(review);
                        }
                        if (bestWithoutNote.isEmpty() || review.getRating() >= bestWithoutNote.get(0).getRating()) {
                            if (!bestWithoutNote.isEmpty() && review.getRating() > bestWithoutNote.get(0).getRating()) {
                                bestWithoutNote.clear();
                            }
                            bestWithoutNote.add(review);
                        }
                    }
                    // A review with a note wins even over a higher-rated one without a note. Ties
                    // are broken at random by shuffling, so the chosen review can change between
                    // loads. The cast holds because every element came from the ReviewBackend
                    // list.
                    if (!bestWithNote.isEmpty()) {
                        Collections.shuffle(bestWithNote);
                        filteredReviews.put(vintageId, (ReviewBackend) bestWithNote.get(0));
                    } else {
                        Collections.shuffle(bestWithoutNote);
                        filteredReviews.put(vintageId, (ReviewBackend) bestWithoutNote.get(0));
                    }
                }
            }

            PerfectBottleAdapter adapter = new PerfectBottleAdapter(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, AnalyticsScreen.MARKET_FRIENDS_FAVOURITES, false, activity.getSupportFragmentManager(), SuperCardType.FRIENDS_FAVORITES);
            // dataSource is set only on this success path, before onProgress hands out the
            // payload.
            dataSource = adapter;

            adapter.searchQuery = "Friends Favourites";

            adapter.selectedPosition = getPositionInSection();

            callback.onProgress(new FavoritesData(vintages, filteredReviews));
        } else {
            callback.onError();
        }
    }

    /**
     * Payload passed from load to bindViewHolder: the vintages plus the chosen review for
     * each vintage id.
     */
    public static class FavoritesData {
        public final List<Vintage> vintages;
        public final LongSparseArray<ReviewBackend> reviewsByVintage;

        public FavoritesData(List<Vintage> vintages, LongSparseArray<ReviewBackend> reviewsByVintage) {
            this.vintages = vintages;
            this.reviewsByVintage = reviewsByVintage;
        }
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.your_friends_favorites);
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.RUBY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both casts assume this band's holder is a HeaderViewHolder whose list carries a
        // PerfectBottleAdapter; any other type throws ClassCastException, while a list with no
        // adapter simply skips the update.
        HeaderPresenter.HeaderViewHolder headerHolder = (HeaderPresenter.HeaderViewHolder) holder;

        final FavoritesData data = (FavoritesData) getItem(position);
        VintageListAdapter adapter = (PerfectBottleAdapter) headerHolder.recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter.vintages != null) {
                // Clearing first makes a rebind replace the list instead of appending the new
                // vintages to the old ones.
                adapter.vintages.clear();
            }
            adapter.addVintages(data.vintages);
            // The map is assigned by reference, so the adapter and the payload share the same
            // LongSparseArray.
            adapter.reviewCache = data.reviewsByVintage;
            adapter.isLoading = true;
        }

        // Logged on every bind, so the band is tracked again each time it is rebound.
        trackBandShown(getPositionInSection(), "Layout", "Perfect Bottles");
    }

    @Override
    public String getBandName() {
        return "Friends Favourites";
    }
}
