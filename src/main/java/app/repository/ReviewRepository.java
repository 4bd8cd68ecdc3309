/*
 * Reads reviews from the local greenDAO database, writes server reviews into it, and fetches each
 * vintage's best review from the API into a shared cache. The reading methods join Review to
 * Vintage, Wine, User or a per-wine link table, and filter by wine, vintage or style. The save
 * methods that take server reviews go through saveReview, which stores the vintage, wine, winery,
 * region, image, user and activity a review carries before writing the review row itself. The
 * community, following, helpful and latest savers then add link rows, which the matching getters
 * join on through the review's local id.
 */
package app.repository;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.CommunityReview;
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao;
import com.soltator.databasemanager.vivinomodels.FollowingReview;
import com.soltator.databasemanager.vivinomodels.FollowingReviewDao;
import com.soltator.databasemanager.vivinomodels.HelpfulReview;
import com.soltator.databasemanager.vivinomodels.HelpfulReviewDao;
import com.soltator.databasemanager.vivinomodels.ItemCount;
import com.soltator.databasemanager.vivinomodels.LatestReview;
import com.soltator.databasemanager.vivinomodels.LatestReviewDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineImageDao;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.databasemanager.vivinomodels.WineryReview;
import com.soltator.databasemanager.vivinomodels.WineryReviewDao;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import app.feed.ActivityUtils;
import app.feed.FlavorDetector;
import app.feed.RegionSaver;
import app.feed.ImageUriResolver;
import app.injection.ApiConfig;
import app.network2.SessionManager;

import settings.NetworkUtils;

import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import cache.ObjectCache;

public class ReviewRepository {

    /**
     * Maps a vintage id to the first review the best-reviews endpoint returned for it; both fetch
     * methods skip ids already present. The last constructor argument is one day in milliseconds
     * (86,400,000).
     */
    public static ObjectCache<Long, ReviewBackend> reviewCache = new ObjectCache<Long, ReviewBackend>(3, 2000, TimeUnit.DAYS.toMillis(1));

    /**
     * Returns the user's reviews of the wine, newest first. The inner join on Vintage ties each
     * review to a wine, so reviews with no VintageId, or whose vintage row is not stored locally,
     * never match. A null limit returns every row. The builder emits ORDER BY before LIMIT, so a
     * limit of 1 yields the single newest review.
     */
    public static List<Review> getUserReviewsForWine(long wineId, final long userId, final Integer limit) {
        final QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();

        queryBuilder.where(ReviewDao.Properties.UserId.eq(userId));
        Join vintageJoin = queryBuilder.join(ReviewDao.Properties.VintageId, Vintage.class, VintageDao.Properties.Id);
        vintageJoin.where(VintageDao.Properties.Wine_id.eq(wineId));

        if (limit != null) {
            queryBuilder.limit(limit);
        }

        queryBuilder.orderDesc(ReviewDao.Properties.Created_at);
        return queryBuilder.list();
    }

    public static List<Review> getReviewsByUserAndWine(long wineId, long uID) {
        return getUserReviewsForWine(wineId, uID, null);
    }

    /**
     * Returns users who have a following-review link for the wine. The nested join goes from
     * User.Id to Review.UserId, then from Review.Local_id to FollowingReview.ReviewId. A user with
     * three linked reviews would produce three rows, so distinct collapses them to one, and the
     * limit then counts distinct users.
     */
    public static List<User> getFollowingUsersForWine(long wineId, Integer limit) {
        final QueryBuilder<User> queryBuilder = DatabaseHelper.getUserDao2().queryBuilder();
        Join followingJoin = queryBuilder.join(
            (Join) queryBuilder.join(UserDao.Properties.Id, Review.class, ReviewDao.Properties.UserId),
            ReviewDao.Properties.Local_id, FollowingReview.class, FollowingReviewDao.Properties.ReviewId);
        followingJoin.where(FollowingReviewDao.Properties.WineId.eq(wineId));

        if (limit != null) {
            queryBuilder.limit(limit);
        }
        // distinct results
        queryBuilder.distinct();
        return queryBuilder.list();
    }

    /**
     * Finds reviews linked to the vintage through WineryReview. Unlike the following, helpful and
     * latest links, this join matches WineryReview.ReviewId against the review's server Id column,
     * not Local_id.
     */
    public static List<Review> getWineryReviewsForVintage(long vintageId) {
        final QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
        Join wineryJoin = queryBuilder.join(ReviewDao.Properties.Id, WineryReview.class, WineryReviewDao.Properties.ReviewId);
        wineryJoin.where(WineryReviewDao.Properties.VintageId.eq(vintageId));
        return queryBuilder.list();
    }

    /**
     * Returns reviews linked to the wine through FollowingReview rows, up to limit when one is
     * given. No order is set, so rows come back in whatever order the database returns them.
     */
    public static List<Review> getFollowingReviewsForWine(long wineId, Integer limit) {
        final QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
        Join followingJoin = queryBuilder.join(ReviewDao.Properties.Local_id, FollowingReview.class, FollowingReviewDao.Properties.ReviewId);
        followingJoin.where(FollowingReviewDao.Properties.WineId.eq(wineId));

        if (limit != null) {
            queryBuilder.limit(limit);
        }
        return queryBuilder.list();
    }

    /** The wine's helpful reviews as saveHelpfulReviews kept them. */
    public static List<Review> getHelpfulReviewsForWine(long wineId) {
        final QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
        // With this inner join, a review appears once per HelpfulReview row for the wine, and
        // reviews without such a row are left out.
        queryBuilder.join(ReviewDao.Properties.Local_id, HelpfulReview.class, HelpfulReviewDao.Properties.ReviewId)
                .where(HelpfulReviewDao.Properties.WineId.eq(wineId));
        return queryBuilder.list();
    }

    /** The wine's latest reviews as saveLatestReviews kept them. */
    public static List<Review> getLatestReviewsForWine(long wineId) {
        final QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
        queryBuilder.join(ReviewDao.Properties.Local_id, LatestReview.class, LatestReviewDao.Properties.ReviewId)
                .where(LatestReviewDao.Properties.WineId.eq(wineId));
        return queryBuilder.list();
    }

    /**
     * Reuses the user query with a limit of 1 for the id CoreApplication.getUserId returns. This
     * gives that user's newest review of the wine, or null when the list is empty.
     */
    public static Review getFirstReviewForWine(long wineId) {
        List<Review> reviews = getUserReviewsForWine(wineId, CoreApplication.getUserId(), 1);
        return reviews.isEmpty() ? null : reviews.get(0);
    }

    /**
     * Builds a review stamped with the current time and writes it with insertOrReplace. The
     * vintage and user vintage ids are set only when given, and a user vintage whose id is null
     * leaves the review unlinked.
     */
    public static Review createReview(long userId, String reviewText, UserVintage userVintage, Vintage vintage, float rating) {
        Review review = new Review();

        review.setCreated_at(new Date());
        review.setUserId(userId);
        review.setNote(reviewText);
        if (vintage != null) {
            review.setVintageId(vintage.getId());
        }
        review.setRating(rating);
        if (userVintage != null && userVintage.getId() != null) {
            review.setUser_vintage_id(userVintage.getId());
        }
        DatabaseHelper.getReviewDao2().insertOrReplace(review);

        return review;
    }

    /**
     * Averages ratings over reviews that have a user vintage id and whose vintage's wine has the
     * given style, using a two-step join from Review to Vintage to Wine. For example, ratings of
     * 3.5, 4.0 and 4.5 sum to 12.0 and give 4.0.
     */
    public static float getAverageRating(long styleId) {

        QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();

        queryBuilder.where(ReviewDao.Properties.User_vintage_id.isNotNull());
        Join wineJoin = queryBuilder.join((Join) queryBuilder.join(ReviewDao.Properties.VintageId, Vintage.class, VintageDao.Properties.Id),
                      VintageDao.Properties.Wine_id, Wine.class, WineDao.Properties.Id);
        wineJoin.where(WineDao.Properties.Style_id.eq(styleId));

        List<Review> reviews = queryBuilder.list();

        int size = reviews.size();
        float avgRating = 0;
        // Returns 0 when nothing matches, since dividing 0f by a size of 0 would yield NaN.
        if (size > 0) {
            for (Review r : reviews) {
                avgRating += r.getRating();
            }
            avgRating = avgRating / size;
        }
        return avgRating;
    }

    /**
     * Requests best reviews only for vintages not yet in reviewCache. On a successful reply it
     * caches the first review per vintage and refreshes the adapter. For example, vintages 10, 11
     * and 12 with 12 already cached produce "10,11,", which is trimmed to "10,11". When every
     * vintage is cached, no request is made and the adapter is not notified.
     */
    public static void fetchBestReviewsForVintages(final RecyclerView.Adapter adapter, List<Vintage> vintages) {

        StringBuilder vintageIds = new StringBuilder();

        if (!vintages.isEmpty()) {
            for (Vintage v : vintages) {
                if (!reviewCache.containsKey(v.getId())) {
                    vintageIds.append(v.getId()).append(",");
                }
            }
        }

        if (vintageIds.length() > 0) {
            // Drops the trailing comma the loop leaves.
            String vIds = vintageIds.substring(0, vintageIds.length() - 1);

            SessionManager.getInstance().getApi().getBestReviewsForVintages(vIds, 1).enqueue(new Callback<Map<Long, List<ReviewBackend>>>() {
                @Override
                public void onResponse(Call<Map<Long, List<ReviewBackend>>> call, Response<Map<Long, List<ReviewBackend>>> response) {
                    // An unsuccessful status or a null body leaves both the cache and the adapter
                    // untouched.
                    if (response.isSuccessful()) {
                        Map<Long, List<ReviewBackend>> reviews = response.body();
                        if (reviews != null) {
                            for (long i : reviews.keySet()) {
                                List<ReviewBackend> r = reviews.get(i);

                                if (r != null && !r.isEmpty()) {
                                    // A vintage mapped to a null or empty list gets no cache
                                    // entry, so the next call requests it again.
                                    reviewCache.put(i, r.get(0));
                                }
                            }
                            // Refreshes once, after all entries are cached, rather than once per
                            // vintage.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // On failure nothing is cached or refreshed, so the ids stay uncached and a later
                // call requests them again.
                @Override
                public void onFailure(Call<Map<Long, List<ReviewBackend>>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Blocking form of fetchBestReviewsForVintages, with the same id list and caching. It runs the
     * call on the calling thread, lets a network IOException propagate, and refreshes no adapter.
     * Android disallows network calls on the main thread, so callers must run on a background
     * thread.
     */
    public static void fetchBestReviewsForVintagesSync(List<Vintage> vintages) throws IOException {

        StringBuilder vintageIds = new StringBuilder();

        for (Vintage v : vintages) {
            if (!reviewCache.containsKey(v.getId())) {
                vintageIds.append(v.getId()).append(",");
            }
        }

        if (vintageIds.length() > 0) {
            String vIds = vintageIds.substring(0, vintageIds.length() - 1);

            Response<Map<Long, List<ReviewBackend>>> response = SessionManager.getInstance().getApi().getBestReviewsForVintages(vIds, 1).execute();

            if (response.isSuccessful()) {
                Map<Long, List<ReviewBackend>> reviews = response.body();
                if (reviews != null) {
                    for (long i : reviews.keySet()) {
                        List<ReviewBackend> r = reviews.get(i);

                        if (r != null && !r.isEmpty()) {
                            reviewCache.put(i, r.get(0));
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the review, then links it to the wine as a community review unless that link already
     * exists or the review is the user's own (the reviews list shows those as the user's).
     */
    public static void saveCommunityReview(long wineId, ReviewBackend r, Long currentUserId) {
        saveReview(r, currentUserId, wineId, false);
        // This check runs after saveReview, so the user's own review is still stored even though
        // no community link is added.
        if (currentUserId != null && currentUserId.equals(r.getUserId())) {
            return;
        }

        AbstractDao<CommunityReview, Long> dao = DatabaseHelper.getCommunityReviewDao2();
        QueryBuilder<CommunityReview> communityReviewQueryBuilder = dao.queryBuilder();
        // The two conditions are ANDed. unique expects at most one link per review and wine, which
        // the insert-only-when-absent step below keeps true.
        communityReviewQueryBuilder.where(CommunityReviewDao.Properties.ReviewId.eq(r.getLocal_id()), CommunityReviewDao.Properties.WineId.eq(wineId));
        CommunityReview c = communityReviewQueryBuilder.unique();

        if (c == null) {
            CommunityReview cr = new CommunityReview(null, r.getLocal_id(), wineId);
            dao.insert(cr);
        }
    }

    /**
     * Same as saveCommunityReview but for FollowingReview links, and it does not exclude the
     * current user's own review. An existing link for the review and wine is left as it is.
     */
    public static void saveFollowingReview(long wineId, ReviewBackend r, Long currentUserId) {
        saveReview(r, currentUserId, wineId, false);

        AbstractDao<FollowingReview, Long> dao = DatabaseHelper.getDaoSession().getFollowingReviewDao();
        QueryBuilder<FollowingReview> communityReviewQueryBuilder = dao.queryBuilder();
        communityReviewQueryBuilder.where(FollowingReviewDao.Properties.ReviewId.eq(r.getLocal_id()), FollowingReviewDao.Properties.WineId.eq(wineId));
        FollowingReview c = communityReviewQueryBuilder.unique();

        if (c == null) {
            FollowingReview cr = new FollowingReview(null, r.getLocal_id(), wineId);
            dao.insert(cr);
        }
    }

    /**
     * Replaces the wine's helpful-review links with the given list inside one transaction and
     * records the list size. Nothing happens when wineId or currentUserId is null, and a null
     * reviews list throws at size.
     */
    public static void saveHelpfulReviews(Long wineId, List<ReviewBackend> reviews, Long currentUserId) {

        if (wineId == null || currentUserId == null) {
            return;
        }
        DatabaseHelper.beginNonExclusiveTransaction();
        // The count key joins the wine id, the list name and the user id; for example, wine 42 and
        // user 7 give "42helpful7". insertOrReplace overwrites the previous count under that key,
        // and an empty list stores 0.
        String colName = wineId + "helpful" + currentUserId;
        int helpfulReviewsCount = reviews.size();
        DatabaseHelper.getDaoSession().getItemCountDao().insertOrReplace(new ItemCount(colName, helpfulReviewsCount));

        QueryBuilder<HelpfulReview> helpfulReviewQueryBuilder = DatabaseHelper.getHelpfulReviewDao2().queryBuilder();
        helpfulReviewQueryBuilder.where(HelpfulReviewDao.Properties.WineId.eq(wineId));
        // Removes this wine's links for every user, while the count is kept per user. The bulk
        // delete leaves entities in the session cache, so detachAll clears them to stop later
        // loads returning deleted links.
        helpfulReviewQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        DatabaseHelper.getHelpfulReviewDao2().detachAll();
        try {
            for (ReviewBackend r : reviews) {
                // Each review is saved before its link, so the link takes the local id that
                // saveReview left on r.
                saveReview(r, currentUserId, wineId, false);
                HelpfulReview hr = new HelpfulReview();
                hr.setReviewId(r.getLocal_id());
                hr.setWineId(wineId);
                DatabaseHelper.getHelpfulReviewDao2().insert(hr);
            }

            // Marked successful only after every review and link is written; endTransaction in the
            // finally block runs either way.
            DatabaseHelper.setTransactionSuccessful();

        } finally {
            DatabaseHelper.endTransaction();
        }
    }

    /**
     * Same replace-and-count steps as saveHelpfulReviews, but for LatestReview links, under a key
     * such as "42latest7".
     */
    public static void saveLatestReviews(Long wineId, List<ReviewBackend> reviews, Long currentUserId) {

        if (wineId == null || currentUserId == null) {
            return;
        }
        DatabaseHelper.beginNonExclusiveTransaction();

        String colName = wineId + "latest" + currentUserId;
        int latestReviewsCount = reviews.size();
        DatabaseHelper.getDaoSession().getItemCountDao().insertOrReplace(new ItemCount(colName, latestReviewsCount));

        QueryBuilder<LatestReview> latestReviewQueryBuilder = DatabaseHelper.getLatestReviewDao2().queryBuilder();
        latestReviewQueryBuilder.where(LatestReviewDao.Properties.WineId.eq(wineId));
        latestReviewQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        DatabaseHelper.getLatestReviewDao2().detachAll();

        try {
            for (ReviewBackend r : reviews) {
                saveReview(r, currentUserId, wineId, false);
                LatestReview hr = new LatestReview();
                // The link is given the review object through setReview, whereas the helpful
                // variant sets the review id directly.
                hr.setReview(r);
                hr.setWineId(wineId);
                DatabaseHelper.getLatestReviewDao2().insert(hr);
            }
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
    }

    /**
     * Stores a backend review and the records it carries, then writes the review row and points
     * its user vintage at it. When local is false and a vintage is present, missing rows are saved
     * bottom-up (winery, region and image before wine and vintage) so each reference resolves. An
     * existing local vintage is reused and its nested data skipped. A review is matched to a
     * stored row by server Id, so repeated saves reuse one local id. When local is true, the
     * vintage step and the first server-id lookup are skipped.
     */
    public static void saveReview(ReviewBackend review, Long currentUserId, Long wineId, boolean local) {

        Vintage localVintage;
        User savedUser;
        if (!local && review.vintage != null) {
            VintageDao vintageDao = DatabaseHelper.getVintageDao2();
            // Looked up by server id. When a row exists, the nested wine, winery, region and image
            // in the payload are not saved.
            localVintage = vintageDao.load(review.vintage.getId());
            if (localVintage == null) {
                if (review.vintage.wine != null) {
                    WineDao wineDao = DatabaseHelper.getWineDao2();
                    Wine localWine = wineDao.load(review.vintage.wine.getId());
                    // Only a wine missing locally gets its winery and region saved; a stored wine
                    // keeps what it already has.
                    if (localWine == null) {
                        if (review.vintage.wine.winery != null) {
                            WineryDao wineryDao = DatabaseHelper.getWineryDao2();
                            Winery winery = wineryDao.load(review.vintage.wine.winery.getId());
                            // A stored winery takes precedence over the payload's copy, which is
                            // inserted only when none is stored.
                            if (winery == null) {
                                DatabaseHelper.getWineryDao2().insertOrReplace(review.vintage.wine.winery);
                                winery = review.vintage.wine.winery;
                            }
                            review.vintage.wine.setLocal_winery(winery);
                        }

                        RegionBackend region = review.vintage.wine.region;
                        if (region != null) {
                            Region localRegion = RegionSaver.saveRegion(region);
                            review.vintage.wine.setLocal_region(localRegion);
                        }

                        NetworkUtils.saveWineBackend(review.vintage.wine, false);
                        localWine = review.vintage.wine;
                    }

                    review.vintage.setLocal_wine(localWine);
                }
                WineImageBackend image = review.vintage.image;
                // The image is saved only when variations are present; each variation is copied
                // into its own image field before insertOrReplace.
                if (image != null) {
                    ImageVariations variations = image.variations;
                    if (variations != null) {
                        image.setVariation_large(variations.large);
                        image.setVariation_medium(image.variations.medium);
                        image.setVariation_medium_square(image.variations.medium_square);
                        image.setVariation_small_square(image.variations.small_square);
                        WineImageDao wineImageDao = DatabaseHelper.getWineImageDao2();
                        wineImageDao.insertOrReplace(image);
                        review.vintage.setWineImage(image);
                    }
                }
                // Loading and then detaching after the save removes the session's cached vintage
                // for that id, so later loads read the row as stored.
                ImageUriResolver.saveVintageBackend(review.vintage, false);
                Vintage reloadedVintage = DatabaseHelper.getVintageDao2().load(review.vintage.getId());
                DatabaseHelper.getVintageDao2().detach(reloadedVintage);
                localVintage = review.vintage;
                // When the payload has no wine, the caller's wineId is written so the vintage
                // still joins to the wine in getUserReviewsForWine.
                if (review.vintage.wine == null && wineId != null) {
                    localVintage.setWine_id(wineId);
                    localVintage.update();
                }
            } else if (wineId != null && review.vintage.wine == null) {
                localVintage.setWine_id(wineId);
                localVintage.update();
            }
            review.setReview_vintage(localVintage);
        }
        // A user in the payload is saved and supplies the user id. Without one, a review with a
        // user vintage id is treated as the current user's private review and needs currentUserId.
        // Otherwise the received user id is kept.
        if (review.user != null) {
            savedUser = UserRepository.saveUserBackend(review.user);
            review.setUserId(savedUser.getId());
        } else if (review.getUser_vintage_id() != null) {
            if (currentUserId == null) {
                throw new IllegalArgumentException("private review without current user");
            }
            review.setUserId(currentUserId);
        }
        // The activity is saved first and then loaded, so the review points at the stored entity;
        // the load gives null if no row with that id exists.
        ActivityItem activity = review.activity;
        if (activity != null) {
            ActivityUtils.saveActivity(activity, null);
            review.setReview_activity(DatabaseHelper.getActivityDao2().load(review.activity.id));
        }

        // Flavor matches found in the note are stored as Gson JSON; a null note leaves
        // colorMetadata as received.
        if (review.getNote() != null) {
            List<FlavorDetector.FlavorMatch> colors = FlavorDetector.getInstance().match(review.getNote());
            String json = ApiConfig.gson.toJson(colors);
            review.setColorMetadata(json);
        }
        Review existingReview = null;
        if (!local) {
            ReviewDao reviewDao = DatabaseHelper.getReviewDao2();
            QueryBuilder<Review> qb = reviewDao.queryBuilder();
            qb.where(ReviewDao.Properties.Id.eq(review.getId()));
            Review r = qb.unique();
            existingReview = r;
            // Reusing the stored local id makes insertOrReplace overwrite that row instead of
            // adding a second one. For the current user's review, a user vintage id already stored
            // is kept when the payload lacks one.
            if (r != null) {
                review.setLocal_id(existingReview.getLocal_id());
                User user = review.user;
                if (user != null && user.getId().equals(currentUserId)
                    && existingReview.getUser_vintage_id() != null
                    && review.getUser_vintage_id() == null) {
                    review.setUser_vintage_id(existingReview.getUser_vintage_id());
                }
            }
        }

        // A review already stored is rewritten only when the payload has an activity id. Otherwise
        // the stored row stays as it is, though the object still carries its local id.
        if (existingReview == null || review.getActivityId() != null) {
            // When currentUserId is non-null and passes the != test against
            // CoreApplication.getUserId, the server-id lookup runs again. With local true this is
            // the only lookup, so a matching row's local id is reused.
            if (currentUserId != null && currentUserId != CoreApplication.getUserId()) {
                ReviewDao reviewDao = DatabaseHelper.getReviewDao2();
                QueryBuilder<Review> qb = reviewDao.queryBuilder();
                qb.where(ReviewDao.Properties.Id.eq(review.getId()));

                Review r = qb.unique();
                if (r != null) {
                    review.setLocal_id(r.getLocal_id());
                }
            }
            DatabaseHelper.getReviewDao2().insertOrReplace(review);
        }

        // Detached so the session cache does not keep this payload object as the review entity for
        // later loads.
        DatabaseHelper.getReviewDao2().detach(review);

        // Links the user vintage back to the review through the review's local id. No row changes
        // when no user vintage with that id is stored.
        if (review.getUser_vintage_id() != null) {
            UserVintageDao userVintageDao = DatabaseHelper.getUserVintageDao2();
            QueryBuilder<UserVintage> qb = userVintageDao.queryBuilder();
            qb.where(UserVintageDao.Properties.Id.eq(review.getUser_vintage_id()));

            UserVintage uv = qb.unique();
            if (uv != null) {
                uv.setReview_id(review.getLocal_id());
                uv.update();
            }
        }
    }
}
