/*
 * Handles both buttons of the remove-item dialog built by RemoveFromCartClickListener. The
 * negative button marks the vintage as wishlisted in the local database, creating a record if none
 * exists, and queues AddToWishlistWorker; the positive button only sets removeOnly. Either way,
 * the item is then deleted through the API with CartRemoveCallback, or, when no CartView was
 * given, its vintage id is passed to the VintageIdListener.
 */
package app.feed;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.workers.AddToWishlistWorker;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.model2.UserIdHolder;
import app.network2.SessionManager;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.eventbus.EventBus;
import settings.NetworkUtils;
import soltator.database.DatabaseHelper;

public class RemoveFromCartDialogListener implements DialogInterface.OnClickListener {

    private final RemoveFromCartClickListener clickListener;

    public RemoveFromCartDialogListener(RemoveFromCartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // This blocks only when offline and a CartView exists. Without a CartView the choice goes
        // ahead offline, since the removal then makes no request.
        if (!NetworkUtils.isOnline() && this.clickListener.cartView != null) {
            CoreApplication.showNoInternetSnackbar(this.clickListener.activity);
        } else {
            // True when the item is only removed, without being moved to the wishlist.
            boolean removeOnly = false;
            switch (i) {
                // Negative button: every local record for this user and vintage gets the current
                // time as its wishlist date, and the first record is handed to the worker.
                case -2:
                    UserVintage userVintage = null;
                    QueryBuilder<UserVintage> query = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                    WhereCondition vintageCondition = UserVintageDao.Properties.Vintage_id.eq(this.clickListener.vintageId);
                    query.where(userCondition, new WhereCondition[]{vintageCondition});
                    List<UserVintage> userVintageList = query.list();
                    if (!userVintageList.isEmpty()) {
                        Iterator iterator = userVintageList.iterator();

                        while (iterator.hasNext()) {
                            UserVintage uv = (UserVintage) iterator.next();
                            uv.setWishlisted_at(new Date());
                            uv.update();
                        }

                        userVintage = userVintageList.get(0);
                    }

                    // With no local record, a new one is created, dated and saved, and its local
                    // id is posted on the EventBus as a UserIdHolder.
                    if (userVintage == null) {
                        userVintage = UserVintageUris.createForVintage(this.clickListener.vintageId);
                        userVintage.setWishlisted_at(new Date());
                        userVintage.update();
                        EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
                    }

                    AddToWishlistWorker.enqueueAddToWishlist(userVintage);
                    break;
                case -1:
                    removeOnly = true;
                    break;
                // Any other button index skips the wishlist step but still removes the item below,
                // with removeOnly false.
                default:
                    break;
            }
            if (this.clickListener.cartView != null) {
                FragmentActivity activity = this.clickListener.activity;
                CartBackend cart = this.clickListener.cart;
                CartItemBackend cartItem = this.clickListener.cartItem;
                this.clickListener.cartView.showProgress();
                // CartRemoveCallback receives removeOnly, which is true only for the positive
                // button.
                SessionManager.getInstance().getApi().deleteCartItem(cart.id, cartItem.id).enqueue(new CartRemoveCallback(activity, this.clickListener.cartView, removeOnly));
            } else {
                this.clickListener.listener.onVintageId(clickListener.vintageId);
            }
            dialogInterface.dismiss();
        }
    }
}
