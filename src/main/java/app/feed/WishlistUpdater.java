/*
 * Applies a wishlist change to the current user's stored UserVintage rows for one vintage, then
 * queues the matching sync. A constructor does the local write and holds one UserVintage.
 * toggleWishlist, called afterwards, picks the add or remove worker from that record's
 * wishlisted_at. The first constructor sets an explicit state and may create a new row; the second
 * flips the state read from a given record.
 */
package app.feed;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.workers.AddToWishlistWorker;
import com.soltator.workers.RemoveFromWishlistWorker;

import java.util.Date;
import java.util.List;

import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import crash.CrashReporter;
import org.greenrobot.eventbus.EventBus;

public class WishlistUpdater {
    public UserVintage userVintage;

    /**
     * Stamps the current time on, or clears, wishlisted_at for every matching row and holds the
     * first row. When wishlisting finds no row, it builds a new one tied to a label scan, loaded
     * from localLabelId or created for the vintage. It then inserts that row and posts a
     * UserIdHolder event.
     */
    public WishlistUpdater(Vintage vintage, Long localLabelId, final boolean wishlisted) {
        UserVintage userVintage2;
        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Vintage_id.eq(vintage.getId()));
        List<UserVintage> userVintages = queryBuilder.list();
        if (!userVintages.isEmpty()) {
            for (UserVintage uv : userVintages) {
                uv.setWishlisted_at(wishlisted ? new Date() : null);
                uv.update();
            }
            userVintage2 = userVintages.get(0);
        } else {
            userVintage2 = null;
        }
        if (wishlisted && userVintage2 == null) {
            UserVintage userVintage1 = new UserVintage();
            userVintage1.setUser_id(CoreApplication.getUserId());
            userVintage1.setVintage_id(vintage.getId());
            userVintage1.setCreated_at(new Date());
            userVintage1.setWishlisted_at(new Date());
            userVintage2 = userVintage1;

            try {
                LabelScan labelScan;
                if (localLabelId != null) {
                    CrashReporter.getInstance().setCustomKey("localLabelId", Long.toString(localLabelId));
                    labelScan = LabelScanHelper.load(localLabelId);
                } else {
                    labelScan = LabelScanHelper.createForVintage(vintage);
                }
                userVintage1.setLocal_label_id(labelScan.getLocal_id());
                CrashReporter.getInstance().setCustomKey("local label id", Long.toString(labelScan.getLocal_id()));
                DatabaseHelper.getUserVintageDao2().insert(userVintage1);
                EventBus.getDefault().post(new app.model2.UserIdHolder(userVintage1.getLocal_id()));
            } catch (Exception e) {
                CrashReporter.getInstance().recordException(e);
            }
        }
        this.userVintage = userVintage2;
    }

    /**
     * Flips the state: if the given record's wishlisted_at is null, every matching row gets the
     * current time; otherwise every matching row is cleared.
     */
    public WishlistUpdater(UserVintage userVintage) {
        this.userVintage = userVintage;
        Date receivedDate = userVintage.getWishlisted_at();
        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Vintage_id.eq(this.userVintage.getVintage_id()));
        List<UserVintage> userVintages = queryBuilder.list();
        if (!userVintages.isEmpty()) {
            for (UserVintage uv : userVintages) {
                uv.setWishlisted_at(receivedDate == null ? new Date() : null);
                uv.update();
            }
        }
    }

    public long toggleWishlist() {
        // Returns the held record's local id whichever worker is queued.
        if (this.userVintage.getWishlisted_at() != null) {
            AddToWishlistWorker.enqueueAddToWishlist(this.userVintage);
        } else {
            RemoveFromWishlistWorker.enqueueRemoveFromWishlist(this.userVintage.getLocal_id());
        }
        return this.userVintage.getLocal_id();
    }
}
