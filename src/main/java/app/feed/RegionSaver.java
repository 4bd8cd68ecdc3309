package app.feed;

import com.soltator.databasemanager.vivinomodels.GrapeToRegion;
import com.soltator.databasemanager.vivinomodels.GrapeToRegionDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserRatedRegion;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.util.List;

import soltator.database.DatabaseHelper;

/**
 * Stores regions the API sends: the region with its background image and its grapes, and the
 * regions a user has rated.
 */
public class RegionSaver {

    /** Saves the region, replacing the row with its id, and returns it; null gives null. */
    public static Region saveRegion(RegionBackend region) {
        if (region == null) {
            return null;
        }
        WineImageBackend image = region.background_image;
        if (image != null && image.getLocation() != null) {
            DatabaseHelper.getWineImageDao2().insertOrReplace(image);
            region.setBackground_image_id(image.getLocation());
        }
        DatabaseHelper.getRegionDao2().insertOrReplace(region);
        if (region.grapes != null) {
            GrapeToRegionDao links = DatabaseHelper.getGrapeToRegionDao2();
            for (Long grapeId : region.grapes) {
                boolean linked = links.queryBuilder()
                        .where(GrapeToRegionDao.Properties.GrapeId.eq(grapeId), GrapeToRegionDao.Properties.RegionId.eq(region.getId()))
                        .count() > 0;
                if (!linked) {
                    links.insert(new GrapeToRegion(null, grapeId, region.getId()));
                }
            }
        }
        return region;
    }

    /** Replaces the regions the user has rated with the given ones, saving each region. */
    public static void saveUserRatedRegions(long userId, List<RegionBackend> regions) {
        UserRatedRegionDao dao = DatabaseHelper.getUserRatedRegionDao2();
        dao.queryBuilder().where(UserRatedRegionDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        for (RegionBackend region : regions) {
            Region saved = saveRegion(region);
            UserRatedRegion rated = new UserRatedRegion();
            rated.setUserId(userId);
            rated.setRegionId(saved.getId());
            dao.insert(rated);
        }
    }
}
