/*
 * Shows purchase orders in a RecyclerView, optionally followed by one loading footer row. Each
 * order row is reset to blank before binding. It is then filled with the merchant logo and name,
 * order id, club marker, total and a nested list of purchased items, and
 * OrderHistoryHelper.bindOrderView finishes the row in short display mode. The long-press listener
 * reads the same orders field by holder position, so the list and hasLoadingFooter must stay in
 * step with the change notifications sent to the RecyclerView.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.OrderType;
import app.feed.ExploreResultsIntentBuilder;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.OrderHistoryOverviewFragment;
import com.soltator.elbevik.R;
import com.soltator.views.TextUtils;

import app.explore.DisplayMode;
import app.feed.ImageStyles;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.listeners2.ClickHandler;
import app.vintage.ui.OrderHistoryHelper;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final OrderHistoryOverviewFragment fragment;
    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;
    /**
     * Stored by reference from the constructor. Row positions 0 to size-1 map directly onto it.
     */
    public final List<PurchaseOrder> orders;

    /**
     * When true, one extra row after the last order shows the loading layout. Toggling it changes
     * getItemCount, so the RecyclerView must be notified.
     */
    public boolean hasLoadingFooter;

    public OrderHistoryAdapter(OrderHistoryOverviewFragment fragment, FragmentActivity activity, FragmentManager fragmentManager, List<PurchaseOrder> orders) {
        this.fragment = fragment;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        // With 3 orders and a footer this returns 4, and position 3 is the footer.
        return this.orders.size() + (hasLoadingFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1, the footer, is only ever the last position and only while the flag is set. Every
        // other position is type 0, an order.
        if (position == getItemCount() - 1 && hasLoadingFooter) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows carry no data, so binding is skipped for them.
        if (getItemViewType(position) != 1) {
            OrderHistoryViewHolder viewHolder = (OrderHistoryViewHolder) holder;
            // Every field is reset first because holders are recycled. Without this, a reused row
            // could keep the previous order's logo, texts or buttons.
            viewHolder.merchantLogo.setImageResource(R.drawable.thumbnail_placeholder_square);
            viewHolder.actionButton.setVisibility(View.GONE);
            viewHolder.vcButton.setVisibility(View.GONE);
            viewHolder.orderDateText.setText("");
            viewHolder.merchantNameText.setText("");
            viewHolder.orderNumberText.setText("");
            viewHolder.orderStatusText.setText("");
            viewHolder.totalAmountText.setText("");
            PurchaseOrder currentOrder = this.orders.get(position);

            // Clear out click listeners in case of recycling
            viewHolder.merchantLogo.setOnClickListener(null);
            viewHolder.merchantNameText.setOnClickListener(null);

            // With no merchant, the logo stays the placeholder, the name stays empty and no click
            // listener is attached.
            if (currentOrder.merchant != null) {
                // The logo loads only when the whole chain down to the medium square variant
                // exists. Placeholder and error use the same square drawable, so a failed load
                // looks like no logo.
                if (currentOrder.merchant.image != null && currentOrder.merchant.image.variations != null && currentOrder.merchant.image.variations.medium_square != null) {
                    RequestCreator imageRequest = Picasso.get().load(currentOrder.merchant.image.variations.medium_square);
                    imageRequest.placeholder(R.drawable.thumbnail_placeholder_square);
                    imageRequest.error(R.drawable.thumbnail_placeholder_square);
                    imageRequest.noFade();
                    imageRequest.fit();
                    imageRequest.centerCrop();
                    imageRequest.transform(ImageStyles.getTransformList());
                    imageRequest.into(viewHolder.merchantLogo, null);
                }
                viewHolder.merchantNameText.setText(currentOrder.merchant.getName());

                // Hidden merchants get no click target, so the listeners cleared above stay null.
                if (!currentOrder.merchant.hidden) {
                    // Logo and name share the same merchant click listener
                    View.OnClickListener merchantClickListener = view -> {
                        ExploreResultsIntentBuilder storefront = new ExploreResultsIntentBuilder(this.activity);
                        storefront.merchantId = currentOrder.merchant.getId();
                        storefront.openResults();
                    };
                    viewHolder.merchantLogo.setOnClickListener(merchantClickListener);
                    viewHolder.merchantNameText.setOnClickListener(merchantClickListener);
                }
            }

            viewHolder.orderNumberText.setText(this.activity.getString(R.string.order_id, currentOrder.id));

            // Only club orders show the club marker. Any other order type, including null, hides
            // it.
            viewHolder.ixdaTixText.setVisibility(OrderType.CLUB.equals(currentOrder.order_type) ? View.VISIBLE : View.GONE);

            // A new item adapter is built on every bind. Nested scrolling is disabled so the inner
            // list does not scroll on its own inside the outer one.
            PurchaseItemAdapter adapter = new PurchaseItemAdapter(this.activity, currentOrder.items);
            viewHolder.itemsRecycler.setNestedScrollingEnabled(false);
            viewHolder.itemsRecycler.setAdapter(adapter);

            // items_total_sum is dereferenced directly, so every order must carry a total.
            viewHolder.totalAmountText.setText(
                    TextUtils.avgPriceFormatterWithZeroes(
                            currentOrder.items_total_sum.doubleValue(),
                            currentOrder.currency_code,
                            CoreApplication.locale
                    )
            );

            // Bound per order on each bind, unlike the long-press listener, which is attached once
            // per holder in onCreateViewHolder.
            viewHolder.detailsContainer.setOnClickListener(new ClickHandler(this, currentOrder, 19));

            // Runs after all the direct field writes above, so nothing set earlier in this method
            // overwrites what the helper sets on the row view.
            OrderHistoryHelper.bindOrderView(
                    this.activity,
                    currentOrder,
                    false,
                    holder.itemView,
                    this.fragmentManager,
                    DisplayMode.SHORT
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the order row; any other type inflates the loading footer layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                viewType == 0 ? R.layout.order_history_overview_item : R.layout.order_history_results_loading,
                parent,
                false
        );
        // Both view types use the same holder class. Footer rows are never bound, so only order
        // rows have their fields read.
        OrderHistoryAdapter.OrderHistoryViewHolder holder = new OrderHistoryViewHolder(view);
        // Attached once per holder. Because it resolves the order from the holder's live position,
        // it needs no rebinding when the holder is recycled.
        holder.itemView.setOnLongClickListener(new CopyOrderIdLongClickListener(this, holder));
        return holder;
    }

    /**
     * Caches the row's child views once per inflated layout so binding avoids repeated lookups.
     */
    public static class OrderHistoryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView merchantLogo;
        public final TextView orderDateText;
        public final TextView merchantNameText;
        public final TextView orderNumberText;
        public final TextView orderStatusText;
        public final TextView totalAmountText;
        public final RecyclerView itemsRecycler;
        public final TextView actionButton;
        public final TextView vcButton;
        public final LinearLayout detailsContainer;
        public final TextView ixdaTixText;

        public OrderHistoryViewHolder(View itemView) {
            super(itemView);
            this.merchantLogo = itemView.findViewById(R.id.merchant_logo);
            ImageView orderStatusImage = itemView.findViewById(R.id.order_status_image);
            this.orderDateText = itemView.findViewById(R.id.order_history_date_text_view);
            this.merchantNameText = itemView.findViewById(R.id.merchant_name_text_view);
            this.orderNumberText = itemView.findViewById(R.id.order_number_text_view);
            this.itemsRecycler = itemView.findViewById(R.id.order_history_item_recycler_view);
            this.totalAmountText = itemView.findViewById(R.id.total_amount_text_view);
            this.orderStatusText = itemView.findViewById(R.id.order_status_text_view);
            this.actionButton = itemView.findViewById(R.id.action_button);
            this.vcButton = itemView.findViewById(R.id.vc_button);
            this.detailsContainer = itemView.findViewById(R.id.show_order_details_container);
            this.ixdaTixText = itemView.findViewById(R.id.wine_club);
        }
    }
}
