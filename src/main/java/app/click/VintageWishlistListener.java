/*
 * Handles the wishlist toggle on a vintage screen. Checking adds the vintage through
 * WishlistUpdater and records an analytics event; unchecking toggles the current user's wishlisted
 * row for this vintage from the local greenDAO store, or else the row passed to the constructor.
 */
package app.click;

import com.soltator.CoreApplication;
import android.widget.CompoundButton;

import analytics.Analytics;
import app.feed.WishlistUpdater;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.VintageBaseFragment;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.database.DatabaseHelper;

public final class VintageWishlistListener implements CompoundButton.OnCheckedChangeListener {
    public final VintageBaseFragment fragment;
    public final Vintage vintage;
    public final UserVintage userVintage;

    public VintageWishlistListener(VintageBaseFragment vintageBaseFragment, Vintage vintage, UserVintage userVintage) {
        this.fragment = vintageBaseFragment;
        this.vintage = vintage;
        this.userVintage = userVintage;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        VintageBaseFragment vintageBaseFragment = this.fragment;
        Vintage vintage = this.vintage;
        UserVintage userVintage = this.userVintage;
        if (isChecked) {
            // Adding passes the vintage, the image model's source and true, not a user row.
            new WishlistUpdater(vintage, vintageBaseFragment.imageModel.source, true).toggleWishlist();
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_TO_WISHLIST);
        } else {
            // Prefers the stored wishlist entry of this vintage when one exists.
            QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            // Matches rows for the current user id, this vintage id and a non-null wishlist time.
            queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(vintage.getId()), UserVintageDao.Properties.Wishlisted_at.isNotNull()});
            // The first query only counts; a count of 0 keeps the constructor's row.
            if (queryBuilder.count() > 0) {
                QueryBuilder singleRowQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                singleRowQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(vintage.getId()), UserVintageDao.Properties.Wishlisted_at.isNotNull()});
                // Needed because greenDAO's unique() throws when more than one row matches; with
                // it, one of several matching rows is taken.
                singleRowQuery.limit(1);
                userVintage = (UserVintage) singleRowQuery.unique();
            }
            // With no stored row and none passed in, unchecking does nothing.
            if (userVintage != null) {
                new WishlistUpdater(userVintage).toggleWishlist();
            }
        }
    }
}
