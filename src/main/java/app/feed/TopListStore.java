/*
 * Stores top lists from the backend in the local database. saveTopList saves one list with its
 * image and author, keeps stored values for fields the payload leaves null, and returns a copy
 * freshly loaded from the table. saveTopLists writes a batch in its own transaction and flattens
 * image variations into the image row, but does not merge with stored rows.
 */
package app.feed;

import android.database.sqlite.SQLiteConstraintException;

import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;

import app.repository.UserRepository;
import images.ImageCache;
import soltator.database.DatabaseHelper;

import java.util.List;
import org.greenrobot.greendao.AbstractDao;

public class TopListStore {
    public static TopList saveTopList(TopListBackend objBackend) {
        // An existing transaction held by the caller is joined. Only when this method opened its
        // own transaction does it mark success and end it, so a caller's batch is not committed
        // early.
        boolean alreadyInTransaction = DatabaseHelper.isInTransaction();
        if (!alreadyInTransaction) {
            DatabaseHelper.beginNonExclusiveTransaction();
        }
        try {
            if (objBackend.image != null && objBackend.image.variations != null) {
                ImageCache.saveImage(objBackend.image);
                // A constraint error while setting the image id is caught so the list is still
                // saved.
                try {
                    objBackend.setImage_id(objBackend.image.getLocation());
                }
                catch (SQLiteConstraintException e) {
                }
            }
            UserBackend authorBackend = objBackend.author;
            if (authorBackend != null) {
                objBackend.setLocalAuthor(UserRepository.saveUserBackend(authorBackend));
            }
            // Partial payloads keep what is stored: an update with a null name and a new
            // description saves the stored name and the new description.
            if (objBackend.getId() != null) {
                TopList existingTopList = DatabaseHelper.getTopListDao2().load(objBackend.getId());
                if (existingTopList != null) {
                    TopListStore.mergeMissingFields(existingTopList, objBackend);
                }
            }
            DatabaseHelper.getTopListDao2().insertOrReplace(objBackend);
            // Detaching drops objBackend from the DAO's cache, so the load below reads the row
            // back as a new entity.
            DatabaseHelper.getTopListDao2().detach(objBackend);
            if (!alreadyInTransaction) {
                DatabaseHelper.setTransactionSuccessful();
            }
        } finally {
            if (!alreadyInTransaction) {
                DatabaseHelper.endTransaction();
            }
        }
        // The reload runs after this method's own transaction, if it opened one, has ended.
        return DatabaseHelper.getTopListDao2().load(objBackend.getId());
    }

    /**
     * Merges any missing values from existingTopList object into updatedTopList object.
     */
    public static void mergeMissingFields(TopList existingTopList, TopListBackend updatedTopList) {
        if (updatedTopList.getName() == null) updatedTopList.setName(existingTopList.getName());
        if (updatedTopList.getSeo_name() == null) updatedTopList.setSeo_name(existingTopList.getSeo_name());
        if (updatedTopList.getDescription() == null) updatedTopList.setDescription(existingTopList.getDescription());
        if (updatedTopList.getShort_description() == null) updatedTopList.setShort_description(existingTopList.getShort_description());
        if (updatedTopList.getCountry() == null) updatedTopList.setCountry(existingTopList.getCountry());
        if (updatedTopList.getState() == null) updatedTopList.setState(existingTopList.getState());
        if (updatedTopList.getLevel() == null) updatedTopList.setLevel(existingTopList.getLevel());
        if (updatedTopList.image == null) updatedTopList.setWineImage(existingTopList.getWineImage());
        if (updatedTopList.author == null) updatedTopList.setLocalAuthor(existingTopList.getLocalAuthor());
    }

    /**
     * Without the merge, fields that are null in the payload replace stored values.
     */
    public static void saveTopLists(List<TopListBackend> objarr) {
        DatabaseHelper.beginNonExclusiveTransaction();
        try {
            AbstractDao objTopListDao = DatabaseHelper.getTopListDao2();
            // A null list saves nothing and still commits the empty transaction.
            if (objarr != null) {
                for (TopListBackend objBackend : objarr) {
                    if (objBackend.image != null && objBackend.image.variations != null) {
                        // The nested variations are copied into the image's own columns before the
                        // image row is written. A constraint error on that write is ignored, and
                        // the image location is still linked.
                        objBackend.image.setVariation_large(objBackend.image.variations.large);
                        objBackend.image.setVariation_medium(objBackend.image.variations.medium);
                        objBackend.image.setVariation_medium_square(objBackend.image.variations.medium_square);
                        objBackend.image.setVariation_small_square(objBackend.image.variations.small_square);
                        try {
                            DatabaseHelper.getWineImageDao2().insertOrReplace(objBackend.image);
                        }
                        catch (SQLiteConstraintException e) {
                        }
                        objBackend.setImage_id(objBackend.image.getLocation());
                    }
                    UserBackend authorBackend = objBackend.author;
                    if (authorBackend != null) {
                        objBackend.setLocalAuthor(UserRepository.saveUserBackend(authorBackend));
                    }
                    objTopListDao.insertOrReplace(objBackend);
                }
            }
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
    }
}
