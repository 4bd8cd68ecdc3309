/*
 * Adapts a purchased item to the cart summary item interface so it can be listed like other cart
 * entries. Count and vintage come straight from the item. The item always reports itself valid and
 * never discounted. The subtotal depends on the includeTotal flag, which is fixed at construction.
 */
package app.feed;

import app.feed.CartHelper.CartSummaryData.CartItemSummary;
import app.feed.CartHelper.CartSummaryView;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseItemWrapper implements CartItemSummary {
    public final PurchaseItem item;
    public final boolean includeTotal;
    public final Currency currency;

    public PurchaseItemWrapper(CartSummaryView cartPresenter, PurchaseItem item, boolean includeTotal, Currency currency) {
        this.item = item; this.includeTotal = includeTotal; this.currency = currency;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getItemCount() {
        return item.bottleCount;
    }

    @Override
    public boolean isDiscounted() {
        return false;
    }

    @Override
    public VintageBackend getVintage() {
        return item.vintage;
    }

    @Override
    public BigDecimal getSubtotalAmount() {
        // With includeTotal false the subtotal is recomputed, e.g. unit_price 12.50 × unit_count 3
        // = 37.50; unit_count is a separate field from the bottleCount reported above.
        return includeTotal ? this.item.total_amount : item.unit_price.multiply(BigDecimal.valueOf(item.unit_count));
    }

    @Override
    public BigDecimal getDiscountFromAmount() {
        return null;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }
}
