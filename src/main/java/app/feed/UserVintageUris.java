/*
 * Helpers over locally stored user vintages. They create rows for the current user, each with its
 * own label scan, and run queries mostly filtered to CoreApplication.getUserId(). They also derive
 * country, region and image from corrections, the local vintage or the label scan. saveBackend
 * writes a server user vintage together with its vintage, price, place, label scan, review, image,
 * corrections and drinking window. It opens its own transaction only when none is active, and
 * callers such as saveDefault and saveWithFlag fill in its flags.
 */
package app.feed;

import android.net.Uri;
import android.util.Log;


import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrections;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import soltator.database.DatabaseHelper;
import prices.PriceStore;
import images.ImageCache;
import app.repository.ReviewRepository;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.Date;
import java.util.List;

public class UserVintageUris {
    public static final int NO_ID = 0;

    /**
     * The new row is for the current user and keeps the source's vintage id. LabelScanHelper.copy
     * gives it its own label scan rather than sharing the source's, and the row is inserted before
     * it is returned.
     */
    public static UserVintage cloneForCurrentUser(UserVintage userVintage) {
        UserVintage copy = new UserVintage();
        copy.setUser_id(CoreApplication.getUserId());
        copy.setCreated_at(new Date());
        LabelScan labelScan = userVintage.getLabelScan();
        copy.setLocal_label_id(LabelScanHelper.copy(labelScan).getLocal_id());
        copy.setVintage_id(userVintage.getVintage_id());
        DatabaseHelper.getUserVintageDao2().insert(copy);

        return copy;
    }

    /**
     * The long count is narrowed to int.
     */
    public static int countByUser(long userId) {
        QueryBuilder<UserVintage> userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
        userVintageQuery.where(UserVintageDao.Properties.User_id.eq(userId));
        long count = userVintageQuery.count();
        return (int) count;
    }

    /**
     * The vintage may be null if it is not stored locally; it is passed to LabelScanHelper.create
     * unchanged.
     */
    public static UserVintage createForVintage(long vintageId) {
        long userId = CoreApplication.getUserId();
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);

        final UserVintage userVintage = new UserVintage();
        userVintage.setUser_id(userId);
        userVintage.setVintage_id(vintageId);
        userVintage.setCreated_at(new Date());
        // Create a local label.
        userVintage.setLocal_label_id(LabelScanHelper.create(userId, vintage, null, null).getLocal_id());
        DatabaseHelper.getUserVintageDao2().insert(userVintage);
        return userVintage;
    }

    /**
     * vintageId may be null; the given scan is copied, not reused.
     */
    public static UserVintage createFromScan(LabelScan labelScan, Long vintageId) {
        UserVintage userVintage = new UserVintage();
        userVintage.setUser_id(CoreApplication.getUserId());
        userVintage.setCreated_at(new Date());

        userVintage.setLocal_label_id(LabelScanHelper.copy(labelScan).getLocal_id());
        userVintage.setVintage_id(vintageId);
        DatabaseHelper.getUserVintageDao2().insert(userVintage);

        return userVintage;
    }

    /**
     * Local corrections take precedence over the local vintage; returns null when both are
     * missing.
     */
    public static String getCountry2(UserVintage userVintage) {
        if (userVintage.getLocal_corrections() != null) {
            return userVintage.getLocal_corrections().getCountry();
        } else if (userVintage.getLocal_vintage() != null) {
            return ImageUriResolver.getCountry(userVintage.getLocal_vintage());
        }
        return null;
    }

    /**
     * Tries the scan's WineImage first, using the medium variation when memory is low and the
     * large one otherwise. Then it tries the scan's image_id, then the local vintage's image_id.
     * Without a scan it returns null even if a local vintage exists.
     */
    public static Uri getImageUri(UserVintage userVintage) {
        final Uri imageUri;
        LabelScan scan = userVintage.getLabelScan();
        if (scan != null) {
            WineImage wineImage = scan.getWineImage();
            if (wineImage != null) {
                if (ImageUriResolver.isLowMemory()) {
                    imageUri = wineImage.getVariation_medium();
                } else {
                    imageUri = wineImage.getVariation_large();
                }
            } else if (scan.getImage_id() != null) {
                String image_id = ImageUrlHelper.normalizeUrl(scan.getImage_id());
                imageUri = Uri.parse(image_id);
            } else {
                // Fall back.
                if (userVintage.getLocal_vintage() != null) {
                    imageUri = Uri.parse(ImageUrlHelper.normalizeUrl(userVintage.getLocal_vintage().getImage_id()));
                } else {
                    imageUri = null;
                }
            }
        } else {
            imageUri = null;
        }
        return imageUri;
    }

    public static Date findWishlistedAt(Vintage vintage) {
        Date wishlisted_at = null;
        // Start a new query with a UserVintageDao property builder
        final QueryBuilder<UserVintage> userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
        WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
        WhereCondition conditions[] = {UserVintageDao.Properties.Vintage_id.eq(vintage.getId()), UserVintageDao.Properties.Wishlisted_at.isNotNull()};
        // Limiting to one row keeps unique() from failing when the user has several wishlisted
        // rows for this vintage.
        userVintageQuery.where(userCondition, conditions);
        UserVintage userVintage = userVintageQuery.limit(1).unique();

        if (userVintage != null) {
            wishlisted_at = userVintage.getWishlisted_at();
        }

        return wishlisted_at;
    }

    /**
     * Uses the same precedence as getCountry2: corrections first, then the local vintage.
     */
    public static String getRegionName(UserVintage userVintage) {

        String region_name = null;
        if (userVintage.getLocal_corrections() != null) {
            region_name = userVintage.getLocal_corrections().getRegion_name();
        } else if (userVintage.getLocal_vintage() != null) {
            region_name = ImageUriResolver.getRegionName(userVintage.getLocal_vintage());
        }

        return region_name;
    }

    public static UserVintage findByVintageId(long vintageId) {

        // Start a new query with a UserVintageDao property builder
        final QueryBuilder<UserVintage> userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
        WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
        WhereCondition conditions[] = {UserVintageDao.Properties.Vintage_id.eq(vintageId)};
        userVintageQuery.where(userCondition, conditions);
        // No ordering is set, so with several matching rows, which one is returned is not defined.
        List<UserVintage> found = userVintageQuery.limit(1).list();

        if (found.isEmpty()) {
            return null;
        }
        return found.get(0);

    }

    /**
     * Copies the listed fields by reference, so nested objects such as vintage, review and price
     * are shared with the source.
     */
    public static UserVintageUnifiedBackend toUnifiedBackend(UserVintageBackend backend) {

        UserVintageUnifiedBackend result = new UserVintageUnifiedBackend();

        result.vintage = backend.vintage;
        result.image = backend.image;
        result.review = backend.review;
        result.price = backend.price;
        result.scan_location = backend.scan_location;
        result.corrections = backend.corrections;
        result.drinking_window = backend.drinking_window;
        result.label_scan = backend.label_scan;
        result.setUpdated_at(backend.getUpdated_at());
        result.deleted_at = backend.deleted_at;
        result.label_id = backend.label_id;
        result.setLocal_label_id(backend.getLocal_label_id());

        return result;
    }

    /**
     * An existing row decides directly. Otherwise, if a vintage is given, it counts the current
     * user's wishlisted rows for it and then reads the date. Returns false when both arguments are
     * null.
     */
    public static boolean isWishlisted(UserVintage userVintage, Vintage vintage) {
        boolean isWishlisted = false;
        // If we have a user vintage then evaluate the wishlisted status normally
        if (userVintage != null) {
            isWishlisted = userVintage.getWishlisted_at() != null;
        }
        else {
            // If the vintage exists then do more lookup
            if (vintage != null) {
                // Start a new query with a UserVintageDao property builder
                final QueryBuilder<UserVintage> userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition conditions[] = {UserVintageDao.Properties.Vintage_id.eq(vintage.getId()), UserVintageDao.Properties.Wishlisted_at.isNotNull()};
                userVintageQuery.where(userCondition, conditions);
                if (userVintageQuery.count() > 0) {
                    isWishlisted = findWishlistedAt(vintage) != null;
                }
            }
        }

        return isWishlisted;
    }

    /**
     * Returns an unexecuted query for the current user's rows that share the vintage id of the row
     * with this local id. Returns null when the row is missing or has no vintage id.
     */
    public static QueryBuilder<UserVintage> buildVintageQuery(long localId) {
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localId);
        Long vintageId = null;

        if (userVintage != null) {
            vintageId = userVintage.getVintage_id();
        }
        if (vintageId == null) {
            return null;
        }
        final QueryBuilder<UserVintage> userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
        WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
        WhereCondition conditions[] = {UserVintageDao.Properties.Vintage_id.eq(vintageId)};
        userVintageQuery.where(userCondition, conditions);
        return userVintageQuery;
    }

    public static void saveDefault(UserVintageBackend backend) {
        // Saves for the current user, not cached, without merging images.
        saveBackend(backend, CoreApplication.getUserId(), false, false);
    }

    /**
     * Saves the backend user vintage and its related entities to the local database.
     *
     * @param backend     the backend representation
     * @param userId      the user id
     * @param isCached    when true, existing local rows are not looked up and refreshed first
     * @param mergeImages passed on when saving the vintage
     */
    public static void saveBackend(UserVintageBackend backend, long userId, boolean isCached, boolean mergeImages) {
        // Joins a transaction that is already open; only a transaction begun here is marked
        // successful and ended below.
        boolean inTransaction = DatabaseHelper.isInTransaction();
        if (!inTransaction) {
            DatabaseHelper.beginNonExclusiveTransaction();
        }

        try {
            // When not cached and saving for the current user, every local row of that user for
            // this vintage gets the server's cellar count and wishlist date.
            if (!isCached && backend.vintage != null && userId == CoreApplication.getUserId()) {
                QueryBuilder<UserVintage> userVintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition queryConditions[] = {UserVintageDao.Properties.Vintage_id.eq(backend.vintage.getId())};
                userVintageQueryBuilder.where(userCondition, queryConditions);
                List<UserVintage> userVintages = userVintageQueryBuilder.list();

                for (UserVintage uv : userVintages) {
                    uv.setCellar_count(backend.getCellar_count());
                    uv.setWishlisted_at(backend.getWishlisted_at());
                    uv.update();
                }
            }

            if (backend.vintage != null) {
                ImageUriResolver.saveVintageBackend(backend.vintage, mergeImages);
                // Stores the vintage first so this row can point to its id.
                backend.setVintage_id(backend.vintage.getId());
            }

            // A review with a null or zero id is dropped and never saved.
            if (backend.review != null && (backend.review.getId() == null || backend.review.getId() == 0)) {
                backend.review = null;
            }

            if (backend.price != null) {
                // Deletes the old local price before the new one is saved, so the replaced price
                // row is not left behind. A caller that names its local row (a new entry, which has
                // no server id yet) has that row's price replaced.
                if (!isCached) {
                    QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    queryBuilder.where(backend.getLocal_id() != null ? UserVintageDao.Properties.Local_id.eq(backend.getLocal_id())
                            : UserVintageDao.Properties.Id.eq(backend.getId()));
                    UserVintage uv = queryBuilder.unique();

                    if (uv != null && uv.getLocal_price() != null) {
                        uv.getLocal_price().delete();
                    }
                }

                backend.setPrice_id(PriceStore.savePrice(backend.price));
            }

            if (backend.scan_location != null) {
                // The place is saved first so its local id exists before it is linked.
                PlaceSaver.savePlaceBackend(backend.scan_location, false);
                backend.setScan_location_id(backend.scan_location.getLocal_id());
            }

            // Look up the existing local copy of this user vintage
            QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            WhereCondition queryCondition = UserVintageDao.Properties.Id.eq(backend.getId());
            queryBuilder.where(queryCondition);
            // Matches by server id; unique() fails if more than one row has this id.
            UserVintage localUserVintage = queryBuilder.unique();
            boolean isUpdate = false;

            if (localUserVintage != null) {
                // Reusing the existing local id makes the insertOrReplace below overwrite that row
                // instead of adding a second one.
                backend.setLocal_id(localUserVintage.getLocal_id());
                isUpdate = true;

                // Without a vintage id, the locally stored drinking window is kept.
                if (backend.getVintage_id() == null) {
                    backend.setDrinkingWindow(localUserVintage.getDrinkingWindow());
                }

                backend.setLocal_label_id(localUserVintage.getLocal_label_id());
            } else {
                // A new row gets a fresh label scan carrying the server label id and image
                // location. If that fails, the error is logged and the local label id stays unset.
                try {
                    LabelScan labelScan = new LabelScan();
                    labelScan.setId(backend.label_id);
                    labelScan.setUser_id(userId);

                    WineImage wineImage = backend.image;
                    if (wineImage != null) {
                        labelScan.setImage_id(wineImage.getLocation());
                    }

                    DatabaseHelper.getLabelScanDao2().insertOrReplace(labelScan);
                    backend.setLocal_label_id(labelScan.getLocal_id());

                } catch (Exception e) {
                    Log.e("j4", "Exception: " + e);
                }
            }
            backend.setUser_id(userId);
            // The user id is set just before the write, so the row belongs to the userId argument.
            DatabaseHelper.getUserVintageDao2().insertOrReplace(backend);

            if (backend.review != null) {
                Long wineId = null;
                if (backend.vintage != null && backend.vintage.wine != null) {
                    wineId = backend.vintage.wine.getId();
                }
                // The review is linked by the server id of the user vintage, plus the vintage and
                // user ids.
                backend.review.setUser_vintage_id(backend.getId());

                if (backend.vintage != null) {
                    backend.review.setVintageId(backend.vintage.getId());
                }

                backend.review.setUserId(userId);

                if (!isCached) {
                    QueryBuilder<Review> queryBuilderReview = DatabaseHelper.getReviewDao2().queryBuilder();
                    WhereCondition queryConditionReview = ReviewDao.Properties.Id.eq(backend.review.getId());
                    queryBuilderReview.where(queryConditionReview);
                    Review localReview = queryBuilderReview.unique();

                    // When the local review already has an activity id, it overrides the server's
                    // value.
                    if (localReview != null && localReview.getActivityId() != null) {
                        // Keep the activity id of the local review
                        backend.review.setActivityId(localReview.getActivityId());
                    }
                }

                ReviewRepository.saveReview(backend.review, userId, wineId, isCached);
                try {
                    // Update failures are ignored; the row below is still linked to the review and
                    // written again.
                    backend.review.update();
                } catch (Exception e) {
                    // ignored
                }
                backend.setLocal_review(backend.review);
                backend.update();
            }

            // Resolves the label scan through the local label id set above. The server image is
            // then cached and its location stored on that scan.
            LabelScan labelScan = backend.getLabelScan();

            WineImageBackend imageBackend = backend.image;
            if (imageBackend != null && labelScan != null) {
                ImageCache.saveImage(imageBackend);

                labelScan.setImage_id(imageBackend.getLocation());
                labelScan.update();
            }

            if (backend.corrections != null) {
                // Corrections are keyed by the row's local id. A grape join row is inserted only
                // when none exists, so with grapes [3, 3] only one row for grape 3 is added, and
                // saving again adds none.
                backend.corrections.setUserVintageId(backend.getLocal_id());
                if (backend.corrections.grapes != null) {
                    for (Long grapeId : backend.corrections.grapes) {
                        QueryBuilder<GrapeToCorrections> query = DatabaseHelper.getGrapeToCorrectionsDao2().queryBuilder();
                        WhereCondition queryCondition1 = GrapeToCorrectionsDao.Properties.GrapeId.eq(grapeId);
                        WhereCondition queryConditions2[] = {GrapeToCorrectionsDao.Properties.CorrectionsId.eq(backend.getLocal_id())};
                        query.where(queryCondition1, queryConditions2);

                        // Create it if it doesn't exist
                        if (query.count() == 0) {
                            GrapeToCorrections grapeToCorrections = new GrapeToCorrections(null, grapeId, backend.getLocal_id());
                            DatabaseHelper.getGrapeToCorrectionsDao2().insert(grapeToCorrections);
                        }
                    }
                }
                DatabaseHelper.getCorrectionsDao2().insertOrReplace(backend.corrections);
            }

            if (backend.drinking_window != null) {
                if (isUpdate) {
                    // On update, the existing drinking-window id is reused so insertOrReplace
                    // overwrites it. localUserVintage is non-null whenever isUpdate is true.
                    backend.drinking_window.setId(localUserVintage.getDrinking_window_id());
                }

                DatabaseHelper.getDrinkingWindowDao2().insertOrReplace(backend.drinking_window);
                backend.setDrinkingWindow(backend.drinking_window);
                backend.update();
            }

            if (!inTransaction) {
                // An exception skips this line, so the finally block ends the transaction without
                // marking it successful.
                DatabaseHelper.setTransactionSuccessful();
            }
        } finally {
            if (!inTransaction) {
                DatabaseHelper.endTransaction();
            }
        }
        // Removes the backend object from the DAO's identity scope, so later loads by key read
        // from the database instead of returning this object.
        DatabaseHelper.getUserVintageDao2().detach(backend);
    }

    public static void saveWithFlag(UserVintageBackend backend, boolean mergeImages) {
        // Saves for the current user, not cached, with the caller's image-merge flag.
        saveBackend(backend, CoreApplication.getUserId(), false, mergeImages);
    }

}
