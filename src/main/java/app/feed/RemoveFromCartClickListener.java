/*
 * Opens the remove-item dialog for one cart item when clicked. On each click it attaches a Remove
 * button and a Move to wishlist button, both handled by one RemoveFromCartDialogListener that
 * reads this object's fields. It then looks up the user's local UserVintage record for the vintage
 * and shows the dialog, hiding the wishlist button when that record is already wishlisted.
 */
package app.feed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.R;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.database.DatabaseHelper;
import com.soltator.CoreApplication;

public class RemoveFromCartClickListener implements View.OnClickListener {

    /**
     * The fields are public so that RemoveFromCartDialogListener can read the cart, item, view and
     * listener when a button is pressed; cartView may be null.
     */
    public final CartHelper.CartView cartView;
    public final long vintageId;
    public final FragmentActivity activity;
    public final CartBackend cart;
    public final CartItemBackend cartItem;
    public final CartHelper.VintageIdListener listener;
    public final AlertDialog dialog;

    public RemoveFromCartClickListener(CartHelper.CartView cartView, long vintageId, FragmentActivity fragmentActivity, CartBackend cart, CartItemBackend cartItem, CartHelper.VintageIdListener listener, AlertDialog dialog) {
        this.cartView = cartView;
        this.vintageId = vintageId;
        this.activity = fragmentActivity;
        this.cart = cart;
        this.cartItem = cartItem;
        this.listener = listener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        DialogInterface.OnClickListener listener = new RemoveFromCartDialogListener(this);

        AlertDialog alertDialog = this.dialog;
        String remove = this.activity.getString(R.string.remove);
        // BUTTON1 is the positive button (-1), which the dialog listener treats as remove only.
        alertDialog.setButton(DialogInterface.BUTTON1, remove, listener);

        AlertDialog alertDialog2 = this.dialog;
        String move_to_wishlist = this.activity.getString(R.string.move_to_wishlist);
        // BUTTON2 is the negative button (-2), which the dialog listener treats as move to
        // wishlist.
        alertDialog2.setButton(DialogInterface.BUTTON2, move_to_wishlist, listener);

        QueryBuilder<UserVintage> query = DatabaseHelper.getUserVintageDao2().queryBuilder();
        WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
        WhereCondition vintageCondition = UserVintageDao.Properties.Vintage_id.eq(this.vintageId);
        query.where(userCondition, new WhereCondition[]{vintageCondition});
        List<UserVintage> list = query.list();
        // The wishlist button is hidden when the user's vintage exists and is already wishlisted.
        int wishlistButtonVisibility = View.VISIBLE;
        // A local record with a wishlist date hides the button. With no record,
        // or one not yet wishlisted, the button stays visible.
        if ((list != null) && (list.isEmpty() == false) && (list.get(0).getWishlisted_at() != null))
            wishlistButtonVisibility = View.GONE;

        // A dialog that is already showing is left as it is.
        if (!this.dialog.isShowing()) {
            final int visibility = wishlistButtonVisibility;
            // AlertDialog creates its buttons when it is shown, so the wishlist button's
            // visibility is set in the show listener rather than before show.
            this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialogInterface) {
                    Button button = RemoveFromCartClickListener.this.dialog.getButton(DialogInterface.BUTTON2);
                    button.setVisibility(visibility);
                }
            });
            this.dialog.show();
        }
    }

}
