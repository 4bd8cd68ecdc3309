package app.listeners2;

import android.widget.CompoundButton;

import com.soltator.activities.ShowImageActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;

import app.feed.WishlistUpdater;
import soltator.database.DatabaseHelper;

/**
 * Turns the wishlist checkbox state into a wishlist add or removal for one vintage.
 */
public final class WishlistToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Vintage vintage;
    public final UserVintage userVintage;
    public final ShowImageActivity.ImageExtras owner;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Vintage vintage = this.vintage;
        ShowImageActivity.ImageExtras extras = this.owner;
        UserVintage userVintage = this.userVintage;

        final int DEFAULT_FLAGS = ShowImageActivity.DEFAULT_FLAGS;

        // Checking always adds through the shop-aware updater, using the shop id from the image
        // extras.
        if (isChecked) {
            new WishlistUpdater(vintage, extras.shopId, true).toggleWishlist();

        } else {
            // Unchecking first counts rows matching user, vintage and wishlisted-at conditions
            // before loading one.
            l00.i_2 queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            g00.e_2 userIdProperty = UserVintageDao.Properties.User_id;
            l00.k_2 userCondition = androidx.activity.result.d_2.g(userIdProperty);

            l00.k_2[] queryConditions = new l00.k_2[2];
            g00.e_2 vintageId = UserVintageDao.Properties.Vintage_id;
            l00.k_2 vintageCondition = android.support.v4.media.e_2.f(vintage, vintageId);
            queryConditions[0] = vintageCondition;

            g00.e_2 property = UserVintageDao.Properties.Wishlisted_at;
            l00.k_2 wishlistedCondition = property.e();
            queryConditions[1] = wishlistedCondition;

            queryBuilder.a.a(userCondition, queryConditions);
            // The stored row is fetched only when the count is positive; otherwise the row passed
            // to the constructor is kept.
            if (queryBuilder.f() > 0L) {
                l00.i_2 wishlistQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                g00.e_2 user_id = UserVintageDao.Properties.User_id;
                l00.k_2 wishlistUserCondition = androidx.activity.result.d_2.g(user_id);

                l00.k_2[] queryConditions1 = new l00.k_2[2];
                g00.e_2 vintage_id = UserVintageDao.Properties.Vintage_id;
                l00.k_2 wishlistVintageCondition = android.support.v4.media.e_2.f(vintage, vintage_id);

                queryConditions1[0] = wishlistVintageCondition;
                g00.e_2 wishlisted_at = UserVintageDao.Properties.Wishlisted_at;
                l00.k_2 wishlistedAtCondition = wishlisted_at.e();

                queryConditions1[1] = wishlistedAtCondition;
                wishlistQueryBuilder.a.a(wishlistUserCondition, queryConditions1);

                // Limits the result to one row so the single-result call returns at most one
                // entry.
                wishlistQueryBuilder.j(1);
                userVintage = (UserVintage) wishlistQueryBuilder.p();
            }
            // With no stored match and no row given, unchecking does nothing.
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
