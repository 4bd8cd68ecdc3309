/*
 * Fills a vintage's log section from local database queries for the current user. It adds entries
 * from the user's own vintage record, then wishlist, cellar and none-left entries, then summary
 * rows. The summary rows cover other vintages from the same winery, this vintage's record count,
 * other wishlisted vintages of the same wine, other vintages of the same wine, and the user's
 * reviews of the wine. Several summary rows go straight into logSection.detailSection.entries,
 * some at index 0, so their order depends on the order they are added.
 */
package app.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.activities.MyWishlistActivity;
import com.soltator.activities.WineryDetailsActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.repository.ReviewRepository;
import app.listeners2.ClickDispatcher;
import app.solbenor.LogAdapter;
import app.solbenor.LogEntry;
import app.solbenor.VintageLogSection;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class VintageInfoSections {

    /**
     * Counts the current user's UserVintage rows for this vintage, or returns 0 for a null
     * vintage. This count is what addOtherUsersEntry receives below.
     */
    public static int countUserVintages(Vintage vintage) {
        if (vintage == null) {
            return 0;
        }

        QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Vintage_id.eq(vintage.getId()));

        return (int) queryBuilder.count();
    }


    public static void populateVintageSections(UserVintage userVintage, Vintage vintage, VintageLogSection logSection, boolean my_wine) {
        // Each field check keeps an entry out when its value is unset, and the drinking window
        // appears only when my_wine is true.
        if (userVintage != null) {
            if (userVintage.getPrice_id() != null) {
                logSection.addPriceEntry(userVintage);
            }

            if(userVintage.getPlace() != null) {
                logSection.addPlaceEntry(userVintage);
            }

            if(!TextUtils.isEmpty(userVintage.getPersonal_note())) {
                logSection.addPersonalNoteEntry(userVintage);
            }

            if (my_wine && userVintage.getDrinkingWindow() != null) {
                logSection.addDrinkingWindowEntry(userVintage);
            }
        }

        // These three are called even when userVintage or vintage is null.
        logSection.addWishlistEntry(userVintage, vintage);
        logSection.addCellarHistoryEntry(userVintage, vintage);
        logSection.addNoneLeftEntry(userVintage);

        int winesCount = 0;

        if (vintage != null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null) {
            // Other wines of the same winery in the user's vintages
            QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));
            Join vintageJoin = queryBuilder.join(UserVintageDao.Properties.Vintage_id, Vintage.class);
            vintageJoin.where(VintageDao.Properties.Wine_id.notEq(vintage.getLocal_wine().getId()));
            Join wineJoin = queryBuilder.join(vintageJoin, VintageDao.Properties.Wine_id, Wine.class, WineDao.Properties.Id);
            wineJoin.where(WineDao.Properties.Winery_id.eq(vintage.getLocal_wine().getWinery_id()));

            List<UserVintage> list = queryBuilder.list();

            // Rows are deduplicated by vintage id. For example, records for vintages 5, 5 and 9
            // give winesCount 2.
            if (!list.isEmpty()) {
                HashSet<Object> set = new HashSet<>();
                List<UserVintage> listNew = new ArrayList<>();
                for (UserVintage uv : list) {
                    if (!set.contains(uv.getVintage_id())) {
                        set.add(uv.getVintage_id());
                        listNew.add(uv);
                    }
                }
                winesCount = listNew.size();
            }
        }

        if(winesCount > 0) {
            LogAdapter detailSection = logSection.detailSection;
            String quantityString = detailSection.context.getResources()
                    .getQuantityString(R.plurals.x_other_wines_from_this_winery, winesCount, Integer.valueOf(winesCount));
            // vintage and its local wine are non-null here, because winesCount is positive only
            // after the check at 665.
            View.OnClickListener clickListener = v -> { Intent intent = new Intent(detailSection.activity, WineryDetailsActivity.class); intent.putExtra("winery_id", vintage.getLocal_wine().getWinery_id()); detailSection.activity.startActivity(intent); };
            // Inserted at index 0, so the row added at 762 ends up ahead of it.
            detailSection.entries.add(0, new LogEntry(8, R.drawable.ic_bottles_16dp, quantityString, clickListener, null, null, null));
        }

        // Also runs for a null vintage, where the count is 0 and no entry is added.
        int otherUsersCount = countUserVintages(vintage);

        if(otherUsersCount > 0) {
            logSection.addOtherUsersEntry(vintage, otherUsersCount);
        }



        List<UserVintage> wishlistedVintages = new ArrayList<>();

        if(vintage != null) {

            QueryBuilder<UserVintage> qb = DatabaseHelper.getUserVintageDao2().queryBuilder();
            // Matches the current user's wishlisted records of a different vintage of the same
            // wine.
            qb.where(UserVintageDao.Properties.Wishlisted_at.isNotNull(),
                    UserVintageDao.Properties.Vintage_id.notEq(vintage.getId()),
                    UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));
            Join join = qb.join(UserVintageDao.Properties.Vintage_id, Vintage.class);
            join.where(VintageDao.Properties.Wine_id.eq(vintage.getWine_id()));

            List<UserVintage> list = qb.list();
            if (!list.isEmpty()) {
                HashSet<Object> set = new HashSet<>();
                for (UserVintage uv : list) {
                    if (!set.contains(uv.getVintage_id())) {
                        set.add(uv.getVintage_id());
                        wishlistedVintages.add(uv);
                    }
                }
            }
        }

        if(wishlistedVintages.size() > 0) {
            LogAdapter detailSection = logSection.detailSection;
            // Example: two distinct vintages give the "other vintages" text with 2, and one gives
            // the single-vintage text with that vintage's year.
            String text = wishlistedVintages.size() > 1
                    ? detailSection.context.getString(R.string.wishlisted_x_other_vintages, Integer.valueOf(wishlistedVintages.size()))
                    : detailSection.context.getString(R.string.wishlisted_the_x_vintage,
                    wishlistedVintages.get(0).getLocal_vintage().getYear());
            View.OnClickListener clickListener = v -> detailSection.activity.startActivity(new Intent(detailSection.activity, MyWishlistActivity.class));
            // Appended at the end rather than at index 0.
            detailSection.entries.add(new LogEntry(10, R.drawable.ic_wishlist_16dp, text, clickListener, null, null, null));
        }

        // Counts distinct other vintages of the same wine that the user has recorded, wishlisted
        // or not.
        int otherMyVintagesCount = 0;
        if(vintage != null) {

            QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            queryBuilder.where(UserVintageDao.Properties.Vintage_id.notEq(vintage.getId()), UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));
            Join join = queryBuilder.join(UserVintageDao.Properties.Vintage_id, Vintage.class);
            join.where(VintageDao.Properties.Wine_id.eq(vintage.getWine_id()));

            List<UserVintage> list = queryBuilder.list();

            // The set alone gives the count. For example, rows for vintages 3, 3 and 4 give 2.
            HashSet<Object> set = new HashSet<>();
            for (UserVintage uv : list){
                if (!set.contains(uv.getVintage_id())) {
                    set.add(uv.getVintage_id());
                }
            }
            otherMyVintagesCount = set.size();
        }

        if(otherMyVintagesCount > 0){
            LogAdapter detailSection = logSection.detailSection;
            String quantityString = detailSection.context.getResources()
                    .getQuantityString(R.plurals.x_other_vintage_in_my_wines, otherMyVintagesCount, Integer.valueOf(otherMyVintagesCount));
            ClickDispatcher clickListener = new ClickDispatcher(detailSection, vintage, 7);
            // Index 0 puts this row ahead of the winery row added at 694.
            detailSection.entries.add(0, new LogEntry(9, R.drawable.ic_bottles_16dp, quantityString, clickListener, null, null, null));
        }

        if (vintage != null) {
            // isEmpty is called without a null check, so the repository must return a list.
            // Reviews are set only when there is at least one.
            List<Review> reviews = ReviewRepository.getReviewsByUserAndWine(vintage.getWine_id(), CoreApplication.getUserId());

            if (!reviews.isEmpty()) {
                logSection.setReviews(reviews);
            }
        }
    }
}
