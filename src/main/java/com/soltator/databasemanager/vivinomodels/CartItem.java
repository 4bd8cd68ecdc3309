package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;
import com.google.gson.reflect.TypeToken;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import java.math.BigDecimal;
import java.util.ArrayList;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CART_ITEM".
 */
public class CartItem {

    private Long local_id;
    private Long cartId;
    private long id;
    private long price_id;
    private boolean valid;
    private String invalid_message;
    private Uri seen_image;
    private long seen_vintage_id;
    private CheckoutPriceBackend price;
    private Long vintage_id;
    private int increment;
    private int bottle_count;
    private long bottle_type_id;
    private int minimum_bottle_count;
    private BigDecimal subtotal_amount;
    private String promo_message;
    private ArrayList<Object> other_sizes;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CartItemDao myDao;

    public CartItem() {
    }

    public CartItem(Long local_id) {
        this.local_id = local_id;
    }

    public CartItem(Long local_id, long id, long price_id, boolean valid, String invalid_message, Uri seen_image, long seen_vintage_id, CheckoutPriceBackend price, Long vintage_id, int increment, int bottle_count, long bottle_type_id, int minimum_bottle_count, BigDecimal subtotal_amount, String promo_message, ArrayList other_sizes) {
        this.local_id = local_id;
        this.id = id;
        this.price_id = price_id;
        this.valid = valid;
        this.invalid_message = invalid_message;
        this.seen_image = seen_image;
        this.seen_vintage_id = seen_vintage_id;
        this.price = price;
        this.vintage_id = vintage_id;
        this.increment = increment;
        this.bottle_count = bottle_count;
        this.bottle_type_id = bottle_type_id;
        this.minimum_bottle_count = minimum_bottle_count;
        this.subtotal_amount = subtotal_amount;
        this.promo_message = promo_message;
        this.other_sizes = other_sizes;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCartItemDao() : null;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public Long getCartId() {
        return cartId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPrice_id() {
        return price_id;
    }

    public void setPrice_id(long price_id) {
        this.price_id = price_id;
    }

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getInvalid_message() {
        return invalid_message;
    }

    public void setInvalid_message(String invalid_message) {
        this.invalid_message = invalid_message;
    }

    public Uri getSeen_image() {
        return seen_image;
    }

    public void setSeen_image(Uri seen_image) {
        this.seen_image = seen_image;
    }

    public long getSeen_vintage_id() {
        return seen_vintage_id;
    }

    public void setSeen_vintage_id(long seen_vintage_id) {
        this.seen_vintage_id = seen_vintage_id;
    }

    public CheckoutPriceBackend getPrice() {
        return price;
    }

    public void setPrice(CheckoutPriceBackend price) {
        this.price = price;
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }

    public int getBottle_count() {
        return bottle_count;
    }

    public void setBottle_count(int bottle_count) {
        this.bottle_count = bottle_count;
    }

    public long getBottle_type_id() {
        return bottle_type_id;
    }

    public void setBottle_type_id(long bottle_type_id) {
        this.bottle_type_id = bottle_type_id;
    }

    public int getMinimum_bottle_count() {
        return minimum_bottle_count;
    }

    public void setMinimum_bottle_count(int minimum_bottle_count) {
        this.minimum_bottle_count = minimum_bottle_count;
    }

    public BigDecimal getSubtotal_amount() {
        return subtotal_amount;
    }

    public void setSubtotal_amount(BigDecimal subtotal_amount) {
        this.subtotal_amount = subtotal_amount;
    }

    public String getPromo_message() {
        return promo_message;
    }

    public void setPromo_message(String promo_message) {
        this.promo_message = promo_message;
    }

    public ArrayList<Object> getOther_sizes() {
        return other_sizes;
    }

    public void setOther_sizes(ArrayList<Object> other_sizes) {
        this.other_sizes = other_sizes;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
