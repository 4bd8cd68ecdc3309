/*
 * Collects static helpers that turn local vintage entities and their backend counterparts into
 * display values: winery, country and region names, combined rating statistics and name-with-year
 * strings. They also choose image Uris. The image choice depends on isLowMemory and the screen
 * density: low-memory devices get smaller label, bottle and variation images and others get the
 * larger ones, each falling back to the next size present. saveVintageBackend writes a backend
 * vintage and its related rows in one database transaction, joining an outer transaction when one
 * is already open. saveAllVintages wraps many such saves in a single transaction and reloads the
 * stored entities.
 */
package app.feed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.GrapeToVintage;
import com.soltator.databasemanager.vivinomodels.GrapeToVintageDao;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.VintageTopListRankingDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.vivinomodels.AwardBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.VintageToplistRankingBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineCriticReviewBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import settings.NetworkUtils;
import images.ImageCache;
import prices.PriceStore;
import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.AbstractDao;

/**
 * Resolves image Uris from various image object types
 */
public class ImageUriResolver {
    /**
     * Heap limit in MiB, computed once by isLowMemory; -1 means it has not been measured yet.
     */
    public static long cachedMaxMemoryMb = -1L;
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Returns the light winery's name when the wine has no winery id and that name is non-empty.
     * Otherwise it loads the Winery by id from the database. It returns an empty string, not null,
     * when there is no wine, no id, no stored winery or a blank name.
     */
    public static String getWineryName(Vintage vintage) {
        if (vintage.getLocal_wine() != null) {
            String wineryName;
            if (vintage.getLocal_wine().getWinery_id() == null && vintage.getLocal_wine().getLightWinery() != null && !TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getName())) {
                wineryName = vintage.getLocal_wine().getLightWinery().getName();
            } else {
                Winery winery = null;
                if (vintage.getLocal_wine().getWinery_id() != null) {
                    winery = DatabaseHelper.getWineryDao2().load(vintage.getLocal_wine().getWinery_id());
                }
                if (winery == null || TextUtils.isEmpty(winery.getName())) {
                    return "";
                }
                wineryName = winery.getName();
            }
            return wineryName;
        }
        return "";
    }

    /**
     * Same resolution as getWineryName but reads the wine and light winery from the backend model.
     * The winery lookup still goes to the local database, so it finds a name only for a winery
     * already stored there.
     */
    public static String getWineryNameFromBackend(VintageBackend vintage) {
        if (vintage.wine != null) {
            String wineryName;
            if (vintage.wine.getWinery_id() == null && vintage.wine.light_winery != null && !TextUtils.isEmpty(vintage.wine.light_winery.getName())) {
                wineryName = vintage.wine.light_winery.getName();
            } else {
                Winery winery = null;
                if (vintage.wine.getWinery_id() != null) {
                    winery = DatabaseHelper.getWineryDao2().load(vintage.wine.getWinery_id());
                }
                if (winery == null || TextUtils.isEmpty(winery.getName())) {
                    return "";
                }
                wineryName = winery.getName();
            }
            return wineryName;
        }
        return "";
    }

    /**
     * Tries three sources in order: the wine's region, then the light winery's country if
     * non-empty, then the local winery's region. A region found in the first step wins even if its
     * country is null, because only the light winery value is checked for emptiness. Returns null
     * for a null vintage or wine.
     */
    public static String getCountry(Vintage vintage) {
        if (vintage == null || vintage.getLocal_wine() == null) {
            return null;
        }
        if (vintage.getLocal_wine() != null) {
            String country;
            if (vintage.getLocal_wine().getLocal_region() != null) {
                country = vintage.getLocal_wine().getLocal_region().getCountry();
            } else if (vintage.getLocal_wine().getLightWinery() != null && !TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getCountry())) {
                country = vintage.getLocal_wine().getLightWinery().getCountry();
            } else if (vintage.getLocal_wine().getLocal_winery() != null && vintage.getLocal_wine().getLocal_winery().getLocal_region() != null) {
                country = vintage.getLocal_wine().getLocal_winery().getLocal_region().getCountry();
            } else {
                country = null;
            }
            return country;
        }
        return null;
    }

    /**
     * Same three-step fallback as getCountry, but returns the region name; the light winery
     * contributes its region string instead of a region object.
     */
    public static String getRegionName(Vintage vintage) {
        if (vintage == null || vintage.getLocal_wine() == null) {
            return null;
        }
        if (vintage.getLocal_wine() != null) {
            String name;
            if (vintage.getLocal_wine().getLocal_region() != null) {
                name = vintage.getLocal_wine().getLocal_region().getName();
            } else if (vintage.getLocal_wine().getLightWinery() != null && !TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getRegion())) {
                name = vintage.getLocal_wine().getLightWinery().getRegion();
            } else if (vintage.getLocal_wine().getLocal_winery() != null && vintage.getLocal_wine().getLocal_winery().getLocal_region() != null) {
                name = vintage.getLocal_wine().getLocal_winery().getLocal_region().getName();
            } else {
                name = null;
            }
            return name;
        }
        return null;
    }

    /**
     * Uses the vintage's own average and count unless its status is BELOW_THRESHOLD and the wine
     * has a wine-level average. In that case the wine's figures are used and the status is copied.
     * Example: vintage 3.2 from 4 ratings flagged below threshold, wine 3.9 from 900 ratings,
     * gives 3.9, 900, BELOW_THRESHOLD. With a null vintage or no vintage statistics, the new
     * Statistics is returned unfilled.
     */
    public static Statistics buildStatistics(Vintage vintage) {
        Statistics stats = new Statistics();
        if (vintage != null) {
            VintageStatistics vStats = vintage.getLocal_statistics();
            Wine wine = vintage.getLocal_wine();
            if (vStats != null) {
                if (wine == null || wine.getLocal_statistics() == null || wine.getLocal_statistics().getRatings_average() == null || !StatisticsStatus.BELOW_THRESHOLD.equals(vStats.getStatus())) {
                    stats.ratingsAverage = vStats.getRatings_average();
                    stats.ratingsCount = vStats.getRatings_count();
                } else {
                    stats.ratingsAverage = wine.getLocal_statistics().getRatings_average();
                    stats.ratingsCount = wine.getLocal_statistics().getRatings_count();
                    stats.status = vStats.getStatus();
                }
            }
        }
        return stats;
    }

    /**
     * Backend twin of buildStatistics with the same choice rule. The vintage and its statistics
     * are read without null checks, so both must be present.
     */
    public static Statistics buildStatisticsFromBackend(VintageBackend vintage) {
        Statistics stats = new Statistics();
        VintageStatistics vStats = vintage.statistics;
        WineBackend wine = vintage.wine;
        if (wine == null || wine.statistics == null || wine.statistics.getRatings_average() == null || !StatisticsStatus.BELOW_THRESHOLD.equals(vStats.getStatus())) {
            stats.ratingsAverage = vStats.getRatings_average();
            stats.ratingsCount = vStats.getRatings_count();
        } else {
            stats.ratingsAverage = vintage.wine.statistics.getRatings_average();
            stats.ratingsCount = vintage.wine.statistics.getRatings_count();
            stats.status = vStats.getStatus();
        }
        return stats;
    }

    /**
     * Prefers the winery's background image and falls back to the region's image, then picks the
     * variation by screen density. Returns null when neither image exists; vintage itself must be
     * non-null.
     */
    public static Uri getBackgroundUri(Vintage vintage) {
        WineImage wineImage;
        if (vintage.getLocal_wine() == null || vintage.getLocal_wine().getLocal_winery() == null || vintage.getLocal_wine().getLocal_winery().getBackgroundImage() == null) {
            wineImage = (vintage.getLocal_wine() == null || vintage.getLocal_wine().getLocal_region() == null || vintage.getLocal_wine().getLocal_region().getWineImage() == null) ? null : vintage.getLocal_wine().getLocal_region().getWineImage();
        } else {
            wineImage = vintage.getLocal_wine().getLocal_winery().getBackgroundImage();
        }
        return wineImage != null ? getVariationUriForDensity(wineImage) : null;
    }

    /**
     * Medium label with the large label as fallback; getLargeLabelUri below uses the reverse
     * order. Both return null for a null image.
     */
    public static Uri getMediumLabelUri(WineImage image) {
        return image != null ? image.getLabel_medium() != null ? image.getLabel_medium() : image.getLabel_large() : null;
    }

    public static Uri getLargeLabelUri(WineImage image) {
        return image != null ? image.getLabel_large() != null ? image.getLabel_large() : image.getLabel_medium() : null;
    }

    /**
     * Falls back from the label sizes to the plain medium or large image, so a backend image
     * without label variations still yields a Uri.
     */
    public static Uri getMediumLabelUriFromBackend(WineImageBackend image) {
        Uri resUri = null;
        if (image != null) {
            ImageVariations variations = image.variations;
            if (variations != null) {
                resUri = variations.label_medium != null ? variations.label_medium : variations.label_large != null ? variations.label_large : getMediumImageUri(variations);
            }
        }
        return resUri;
    }

    public static Uri getLargeLabelUriFromBackend(WineImageBackend image) {
        Uri resUri = null;
        if (image != null) {
            ImageVariations variations = image.variations;
            if (variations != null) {
                resUri = variations.label_large != null ? variations.label_large : variations.label_medium != null ? variations.label_medium : getLargeImageUri(variations);
            }
        }
        return resUri;
    }

    /**
     * Prefers the large label unless memory is low, in which case the medium label comes first;
     * each size falls back to the other.
     */
    public static Uri getLabelUriFromVariations(ImageVariations variations) {
        Uri uri = null;
        if (variations != null) {
            uri = !isLowMemory() ? variations.label_large != null ? variations.label_large : variations.label_medium : variations.label_medium != null ? variations.label_medium : variations.label_large;
        }
        return uri;
    }

    /**
     * On low-memory devices this tries the vintage image's medium or large label, then its
     * small-first variation, and finally the wine's image small-first. Otherwise it runs the
     * large-first equivalents. Each later step runs only while no Uri has been found, so any Uri
     * from the vintage's own image takes precedence over the wine's.
     */
    public static Uri getLabelUri(Vintage vintage) {
        Uri resUri = null;
        if (vintage != null) {
            WineImage wineImage;
            if (isLowMemory()) {
                if (vintage.getWineImage() != null) {
                    resUri = getMediumLabelUri(vintage.getWineImage());
                    if (resUri == null) {
                        resUri = getSmallVariationUri(vintage.getWineImage());
                    }
                }
                if (resUri == null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getWineImage() != null) {
                    wineImage = vintage.getLocal_wine().getWineImage();
                    resUri = getSmallVariationUri(wineImage);
                }
            } else {
                if (vintage.getWineImage() != null) {
                    resUri = getLargeLabelUri(vintage.getWineImage());
                    if (resUri == null) {
                        resUri = getLargeVariationUri(vintage.getWineImage());
                    }
                }
                if (resUri == null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getWineImage() != null) {
                    wineImage = vintage.getLocal_wine().getWineImage();
                    resUri = getLargeVariationUri(wineImage);
                }
            }
        }
        return resUri;
    }

    /**
     * Leaves the size choice to the medium-first or large-first backend label helper, chosen by
     * isLowMemory.
     */
    public static Uri getLabelUriFromBackend(VintageBackend vintage) {
        if (vintage != null) {
            if (isLowMemory()) {
                return getMediumLabelUriFromBackend(vintage.image);
            }
            return getLargeLabelUriFromBackend(vintage.image);
        }
        return null;
    }

    public static Uri getImageUri(WineImage image) {
        if (image != null && !TextUtils.isEmpty(image.getLocation()) && image.getLocation().startsWith("file:///")) {
            return Uri.parse(image.getLocation());
        }
        if (isLowMemory()) {
            return getSmallVariationUri(image);
        }
        return getLargeVariationUri(image);
    }

    /**
     * Medium-first when memory is low, otherwise large-first; null variations give null.
     */
    public static Uri getImageUriFromVariations(ImageVariations variations) {
        if (isLowMemory()) {
            return getMediumImageUri(variations);
        }
        return getLargeImageUri(variations);
    }

    public static Uri getLargeImageUri(ImageVariations variations) {
        return variations != null ? variations.large != null ? variations.large : variations.medium : null;
    }

    public static Uri getMediumImageUri(ImageVariations variations) {
        return variations != null ? variations.medium != null ? variations.medium : variations.large : null;
    }

    /**
     * Bottle sizes are tried in the order small, medium, large on low-memory devices and large,
     * medium, small otherwise. The last candidate is returned even if it is null.
     */
    public static Uri getBottleImageUri(Vintage vintage) {
        Uri resUri = null;
        if (vintage != null) {
            WineImage image = vintage.getWineImage();
            if (image != null) {
                if (isLowMemory()) {
                    if (image.getBottle_small() != null) {
                        resUri = image.getBottle_small();
                    } else if (image.getBottle_medium() != null) {
                        resUri = image.getBottle_medium();
                    } else {
                        resUri = image.getBottle_large();
                    }
                } else if (image.getBottle_large() != null) {
                    resUri = image.getBottle_large();
                } else if (image.getBottle_medium() != null) {
                    resUri = image.getBottle_medium();
                } else {
                    resUri = image.getBottle_small();
                }
            }
        }
        return resUri;
    }

    /**
     * Backend version of getBottleImageUri with the same size orders. Returns null when the
     * vintage, image or variations are missing.
     */
    public static Uri getBottleImageUriFromBackend(VintageBackend vintage) {
        if (vintage != null) {
            WineImageBackend image = vintage.image;
            if (image != null) {
                ImageVariations variations = image.variations;
                if (variations != null) {
                    if (isLowMemory()) {
                        if (variations.bottle_small != null) {
                            return variations.bottle_small;
                        }
                        if (variations.bottle_medium != null) {
                            return variations.bottle_medium;
                        }
                        return variations.bottle_large;
                    } else if (variations.bottle_large != null) {
                        return variations.bottle_large;
                    } else {
                        if (variations.bottle_medium != null) {
                            return variations.bottle_medium;
                        }
                        return variations.bottle_small;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Screens under 480 dpi take the small-first variation and denser ones the large-first. For
     * example, a 420 dpi device gets the small variation if present.
     */
    public static Uri getVariationUriForDensity(WineImage wineImage) {
        if (getScreenDensityDpi() < 480) {
            return getSmallVariationUri(wineImage);
        }
        return getLargeVariationUri(wineImage);
    }

    /**
     * Uses a 640 dpi cut-off with the medium-first image below it. So a 480 dpi screen gets the
     * medium image here but the large variation in getVariationUriForDensity.
     */
    public static Uri getVariationUriFromBackend(WineImageBackend wineImage) {
        if (wineImage == null) {
            return null;
        }
        if (getScreenDensityDpi() < 640) {
            return getMediumImageUri(wineImage.variations);
        }
        return getLargeImageUri(wineImage.variations);
    }

    /**
     * Returns the first non-null of the small, medium and large variations; getLargeVariationUri
     * checks the same three in reverse.
     */
    public static Uri getSmallVariationUri(WineImage wineImage) {
        if (wineImage != null) {
            if (wineImage.getVariation_small() != null) {
                return wineImage.getVariation_small();
            }
            if (wineImage.getVariation_medium() != null) {
                return wineImage.getVariation_medium();
            }
            if (wineImage.getVariation_large() != null) {
                return wineImage.getVariation_large();
            }
        }
        return null;
    }

    public static Uri getLargeVariationUri(WineImage wineImage) {
        if (wineImage != null) {
            if (wineImage.getVariation_large() != null) {
                return wineImage.getVariation_large();
            }
            if (wineImage.getVariation_medium() != null) {
                return wineImage.getVariation_medium();
            }
            if (wineImage.getVariation_small() != null) {
                return wineImage.getVariation_small();
            }
        }
        return null;
    }

    /**
     * Any screen at or below 160 dpi counts as low memory without checking the heap. Otherwise the
     * max heap is converted to MiB once, under the class lock so that concurrent first calls
     * agree, and compared with 200. Example: a 256 MiB heap (268435456 / 1048576 = 256) is not
     * low, while a 192 MiB heap is.
     */
    public static boolean isLowMemory() {
        if (getScreenDensityDpi() <= 160) {
            return true;
        }
        long maxMemory;
        synchronized (ImageUriResolver.class) {
            if (cachedMaxMemoryMb == -1) {
                cachedMaxMemoryMb = Runtime.getRuntime().maxMemory() / 1048576;
            }
            maxMemory = cachedMaxMemoryMb;
        }
        return maxMemory <= 200;
    }

    /**
     * Reads densityDpi through the application context, so CoreApplication.appContext must be set
     * before any image helper runs.
     */
    public static int getScreenDensityDpi() {
        return CoreApplication.appContext.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Parses the year as base-10 text. "2015" gives 2015, while an empty, missing or non-numeric
     * year gives null instead of throwing.
     */
    public static Integer parseYear(Vintage vintage) {
        if (vintage == null || TextUtils.isEmpty(vintage.getYear())) {
            return null;
        }
        if (TextUtils.isEmpty(vintage.getYear())) {
            return null;
        }
        try {
            return Integer.valueOf(Integer.parseInt(vintage.getYear(), 10));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Joins the wine name and the year with a space through appendWithSpace; vintage must be
     * non-null.
     */
    public static String getNameWithYear(Vintage vintage) {
        String year = vintage.getYear();
        String vintageName = vintage.getLocal_wine() != null ? vintage.getLocal_wine().getName() : null;
        return appendWithSpace(vintageName, year);
    }

    public static String getNameWithYearFromBackend(VintageBackend vintage) {
        String year = vintage.getYear();
        String vintageName = vintage.wine != null ? vintage.wine.getName() : null;
        return appendWithSpace(vintageName, year);
    }

    /**
     * Appends only when the second part is non-empty. Examples: ("Reserva", "2015") gives "Reserva
     * 2015"; (null, "2015") gives " 2015" because a null start becomes empty; ("Reserva", "")
     * gives "Reserva"; (null, null) gives null.
     */
    public static String appendWithSpace(String dest, String appended) {
        StringBuilder stringBuilder;
        if (!TextUtils.isEmpty(appended)) {
            if (dest == null) {
                dest = "";
            }
            stringBuilder = new StringBuilder();
            stringBuilder.append(dest);
            stringBuilder.append(" ");
            stringBuilder.append(appended);
            dest = stringBuilder.toString();
        }
        return dest;
    }

    /**
     * True only for a non-null vintage whose year is empty or null; a null vintage gives false.
     */
    public static boolean hasNoYear(Vintage vintage) {
        return vintage != null && TextUtils.isEmpty(vintage.getYear());
    }

    /**
     * True only when the pair, its merchant and its price list are all present and the list has at
     * least one entry.
     */
    public static boolean hasCheckoutPrices(Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> response) {
        return (response == null || response.first == null || response.second == null || ((ArrayList) response.second).isEmpty()) ? false : true;
    }

    /**
     * Writes the backend vintage and its parts inside a transaction, beginning and committing its
     * own only when none is open. When nested, the outer owner decides the outcome. allowUpdate is
     * passed on to the wine save only.
     */
    public static void saveVintageBackend(VintageBackend vintageBackend, boolean allowUpdate) {
        Locale locale = CoreApplication.locale;
        boolean nested = DatabaseHelper.isInTransaction();
        if (!nested) {
            DatabaseHelper.beginTransaction();
        }
        try {
            // Related rows are saved first and their ids copied onto the vintage, so the vintage
            // row inserted later refers to them.
            WineBackend wine = vintageBackend.wine;
            if (wine != null) {
                NetworkUtils.saveWine(wine, allowUpdate);
                vintageBackend.setWine_id(vintageBackend.wine.getId());
            }
            WineImageBackend image = vintageBackend.image;
            if (image != null && image.variations != null) {
                ImageCache.saveImage(vintageBackend.image);
                vintageBackend.setImage_id(vintageBackend.image.getLocation());
            }
            if (vintageBackend.wine_critic_reviews != null) {
                for (WineCriticReviewBackend review : vintageBackend.wine_critic_reviews) {
                    // Reviews and awards whose vintage id is 0 are treated as unset and take the
                    // vintage's id.
                    if (review.getVintage_id() == 0) {
                        review.setVintage_id(vintageBackend.getId());
                    }
                    DatabaseHelper.getDaoSession().getWineCriticReviewDao().insertOrReplace(review);
                }
            }
            if (vintageBackend.awards != null) {
                for (AwardBackend award : vintageBackend.awards) {
                    if (award.getVintage_id() == 0) {
                        award.setVintage_id(vintageBackend.getId());
                    }
                    if (award.getWine_id() == 0 && vintageBackend.wine != null) {
                        award.setWine_id(vintageBackend.wine.getId());
                    }
                    // Fills a missing award year from the vintage year; a non-numeric year leaves
                    // it at 0.
                    if (award.getYear() == 0 && !TextUtils.isEmpty(vintageBackend.getYear())) {
                        try {
                            award.setYear(Integer.parseInt(vintageBackend.getYear()));
                        } catch (NumberFormatException e) {
                        }
                    }
                    DatabaseHelper.getDaoSession().getAwardDao().insertOrReplace(award);
                }
            }
            if (vintageBackend.wine_facts != null) {
                vintageBackend.wine_facts.setVintage_id(vintageBackend.getId());
                DatabaseHelper.getDaoSession().getWineFactsDao().insertOrReplace(vintageBackend.wine_facts);
            }
            // The grape composition replaces the stored one. Existing rows for this vintage are
            // deleted first; an exception in that step is ignored and the inserts still run. Then
            // one row per map entry (grape id key, integer value) is inserted with a null id.
            if (vintageBackend.grape_composition != null) {
                try {
                    AbstractDao grapeDao = DatabaseHelper.getGrapeToVintageDao2();
                    QueryBuilder grapeQuery = DatabaseHelper.getGrapeToVintageDao2().queryBuilder();
                    WhereCondition grapeCondition = GrapeToVintageDao.Properties.VintageId.eq(vintageBackend.getId());
                    grapeQuery.where(grapeCondition);
                    grapeDao.deleteInTx(grapeQuery.list());
                } catch (Exception e) {
                }
                for (Map.Entry<Long, Integer> entry : vintageBackend.grape_composition.entrySet()) {
                    try {
                        GrapeToVintage grapeToVintage = new GrapeToVintage(null, entry.getKey().longValue(), vintageBackend.getId(), entry.getValue());
                        DatabaseHelper.getGrapeToVintageDao2().insertOrReplace(grapeToVintage);
                    } catch (NumberFormatException e) {
                    }
                }
            }
            // Top-list rankings are replaced the same way. Each ranking's top list is saved first
            // so that its id can be set on the ranking.
            if (vintageBackend.top_list_rankings != null) {
                try {
                    AbstractDao rankingDao = DatabaseHelper.getVintageTopListRankingDao2();
                    QueryBuilder rankingQuery = DatabaseHelper.getVintageTopListRankingDao2().queryBuilder();
                    WhereCondition rankingCondition = VintageTopListRankingDao.Properties.VintageId.eq(vintageBackend.getId());
                    rankingQuery.where(rankingCondition);
                    rankingDao.deleteInTx(rankingQuery.list());
                } catch (Exception e) {
                }
                for (VintageToplistRankingBackend ranking : vintageBackend.top_list_rankings) {
                    TopListStore.saveTopList(ranking.top_list);
                    ranking.setTopListId(ranking.top_list.getId());
                    ranking.setVintageId(vintageBackend.getId());
                    DatabaseHelper.getVintageTopListRankingDao2().insertOrReplace(ranking);
                }
            }
            // Statistics are keyed by the vintage id, so each save overwrites the single row for
            // this vintage.
            if (vintageBackend.statistics != null) {
                vintageBackend.statistics.setId(vintageBackend.getId());
                DatabaseHelper.getDaoSession().getVintageStatisticsDao().insertOrReplace(vintageBackend.statistics);
            }
            if (vintageBackend.verified_price != null) {
                PriceStore.savePrice(vintageBackend.verified_price);
                vintageBackend.setVerified_price_id(vintageBackend.verified_price.getId());
            }
            // insertOrReplace overwrites the whole row, so a missing ratings distribution is first
            // copied from the stored vintage to keep the earlier value.
            if (vintageBackend.getRatings_distribution() == null) {
                Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageBackend.getId());
                if (vintage != null) {
                    vintageBackend.setRatings_distribution(vintage.getRatings_distribution());
                }
            }
            // When a verified price is present, the existing vintage row is deleted before the
            // insert below.
            if (vintageBackend.verified_price != null) {
                DatabaseHelper.getVintageDao2().deleteByKey(vintageBackend.getId());
            }
            DatabaseHelper.getVintageDao2().insertOrReplace(vintageBackend);
            if (vintageBackend.ranking != null) {
                vintageBackend.ranking.setId(vintageBackend.getId());
                DatabaseHelper.getDaoSession().getVintageRankingDao().insertOrReplace(vintageBackend.ranking);
            }
            // Detaching drops vintageBackend from the DAO's identity scope. The query below
            // therefore returns a Vintage built from the stored row, with its stored drinking
            // window id, rather than this same object.
            DatabaseHelper.getVintageDao2().detach(vintageBackend);
            QueryBuilder vintageQuery = DatabaseHelper.getVintageDao2().queryBuilder();
            WhereCondition idCondition = VintageDao.Properties.Id.eq(vintageBackend.getId());
            vintageQuery.where(idCondition);
            Vintage currentVintage = (Vintage) vintageQuery.unique();
            // A new drinking window takes the stored window's id when one exists, so
            // insertOrReplace overwrites that row instead of adding another; the vintage is then
            // linked and updated. When no new window is sent, any stored window is deleted.
            if (vintageBackend.drinking_window != null) {
                if (currentVintage != null) {
                    vintageBackend.drinking_window.setId(currentVintage.getDrinking_window_id());
                }
                DatabaseHelper.getDrinkingWindowDao2().insertOrReplace(vintageBackend.drinking_window);
                vintageBackend.setDrinkingWindow(vintageBackend.drinking_window);
                vintageBackend.update();
            } else if (currentVintage != null && currentVintage.getDrinkingWindow() != null) {
                currentVintage.getDrinkingWindow().delete();
            }
            // Marks success only for a transaction this call began. The finally block ends it in
            // every case, and an exception skips the success mark.
            if (!nested) {
                DatabaseHelper.setTransactionSuccessful();
            }
        } finally {
            if (!nested) {
                DatabaseHelper.endTransaction();
            }
        }
    }

    /**
     * Saves every vintage with allowUpdate false inside one transaction, so the nested
     * saveVintageBackend calls join it instead of committing separately. After each save the
     * stored Vintage is loaded by id and added, so the result follows the input order. An empty
     * input returns an empty list.
     */
    public static List<Vintage> saveAllVintages(List<VintageBackend> vintages) {
        List<Vintage> result = new ArrayList<>(vintages.size());
        boolean nested = DatabaseHelper.isInTransaction();
        if (!nested) {
            DatabaseHelper.beginTransaction();
        }
        try {
            for (VintageBackend vintage : vintages) {
                saveVintageBackend(vintage, false);
                result.add(DatabaseHelper.getVintageDao2().load(Long.valueOf(vintage.getId())));
            }
            if (!nested) {
                DatabaseHelper.setTransactionSuccessful();
            }
            return result;
        } finally {
            if (!nested) {
                DatabaseHelper.endTransaction();
            }
        }
    }
}
