/*
 * Binds a one-row section from a single card layout. onCreateViewHolder inflates the card once per
 * holder and gives four of its action views a click listener that holds this binder and an integer
 * code. onBindViewHolder restores the title colours, hides every view and then calls the
 * subclass's bindActions, which chooses what to show. bindMessage lets a subclass show a title and
 * message with its own colours. The item, activity and callback are fixed at construction, but the
 * subscription info can be reassigned later.
 */
package app.market;

import sections.SectionHost;
import sections.SectionAdapter;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;

import adapters.ClubSubscriptionSections;
import app.click.ActionClickListener;
import app.feed.SwitchingClickListener;
import app.market.handlers.ActionClickListener2;
import app.market.handlers.MultiActionClickListener;

abstract public class IxdaTixBinder extends SectionAdapter {
    public final IxdaTix ixdaTix;
    public final AppCompatActivity activity;
    /**
     * Not final, unlike the other fields, so it can be reassigned after the binder is built.
     */
    public IxdaTixSubscriptionInfo subscriptionInfo;
    public final ClubSubscriptionSections.Callback subscriptionAction;

    public IxdaTixBinder(SectionHost host, AppCompatActivity appCompatActivity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, ClubSubscriptionSections.Callback callback) {
        super(host);
        activity = appCompatActivity;
        this.ixdaTix = ixdaTix;
        this.subscriptionInfo = subscriptionInfo;
        subscriptionAction = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        IxdaTixViewHolder holder = new IxdaTixViewHolder(
                LayoutInflater.from(activity)
                        .inflate(R.layout.binder_your_box, parent, false));

        // Listeners are attached once, when the holder is created, not on each bind. Each one gets
        // this binder and a numeric code, and the action it runs is defined in the listener class.
        holder.goToOrdersView.setOnClickListener(new ActionClickListener2(this, 5));
        holder.contactSoltatorView.setOnClickListener(new SwitchingClickListener(this, 11));
        holder.skipDeliveryView.setOnClickListener(new ActionClickListener(this, 11));
        holder.unskipDeliveryView.setOnClickListener(new MultiActionClickListener(this, 5));
        return holder;
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row, the card itself.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IxdaTixViewHolder holder = (IxdaTixViewHolder) viewHolder;

        // Default title colours are set again on every bind so that a recycled holder does not
        // keep colours left by an earlier bindMessage call.
        holder.titleText.setBackgroundResource(R.color.grapevine_bright);
        holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.grapevine_bold));

        // Every view starts hidden. bindActions has to make visible whatever the current state
        // needs, or the card shows nothing.
        holder.titleText.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
        holder.messageText.setVisibility(View.GONE);
        holder.untilText.setVisibility(View.GONE);
        holder.goToOrdersView.setVisibility(View.GONE);
        holder.skipDeliveryView.setVisibility(View.GONE);
        holder.unskipDeliveryView.setVisibility(View.GONE);
        holder.seeNewSelectionView.setVisibility(View.GONE);
        holder.contactSoltatorView.setVisibility(View.GONE);
        holder.editPaymentView.setVisibility(View.GONE);
        holder.editAddressView.setVisibility(View.GONE);

        bindActions(holder);
    }

    /**
     * Runs at the end of each bind, after all views have been hidden.
     */
    public abstract void bindActions(IxdaTixViewHolder holder);

    /**
     * All four ints are resource ids: string ids for the title and message, a background resource
     * and a colour resource. Only the title and message are made visible, and the other views keep
     * the visibility set by the caller.
     */
    public void bindMessage(IxdaTixViewHolder holder, int titleMessage, int titleBackground, int titleColor, int message) {
        holder.titleText.setBackgroundResource(titleBackground);
        holder.titleText.setTextColor(ContextCompat.getColor(activity, titleColor));
        holder.titleText.setText(titleMessage);
        holder.messageText.setText(message);
        holder.titleText.setVisibility(View.VISIBLE);
        holder.messageText.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up each child view once, when the holder is created. An id missing from the inflated
     * layout leaves that field null.
     */
    public static class IxdaTixViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleText;
        public final TextView messageText;
        public final TextView untilText;
        public final View goToOrdersView;
        public final View skipDeliveryView;
        public final View unskipDeliveryView;
        public final View contactSoltatorView;
        public final View seeNewSelectionView;
        public final View editPaymentView;
        public final View editAddressView;

        public IxdaTixViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.single_image_view);
            titleText = (TextView) itemView.findViewById(R.id.title);
            messageText = (TextView) itemView.findViewById(R.id.message);
            untilText = (TextView) itemView.findViewById(R.id.you_have_until);
            goToOrdersView = itemView.findViewById(R.id.go_to_my_orders);
            skipDeliveryView = itemView.findViewById(R.id.skip_this_delivery);
            unskipDeliveryView = itemView.findViewById(R.id.unskip_this_delivery);
            contactSoltatorView = itemView.findViewById(R.id.contact_soltator);
            seeNewSelectionView = itemView.findViewById(R.id.see_your_new_selection);
            editPaymentView = itemView.findViewById(R.id.edit_payment_details);
            editAddressView = itemView.findViewById(R.id.edit_delivery_address);
        }
    }
}
