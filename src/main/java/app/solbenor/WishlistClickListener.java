/*
 * Toggles the displayed vintage on or off the current user's wishlist from a debounced button
 * click, taking the button's checked state as the current status. To remove, it looks up the
 * user's wishlisted entry in the local database and hands that entry to WishlistUpdater. To add,
 * it hands the vintage itself to WishlistUpdater. Both branches update the button's check and text
 * right away, and the action is tracked as Add or Remove.
 */
package app.solbenor;

import com.soltator.CoreApplication;
import android.view.View;

import analytics.Analytics;
import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import org.greenrobot.greendao.Property;
import soltator.database.DatabaseHelper;
import app.feed.WishlistUpdater;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.web.app.R;

public class WishlistClickListener extends DebouncedClickListener {
    public final VintageDetailsAdapter owner;
    public final VintageDetailsAdapter.ViewHolder holder;

    public WishlistClickListener(VintageDetailsAdapter owner, long intervalMillis, VintageDetailsAdapter.ViewHolder holder) {
        super(intervalMillis);

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View view) {
        boolean add;
        // if currently wishlisted - remove from wishlist
        if (holder.wishButton.isChecked()) {
            // Starts from the adapter's entry and is replaced only when the database holds a
            // wishlisted row.
            UserVintage userVintage = owner.userVintage;
            // Counts rows that match the current user and this vintage and have a non-null
            // wishlisted time, to see whether a stored wishlisted entry exists.
            QueryBuilder countQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
            Property userIdProperty = UserVintageDao.Properties.User_id;
            WhereCondition userCondition = userIdProperty.eq(CoreApplication.getUserId());
            WhereCondition[] conditions = new WhereCondition[2];
            Property vintageIdProperty = UserVintageDao.Properties.Vintage_id;
            conditions[0] = vintageIdProperty.eq(owner.vintage.getId());
            Property wishlistedAtProperty = UserVintageDao.Properties.Wishlisted_at;
            conditions[1] = wishlistedAtProperty.isNotNull();
            countQuery.where(userCondition, conditions);
            if (countQuery.count() > 0) {
                // The same conditions are rebuilt for the lookup. It is limited to one row, so
                // unique() gets a single entry even if several match.
                QueryBuilder lookupQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition lookupUserCondition = userIdProperty.eq(CoreApplication.getUserId());
                WhereCondition[] lookupConditions = {vintageIdProperty.eq(owner.vintage.getId()), wishlistedAtProperty.isNotNull()};
                lookupQuery.where(lookupUserCondition, lookupConditions);
                lookupQuery.limit(1);
                userVintage = (UserVintage) lookupQuery.unique();
            }

            // With no entry at all, nothing is written, but the button is still unchecked below.
            if (userVintage != null) {
                new WishlistUpdater(userVintage).toggleWishlist();
            }
            add = false;

            // The button changes without waiting for any result from the wishlist update.
            holder.wishButton.setChecked(false);
            holder.wishButton.setText(R.string.wishlist);
        } else {
            add = true;

            new WishlistUpdater(owner.vintage, null, true).toggleWishlist();

            holder.wishButton.setChecked(true);
            holder.wishButton.setText(R.string.wish_listed);
        }
        // The event property is "Add" when the button was unchecked before the click, and "Remove"
        // otherwise.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_TO_WISHLIST, "Action", add ? "Add" : "Remove");
    }
}
