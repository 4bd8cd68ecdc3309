/*
 * Binds one cart's items, followed by extra sold-out vintages, into RecyclerView rows. The row
 * count covers every cart item plus every id in vintageIds. getCartItemAt maps a position to a
 * cart item, valid ones first and invalid ones after; positions past the cart items fall to
 * vintageIds and are loaded from the local database. onBindViewHolder resets every view of the
 * recycled holder, then fills in prices, quantity, the sold-out or promo message and dimming. The
 * quantity picker opens QuantityPickerBottomSheetActivity with the tapped item and the whole cart,
 * and the remove control is wired through CartHelper with one dialog built in the constructor.
 */
package app.wine.list;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;
import com.soltator.views.TextUtils;

import app.feed.AnalyticsScreen;
import app.feed.CartHelper;
import app.feed.ImageUriResolver;
import app.listeners2.ClickHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import androidx.core.content.ContextCompat;
import soltator.database.DatabaseHelper;

import java.util.HashMap;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter {

    public final FragmentActivity activity;
    public final CartHelper.CartView listener;
    public final AnalyticsScreen viewMode;
    /**
     * Built once with only its title and passed to CartHelper for every row's overflow control, so
     * all rows share this single dialog instance.
     */
    public final AlertDialog detailsDialog;
    /**
     * Starts empty and is handed to CartHelper.showOtherMerchantsCount on each bind that calls it;
     * this class never reads or writes it.
     */
    public final HashMap<Long, Integer> positionByVintageId = new HashMap<>();
    /**
     * Ids shown as extra sold-out rows after all cart items; null counts as zero rows in
     * getItemCount.
     */
    public final List<Long> vintageIds;
    public final CartHelper.VintageIdListener clickCallback;
    /**
     * Not final, so the cart can be swapped from outside; the adapter then has to be notified,
     * because every position is worked out from cart.items.
     */
    public CartBackend cart;


    public CartAdapter(
        FragmentActivity activity,
        FragmentManager fragmentManager,
        CartHelper.CartView listener,
        CartBackend cart,
        AnalyticsScreen viewMode,
        List<Long> vintageIds,
        CartHelper.VintageIdListener clickCallback
    ) {
        this.activity = activity;
        this.listener = listener;
        this.cart = cart;
        this.viewMode = viewMode;
        final AlertDialog.Builder detailsDialogBuilder = new AlertDialog.Builder(activity);
        detailsDialogBuilder.setTitle(R.string.remove_wine_question_mark);
        this.detailsDialog = detailsDialogBuilder.create();
        this.vintageIds = vintageIds;
        this.clickCallback = clickCallback;
    }

    /**
     * Tints each view's drawable, as chosen by getDrawableOf, with cork_bright. mutate() gives the
     * drawable its own state first, so the tint does not spread to other views built from the same
     * drawable resource.
     */
    public final void tintDrawables(View... views) {
        for (View view : views) {
            getDrawableOf(view).mutate().setTint(ContextCompat.getColor(activity, R.color.cork_bright));
        }
    }

    /**
     * Maps an adapter position onto items in two passes: valid items first in list order, then
     * invalid ones. For items [A valid, B invalid, C valid], position 0 is A, 1 is C and 2 is B.
     * It returns null for a null list or a position at or past the list size, which
     * onBindViewHolder takes as a row from vintageIds.
     */
    public final CartItemBackend getCartItemAt(int position, List<CartItemBackend> items) {
        if (items != null) {
            int currentPosition = 0;

            for (CartItemBackend item : items) {
                if (item.valid) {
                    if (currentPosition == position) {
                        return item;
                    }
                    currentPosition++;
                }
            }

            // The second pass keeps counting from where the valid items stopped, so invalid items
            // take the positions after them.
            for (CartItemBackend item : items) {
                if (!item.valid) {
                    if (currentPosition == position) {
                        return item;
                    }
                    currentPosition++;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Counts every cart item, valid or not, plus every extra vintage id; with 3 cart items and
        // 2 ids the list has 5 rows.
        final int valid;
        if (cart != null && cart.items != null) {
            valid = cart.items.size();
        } else {
            valid = 0;
        }
        return valid + (vintageIds != null ? vintageIds.size() : 0);
    }

    /**
     * Prefers an ImageView's own image and falls back to the view's background for any other view
     * or for an ImageView with no image set.
     */
    public final Drawable getDrawableOf(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return ((ImageView) view).getDrawable();
        }
        return view.getBackground();
    }

    /**
     * Invalid rows are drawn at half opacity; passing true restores full opacity, which a recycled
     * holder needs after it showed an invalid row.
     */
    public final void setViewsAlpha(boolean fullOpacity, View... views) {
        for (View view : views) {
            view.setAlpha((fullOpacity ? 1.0f : 0.5f));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every view is reset first because holders are reused; without this a row could keep a
        // previous item's name, strike-through colour, visible info group or enabled picker.
        CartItemViewHolder viewHolder = (CartItemViewHolder) holder;
        viewHolder.bottleImage.setImageResource(R.drawable.thumbnail_placeholder);
        viewHolder.wineName.setText(null);
        viewHolder.wineryName.setText(null);
        viewHolder.offerPrice.setVisibility(View.GONE);
        viewHolder.winePrice.setText(null);
        viewHolder.winePrice.setVisibility(View.VISIBLE);
        viewHolder.perBottle.setVisibility(View.VISIBLE);
        viewHolder.winePrice.setTextColor(ContextCompat.getColor(activity, R.color.smoke));
        viewHolder.infoGroup.setVisibility(View.GONE);
        viewHolder.availableAt.setVisibility(View.GONE);
        viewHolder.quantityPicker.setEnabled(false);

        // Null here means the position lies past the cart items, and the else branch reads the row
        // from vintageIds instead.
        CartItemBackend item = getCartItemAt(position, cart.items);
        if (item != null) {
            CartHelper.setRemoveItemClickListener(
                activity,
                listener,
                detailsDialog,
                viewHolder.overflow,
                cart,
                item,
                item.vintage.getId(),
                null
            );

            if (item.vintage != null && item.vintage.image != null && item.vintage.image.variations != null) {
                // The label image is preferred, and the general image is the fallback when the
                // variations give no label URI.
                Uri imageUri = ImageUriResolver.getLabelUriFromVariations(item.vintage.image.variations);
                if (imageUri == null) {
                    imageUri = ImageUriResolver.getImageUriFromVariations(item.vintage.image.variations);
                }
                // Picasso loads asynchronously into the image view with rounded corners, fitted
                // and centre-cropped to its size, and shows the placeholder while loading and on
                // error.
                RequestCreator request = Picasso.get().load(imageUri);
                request.transform(PicassoHelper.transformationCornerRadiusFourteen);
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.thumbnail_placeholder);
                request.error(R.drawable.thumbnail_placeholder);
                request.into(viewHolder.bottleImage, null);
            }

            if (item.vintage != null) {
                viewHolder.wineName.setText(ImageUriResolver.getNameWithYearFromBackend(item.vintage));
                viewHolder.wineryName.setText(ImageUriResolver.getWineryNameFromBackend(item.vintage));
            }

            if (item.price != null && item.price.currency != null) {
                // A discount shows only when the former price is strictly higher. For amount 20
                // and discount_from_price 25, offerPrice shows 20 and winePrice shows 25 struck
                // through in the backdrop colour; equal prices take the else branch.
                if (item.price.discount_from_price != null  && (item.price.discount_from_price - item.price.amount > 0)) {
                    viewHolder.offerPrice.setText(
                        TextUtils.avgPriceFormatterWithZeroes(
                            item.price.amount,
                            item.price.currency,
                            CoreApplication.locale
                        )
                    );

                    viewHolder.winePrice.setText(
                        TextUtils.avgPriceFormatter(
                            item.price.discount_from_price,
                            item.price.currency,
                            CoreApplication.locale
                        )
                    );
                    viewHolder.offerPrice.setVisibility(View.VISIBLE);
                    viewHolder.winePrice.setPaintFlags(viewHolder.winePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.winePrice.setTextColor(ContextCompat.getColor(activity, R.color.smoke_backdrop));
                } else {
                    // Clears the strike-through a recycled holder may carry from a discounted row;
                    // the colour was already reset at the top.
                    viewHolder.winePrice.setPaintFlags(viewHolder.winePrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                    viewHolder.winePrice.setText(
                        TextUtils.avgPriceFormatterWithZeroes(
                            item.price.amount,
                            item.price.currency,
                            CoreApplication.locale
                        )
                    );
                }
            }

            // Invalid items always show 0 bottles, and so hide the close cross, whatever
            // bottle_count holds.
            int quantity = 0;
            if (item.valid) {
                quantity = item.bottle_count;
            }

            viewHolder.quantity.setText(String.valueOf(quantity));
            viewHolder.closeCross.setVisibility(quantity == 0 ? View.GONE : View.VISIBLE);

            // Sold-out items show the sold-out text in cork_bold and tint the picker, message and
            // arrow; valid items clear those tints, since a recycled holder may still carry them.
            if (!item.valid) {
                viewHolder.infoMessage.setText(R.string.sold_out_long);
                viewHolder.infoMessage.setTextColor(
                    ContextCompat.getColor(activity, R.color.cork_bold)
                );

                viewHolder.infoGroup.setVisibility(View.VISIBLE);
                tintDrawables(viewHolder.quantityPicker,viewHolder.infoMessage,viewHolder.arrowIcon);
            } else {
                for (View view : new View[]{
                    viewHolder.quantityPicker,
                    viewHolder.infoMessage,
                    viewHolder.arrowIcon}) {
                    getDrawableOf(view).setTintList(null);
                }
            }

            // Runs after the sold-out block and only for valid items, so the promo text and its
            // colour never overwrite a sold-out message.
            if (item.valid && !android.text.TextUtils.isEmpty(item.promo_message)) {
                viewHolder.infoMessage.setText(item.promo_message);
                viewHolder.infoMessage.setTextColor(
                    ContextCompat.getColor(activity, R.color.grapevine_bold)
                );

                viewHolder.infoGroup.setVisibility(View.VISIBLE);
            }

            // In the cart overview an invalid item shows no price at all; elsewhere CartHelper
            // fills availableAt and is given a callback that rebinds this position.
            if (!item.valid) {
                if (viewMode.equals(AnalyticsScreen.CART_OVERVIEW)) {
                    viewHolder.offerPrice.setVisibility(View.GONE);
                    viewHolder.winePrice.setVisibility(View.GONE);
                    viewHolder.perBottle.setVisibility(View.GONE);
                } else {
                    CartHelper.showOtherMerchantsCount(
                        activity,
                        viewHolder.availableAt,
                        item.vintage,
                        positionByVintageId,
                        () -> notifyItemChanged(position)
                    );
                }
            }

            // The picker was disabled during the reset and is enabled again here only for valid
            // items.
            viewHolder.quantityPicker.setEnabled(item.valid);

            setViewsAlpha(
                item.valid,
                viewHolder.bottleImage,
                viewHolder.wineName,
                viewHolder.winePrice,
                viewHolder.offerPrice,
                viewHolder.perBottle,
                viewHolder.quantityPicker
            );
        } else {
            // Cart items take positions 0 to size-1, so this subtracts the cart size: with 3 cart
            // items, position 4 becomes index 1 in vintageIds.
            int virtualPosition = position - (cart.items.size() - 1) - 1;
            Long vintageId = vintageIds.get(virtualPosition);

            // If the vintage is not in the local database, the row stays in its reset state with
            // the placeholder image and empty texts.
            Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
            if (vintage == null) {
                return;
            }

            // No cart or item exists for this row, so the remove control gets only the vintage id
            // and clickCallback.
            CartHelper.setRemoveItemClickListener(
                activity,
                null,
                detailsDialog,
                viewHolder.overflow,
                null,
                null,
                vintageId,
                clickCallback
            );

            RequestCreator request = Picasso.get().load(ImageUriResolver.getImageUri(vintage.getWineImage()));
            request.transform(PicassoHelper.transformationCornerRadiusFourteen);
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.error(R.drawable.thumbnail_placeholder);
            request.into(viewHolder.bottleImage, null);

            viewHolder.wineName.setText(ImageUriResolver.getNameWithYear(vintage));
            viewHolder.wineryName.setText(ImageUriResolver.getWineryName(vintage));
            // These rows always read as sold out: quantity 0, no close cross, the sold-out message
            // and tinted controls.
            viewHolder.quantity.setText(String.valueOf(0));
            viewHolder.closeCross.setVisibility(View.GONE);
            viewHolder.infoMessage.setText(R.string.sold_out_long);
            viewHolder.infoMessage.setTextColor(ContextCompat.getColor(activity, R.color.cork_bold));
            viewHolder.infoGroup.setVisibility(View.VISIBLE);
            tintDrawables(viewHolder.quantityPicker, viewHolder.infoMessage, viewHolder.arrowIcon);

            // winePrice and perBottle keep their reset visibility here even in the cart overview;
            // only the merchants lookup is skipped there.
            if (!viewMode.equals(AnalyticsScreen.CART_OVERVIEW)) {
                CartHelper.showOtherMerchantsCount(
                    activity,
                    viewHolder.availableAt,
                    vintage,
                    positionByVintageId,
                    () -> notifyItemChanged(position)
                );
            }

            // Always dimmed, since these rows never hold a cart item.
            setViewsAlpha(
                false,
                viewHolder.bottleImage,
                viewHolder.wineName,
                viewHolder.winePrice,
                viewHolder.offerPrice,
                viewHolder.perBottle,
                viewHolder.quantityPicker
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        CartItemViewHolder holder = new CartItemViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_buying_context_bottle,
                parent,
                false
            )
        );

        // One listener instance serves both the whole row and the availableAt text.
        View.OnClickListener callback = new ClickHandler(this, holder, 3);

        holder.itemView.setOnClickListener(callback);
        holder.availableAt.setOnClickListener(callback);

        // The quantity picker changes how many bottles of this item the cart holds (the picker
        // hands the new count to the cart on screen).
        holder.quantityPicker.setOnClickListener(view -> {
            // The position is read at tap time, because the holder may have been rebound to
            // another row since it was created. checkout_price is added only when the item has a
            // price.
            CartItemBackend item = getCartItemAt(holder.getAdapterPosition(), cart.items);
            Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
            intent.putExtra("vintage_id", item.vintage.getId());
            intent.putExtra("bottle_count", item.bottle_count);
            intent.putExtra("merchant", cart.merchant_id);
            intent.putExtra("show_change", true);
            intent.putExtra("ARG_CART_BACKEND", cart);
            intent.putExtra("cart_item_backend", item);
            if (item.price != null) {
                intent.putExtra("checkout_price", item.price);
            }
            activity.startActivity(intent);
        });

        return holder;
    }

    /**
     * Holds the row's views, looked up once per inflated layout so that binding does not search
     * the view tree again.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView quantityPicker;
        public final TextView wineryName;
        public final ImageView bottleImage;
        public final TextView wineName;
        public final TextView winePrice;
        public final TextView offerPrice;
        public final TextView perBottle;
        public final TextView quantity;
        public final TextView closeCross;
        public final ImageView overflow;
        public final TextView infoMessage;
        public final Group infoGroup;
        public final ImageView arrowIcon;
        public final TextView availableAt;

        public CartItemViewHolder(View itemView) {
            super(itemView);
            bottleImage = itemView.findViewById(R.id.perfect_bottle_image);
            wineName = itemView.findViewById(R.id.wine_name);
            wineryName = itemView.findViewById(R.id.winery_name);
            winePrice = itemView.findViewById(R.id.wine_price);
            offerPrice = itemView.findViewById(R.id.offer_price);
            perBottle = itemView.findViewById(R.id.per_bottle);
            quantity = itemView.findViewById(R.id.quantity);
            quantityPicker = itemView.findViewById(R.id.quantity_picker);
            closeCross = itemView.findViewById(R.id.close_cross);
            overflow = itemView.findViewById(R.id.overflow);
            infoMessage = itemView.findViewById(R.id.wine_info_message);
            infoGroup = itemView.findViewById(R.id.wine_info_group);
            arrowIcon = itemView.findViewById(R.id.rounded_arrow);
            availableAt = itemView.findViewById(R.id.available_at);
        }
    }
}
