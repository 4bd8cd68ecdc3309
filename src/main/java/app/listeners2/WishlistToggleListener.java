/*
 * Keeps the wishlist in step with a checkbox on the image screen. Checking it wishlists the
 * vintage through WishlistUpdater with the extras' shop id. Unchecking looks up the current user's
 * wishlisted UserVintage row for this vintage in the greenDAO database and hands that row to
 * WishlistUpdater to toggle. If no such row is found, it falls back to the row given at
 * construction.
 */
package app.listeners2;

import com.soltator.CoreApplication;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;
import android.widget.CompoundButton;

import com.soltator.activities.ShowImageActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;

import app.feed.WishlistUpdater;
import soltator.database.DatabaseHelper;

public final class WishlistToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Vintage vintage;
    public final UserVintage userVintage;
    /**
     * Supplies the shop id used when adding to the wishlist.
     */
    public final ShowImageActivity.ImageExtras owner;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Vintage vintage = this.vintage;
        ShowImageActivity.ImageExtras extras = this.owner;
        // A local copy, so a row found by the query below can replace the constructor's row
        // without touching the field.
        UserVintage userVintage = this.userVintage;

        if (isChecked) {
            // Adding uses the updater form that takes the vintage, the shop id and true; removal
            // below uses the form that takes a single row.
            new WishlistUpdater(vintage, extras.shopId, true).toggleWishlist();

        } else {
            // A row matches only when all three conditions hold: the current user id, this
            // vintage's id and a non-null Wishlisted_at, so only rows that are wishlisted right
            // now count.
            QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            Property userIdProperty = UserVintageDao.Properties.User_id;
            WhereCondition userCondition = userIdProperty.eq(CoreApplication.getUserId());

            WhereCondition[] queryConditions = new WhereCondition[2];
            Property vintageId = UserVintageDao.Properties.Vintage_id;
            WhereCondition vintageCondition = vintageId.eq(vintage.getId());
            queryConditions[0] = vintageCondition;

            Property property = UserVintageDao.Properties.Wishlisted_at;
            WhereCondition wishlistedCondition = property.isNotNull();
            queryConditions[1] = wishlistedCondition;

            // where() takes the first condition plus the array and combines them all with AND.
            queryBuilder.where(userCondition, queryConditions);
            // count() runs first, and the row is fetched only when at least one match exists;
            // otherwise userVintage keeps the constructor's value.
            if (queryBuilder.count() > 0L) {
                QueryBuilder wishlistQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                Property user_id = UserVintageDao.Properties.User_id;
                WhereCondition wishlistUserCondition = user_id.eq(CoreApplication.getUserId());

                WhereCondition[] queryConditions1 = new WhereCondition[2];
                Property vintage_id = UserVintageDao.Properties.Vintage_id;
                WhereCondition wishlistVintageCondition = vintage_id.eq(vintage.getId());

                queryConditions1[0] = wishlistVintageCondition;
                Property wishlisted_at = UserVintageDao.Properties.Wishlisted_at;
                WhereCondition wishlistedAtCondition = wishlisted_at.isNotNull();

                queryConditions1[1] = wishlistedAtCondition;
                wishlistQueryBuilder.where(wishlistUserCondition, queryConditions1);

                // Limiting to one result keeps unique() from throwing when the user has several
                // matching rows, since greenDAO's unique() fails on more than one result.
                wishlistQueryBuilder.limit(1);
                userVintage = (UserVintage) wishlistQueryBuilder.unique();
            }
            // If neither the query nor the constructor supplied a row, unchecking does nothing.
            if (userVintage != null) {
                new WishlistUpdater(userVintage).toggleWishlist();
            }

        }
    }


    public WishlistToggleListener(Vintage vintage, ShowImageActivity.ImageExtras owner,
                                  UserVintage userVintage) {
        this.vintage = vintage;
        this.owner = owner;
        this.userVintage = userVintage;
    }
}
