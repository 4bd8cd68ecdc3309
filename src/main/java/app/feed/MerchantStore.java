/*
 * Saves merchant backends. The image is cached first and its location stored as the image id. The
 * merchant is then written with insertOrReplace and detached so the DAO keeps no cached copy, and
 * the row id is returned.
 */
package app.feed;

import com.soltator.restmanager.vivinomodels.MerchantBackend;

import images.ImageCache;
import soltator.database.DatabaseHelper;

import java.util.List;

public class MerchantStore {
    public static long saveMerchant(MerchantBackend objBackend) {
        if (objBackend.image != null) {
            ImageCache.saveImage(objBackend.image);
            objBackend.setImage_id(objBackend.image.getLocation());
        }
        long objId = DatabaseHelper.getMerchantDao2().insertOrReplace(objBackend);
        DatabaseHelper.getMerchantDao2().detach(objBackend);
        return objId;
    }
    
    public static void saveMerchants(List<MerchantBackend> objarr) {
        for (MerchantBackend objBackend : objarr) {
            MerchantStore.saveMerchant(objBackend);
        }
    }
}
