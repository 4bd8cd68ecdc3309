/*
 * Keeps the user's shopping carts in a static in-memory list and mirrors them into the local cart
 * and cart-item tables. refreshCarts fetches every cart from the server, rewrites both tables
 * inside one transaction through storeCart, then hands the list to replaceCarts. replaceCarts
 * swaps in the list, saves each item's vintage and each cart's merchant, and posts the total
 * bottle count on the default EventBus. updateCart and removeCart keep the list and the tables in
 * step for a single cart. The synchronized static methods share the class lock while they read or
 * change the list. The class also starts background cart tasks and opens cart screens.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Cart;
import com.soltator.databasemanager.vivinomodels.CartDao;
import com.soltator.databasemanager.vivinomodels.CartItem;
import com.soltator.databasemanager.vivinomodels.CartItemDao;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import org.greenrobot.eventbus.EventBus;
import app.checkout2.SubscriptionTask;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.model2.PositionHolder;
import app.network2.SessionManager;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CartManager {
    /**
     * replaceCarts assigns a new list rather than refilling this one, so a reference read earlier
     * keeps pointing at the old list.
     */
    public static ArrayList<CartBackend> carts = new ArrayList<>();
    public static Map<Long, List<String>> messagesByCartId = new HashMap<>();

    /**
     * Orders carts with the most recently updated first; carts without an update time go last.
     */
    public static final Comparator<CartBackend> CART_COMPARATOR = new Comparator<CartBackend>() {
        @Override
        public int compare(CartBackend first, CartBackend second) {
            // If either time is missing, a missing time sorts after a present one. With first null
            // and second set the result is 1, so first goes later. With first set and second null
            // the result is -1. With both null the result is 0.
            if (first.updated_at == null || second.updated_at == null) {
                return first.updated_at == null ? (second.updated_at == null ? 0 : 1) : -1;
            }
            // The operands are swapped to give newest first: a cart updated on day 5 compared with
            // one updated on day 3 yields a negative result, so it comes first.
            return second.updated_at.compareTo(first.updated_at);
        }
    };

    /**
     * Remove a cart from the database
     *
     * @param cartId id of cart
     */
    public static void deleteCart(long cartId) {
        // The cart row is removed by primary key, then every item whose CartId matches is deleted
        // by a bulk query, so no item row is left without its cart.
        DatabaseHelper.getCartDao2().deleteByKey(cartId);
        QueryBuilder queryBuilder = DatabaseHelper.getCartItemDao2().queryBuilder();
        queryBuilder.where(CartItemDao.Properties.CartId.eq(cartId));
        // The bulk delete leaves entities already loaded by the DAO session in its identity scope.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Sums the bottle counts of all carts stored in the database.
     *
     * @return the total bottle count
     */
    public synchronized static int getTotalBottleCount() {
        SQLiteDatabase db = DatabaseHelper.getInstance().db;

        // SUM runs over every row of CART, not only the carts in the in-memory list.
        String sql = "SELECT SUM(" + CartDao.Properties.TotalBottleCount.columnName + ") from CART";
        long count = DatabaseUtils.longForQuery(db, sql, null);
        // The long sum is narrowed to int before it is returned.
        return (int) count;

    }

    /**
     * Scans the in-memory list by id and stops at the first match. It never returns null: an
     * unknown id gives a fresh, empty CartBackend.
     */
    public synchronized static CartBackend getCartById(long cartId) {
        CartBackend cartReturn = null;
        for (int i = 0; i < carts.size(); i++) {
            CartBackend cartBackend = carts.get(i);
            if (cartBackend.id == cartId) {
                cartReturn = cartBackend;
                break;
            }
        }

        if (cartReturn == null) {
            cartReturn = new CartBackend();
        }
        return cartReturn;
    }

    /**
     * Unlike getCartById, this returns null when no cart has the merchant id. Otherwise it returns
     * the first match in list order.
     */
    public synchronized static CartBackend getCartByMerchantId(long merchant_id) {
        CartBackend cartReturn = null;
        for (CartBackend cartBackend : carts) {
            if (cartBackend.merchant_id == merchant_id) {
                cartReturn = cartBackend;
                break;
            }
        }
        return cartReturn;
    }

    public synchronized static int getCartCount() {
        return carts.size();
    }

    /**
     * Loads the carts from the server and stores them locally.
     */
    public static void refreshCarts(final RefreshCallback callback) {
        // Only the enqueue call is inside the try, so these catches see failures raised while
        // building or queuing the request, not failures raised inside the callbacks.
        try {
            SessionManager.getInstance().getApi().getCarts().enqueue(new Callback<ArrayList<CartBackend>>() {
                @Override
                public void onFailure(Call<ArrayList<CartBackend>> call, Throwable t) {
                    if (callback != null) {
                        callback.onRefreshed();
                    }
                }

                @Override
                public void onResponse(Call<ArrayList<CartBackend>> call, Response<ArrayList<CartBackend>> returnData) {
                    if(returnData.isSuccessful() && returnData.body() != null) {
                        try {
                            // All item rows, then all cart rows, are wiped before the server carts
                            // are written, so the tables end up holding exactly the response. If
                            // storeCart throws, setTransactionSuccessful is skipped and
                            // endTransaction still runs from the finally block.
                            DatabaseHelper.beginTransaction();
                            //store in DB
                            DatabaseHelper.getCartItemDao2().deleteAll();
                            DatabaseHelper.getCartDao2().deleteAll();

                            for (CartBackend cart : returnData.body()) {
                                storeCart(cart);
                            }
                            DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }

                        // This runs after the tables are written, because replaceCarts posts a
                        // bottle count that it reads from the CART table.
                        replaceCarts(returnData.body());

                        if (callback != null) {
                            callback.onRefreshed();
                        }
                    } else if (!returnData.isSuccessful()) {
                        if (callback != null) {
                            callback.onRefreshed();
                        }
                    }
                }
            });

        } catch (Exception e){
            e.toString();
            CoreApplication.instance.logException(e);
        }catch (Error e){
            e.toString();
            CoreApplication.instance.logException(e);
        }
    }

    /**
     * Each call starts a new thread that runs a SubscriptionTask with the ship-to string, activity
     * and callback.
     */
    public static void runInBackground(Activity activity, String shipTo, CartManager.AddressCallback callback) {
        //call server on background thread
        Thread t = new Thread(new SubscriptionTask(shipTo, activity, callback, 3));
        t.start();
    }

    public static void openCartTab(Context context) {
        Intent intent = new Intent();
        // The activity is named by class name string. The show_tab extra of 1 is read by that
        // activity.
        intent.setClassName(context, "com.soltator.activities.MainActivity");
        intent.putExtra("show_tab", 1);
        context.startActivity(intent);
    }

    /**
     * A cart counts only when its merchant is present and the merchant's status equals 3.
     */
    public static boolean hasActiveMerchant(CartBackend cart) {
        return cart.merchant != null && cart.merchant.getStatus() == 3;
    }

    /**
     * The database rows are deleted before the list entry. A cart id that is not in the list still
     * has its rows deleted.
     */
    public synchronized static void removeCart(long cartId) {
        deleteCart(cartId);
        for (int i = 0; i < carts.size(); i++) {
            CartBackend cartBackend = carts.get(i);
            if (cartBackend.id == cartId) {
                carts.remove(i);
                break;
            }
        }
    }

    /**
     * Has no transaction of its own: refreshCarts wraps its calls in one, while updateCart calls
     * it directly.
     */
    public static void storeCart(CartBackend cart) {
        if (cart.items != null) {
            for (CartItemBackend cartItemBackend : cart.items) {
                // An item without a vintage is stored without a vintage id.
                if (cartItemBackend.vintage != null) {
                    ImageUriResolver.saveVintageBackend(cartItemBackend.vintage, false);
                }
                // The item is written with a null first argument. Its vintage id is taken from the
                // nested vintage, and other_sizes is copied into a new list so the entity does not
                // share the backend's list.
                CartItem cartItem = new CartItem(null,
                        cartItemBackend.id,
                        cartItemBackend.price_id,
                        cartItemBackend.valid,
                        cartItemBackend.invalid_message,
                        cartItemBackend.seen_image != null ? Uri.parse(cartItemBackend.seen_image) : null,
                        cartItemBackend.seen_vintage_id,
                        cartItemBackend.price,
                        cartItemBackend.vintage != null ? cartItemBackend.vintage.getId() : null,
                        cartItemBackend.increment,
                        cartItemBackend.bottle_count,
                        cartItemBackend.bottle_type_id,
                        cartItemBackend.minimum_bottle_count,
                        cartItemBackend.subtotal_amount,
                        cartItemBackend.promo_message,
                        cartItemBackend.other_sizes != null ? new ArrayList<>(cartItemBackend.other_sizes) : null
                );
                DatabaseHelper.getCartItemDao2().insertOrReplace(cartItem);
            }
        }
        // shipping_amount, tax_amount, subtotal_amount and total_amount are unboxed directly, so
        // they must be non-null. The two ice-pack amounts may be null and are stored as null.
        Cart cartEntity = new Cart(
                cart.id,
                cart.user_key,
                cart.merchant_id,
                cart.currency,
                cart.shipping_message,
                cart.shipping_country,
                cart.shipping_state,
                cart.shipping_zip,
                cart.shipping_amount.floatValue(),
                cart.tax_amount.floatValue(),
                cart.subtotal_amount.floatValue(),
                cart.total_amount.floatValue(),
                cart.total_bottle_count,
                cart.valid,
                cart.invalid_message,
                cart.invalid_code,
                cart.created_at,
                cart.updated_at,
                cart.purchase_order_id,
                cart.ice_pack,
                cart.ice_pack_amount != null ? cart.ice_pack_amount.floatValue() : null,
                cart.ice_pack_option_amount != null? cart.ice_pack_option_amount.floatValue(): null,
                cart.carrier_service_details,
                cart.carrier_service_system_id,
                cart.coupon_discount
        );
        DatabaseHelper.getCartDao2().insertOrReplace(cartEntity);
    }

    /**
     * Put backend-carts together with the database.
     */
    public synchronized static void replaceCarts(ArrayList<CartBackend> cartsBackend) {

        // The same list object becomes the shared carts. The bottle count posted next comes from
        // the database, not from this list.
        carts = cartsBackend;
        //Post the updated bottle count
        EventBus.getDefault().post(new PositionHolder(getTotalBottleCount()));

        //If new carts are set, save everything in DB
        if (cartsBackend != null) {
            // Vintage and merchant saves for all carts are grouped into one non-exclusive
            // transaction. A null argument skips this block, but the list and the count event are
            // already set.
            DatabaseHelper.beginNonExclusiveTransaction();
            for (int i = 0; i < cartsBackend.size(); i++) {
                CartBackend cart = cartsBackend.get(i);

                if (cart.items != null) {
                    // This rewrites seen_image on the backend item objects in place, so the shared
                    // list holds the stripped form.
                    resolveSeenImages(cart);
                    //Store vintages
                    for (CartItemBackend cartItem : cart.items) {
                        VintageBackend vintageBackend = cartItem.vintage;
                        if (vintageBackend != null) {
                            ImageUriResolver.saveVintageBackend(vintageBackend, false);
                        }
                    }
                }

                //Store merchant info
                MerchantBackend merchantBackend = cart.merchant;
                if (merchantBackend != null) {
                    MerchantStore.saveMerchant(merchantBackend);
                }
            }
            DatabaseHelper.setTransactionSuccessful();
            DatabaseHelper.endTransaction();
        }
    }

    public static void sortCarts() {
        // Sorts the shared list in place, newest update first, as CART_COMPARATOR defines.
        Collections.sort(carts, CART_COMPARATOR);
    }

    /**
     * Reduces the seen image of every cart item to the form kept locally.
     *
     * @param cart the cart whose items are updated
     */
    public static void resolveSeenImages(CartBackend cart) {
        // Null carts, carts without items and empty item lists are left untouched. Items without a
        // seen image keep null.
        if (cart != null && cart.items != null && !cart.items.isEmpty()) {
            for (CartItemBackend cartItem : cart.items) {
                if (cartItem.seen_image != null) {
                    cartItem.seen_image = ImageUrlHelper.stripToPath(cartItem.seen_image);
                }
            }
        }
    }

    /**
     * The cart's images are stripped first, so both the list and the stored item rows get the
     * reduced form. A cart with a known id replaces the list entry at its position; a new id is
     * appended at the end.
     */
    public synchronized static void updateCart(CartBackend cart) {
        resolveSeenImages(cart);
        boolean exsistingCart = false;
        for (int i = 0; i < carts.size(); i++) {
            CartBackend cartBackend = carts.get(i);
            if (cartBackend.id == cart.id) {
                exsistingCart = true;
                carts.set(i, cart);
                break;
            }
        }

        if (!exsistingCart) {
            carts.add(cart);
        }
        //remove previous cart together with its items
        deleteCart(cart.id);

        //store in DB
        storeCart(cart);

        // The old cart and its items were deleted before storeCart. Items dropped from the cart
        // therefore leave no rows behind, and the count posted here already includes the new rows.
        EventBus.getDefault().post(new PositionHolder(getTotalBottleCount()));
    }

    /**
     * Runs a CartUpdateRunnable on a new thread, passing the ship-to, the cart, the chosen field
     * type and value, and whether the change comes from profile editing.
     */
    public static void startShipToUpdate(Activity activity, ShipTo shipTo, CartBackend mainCart, String type, String value, boolean fromEditProfile, CartManager.CartCallback callback) {
        //call server on background thread
        Thread t = new Thread(new CartUpdateRunnable(shipTo, mainCart, activity, callback, shipTo, value, type, fromEditProfile));
        t.start();
    }

    public static void startPromoRequest(Activity activity, String promoCode, String cartType, String id, ItemsCallback callback) {
        // Runs a CartShippingUpdater with the promo code on a new thread. Results come back
        // through the ItemsCallback, whose maps are keyed by Long ids.
        Thread t = new Thread(new CartShippingUpdater(id, promoCode, cartType, activity, callback));
        t.start();
    }

    public static void startBulkUpdate(Activity activity, String type, String value, String cartType, String valueDesc, ResultCallback callback) {
        //call server on background thread
        Thread t = new Thread(new BackgroundTask(value, cartType, type, valueDesc, activity, callback, 0));
        t.start();
    }

    /**
     * Cart updates report either the updated cart or an error code with its message.
     */
    public interface CartCallback {
        void onCartUpdated(CartBackend cart);

        void onCartError(String errorCode, String errorMessage);
    }

    public interface ItemsCallback {
        void onItemsUpdated(Map<Long, Boolean> messages);

        void onItemsError(Map<Long, Boolean> messages, String type, String errorMessage);
    }

    public interface ResultCallback {
        void onFailure(String type, String errorMessage);

        void onSuccess();
    }

    public interface AddressCallback {
        void onAddressFormat(AddressFormat addressFormat);

        void onAddressError(String errorCode, String errorMessage);
    }

    public interface RefreshCallback {
        void onRefreshed();
    }

    public interface CartSyncListener {
        void onError(String code, String reason);
    }

}
