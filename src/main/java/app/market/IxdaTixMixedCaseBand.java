/*
 * A section adapter shows at most one card for a wine-club subscription's mixed case: bottle
 * images, a status title and message, and three buttons. isMixedCase, subscriptionInfo, mixedCase
 * and subscriptionCode are set on the band from outside. The card appears only while isMixedCase
 * is true. onCreateViewHolder binds the layout and wires the buttons: "what's in the case" opens
 * MixedCaseActivity, track-your-order goes to BandClickListener kind 0, and my-orders goes to
 * ActionClickListener2 kind 4. onBindViewHolder draws the bottles and, for a shipped previous box,
 * swaps in shipping texts.
 */
package app.market;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.views.MixedCaseBottlesView;

import ui.binding.MixedCaseBinding;
import app.vintage.ui.WineCardBinder;
import app.market.handlers.ActionClickListener2;
import sections.SectionAdapter;
import sections.SectionHost;
import androidx.viewbinding.ViewBindings;
import adapters.ClubSubscriptionSections;

public class IxdaTixMixedCaseBand extends SectionAdapter {
    /**
     * Reported as "Club ID" when the user tracks an order.
     */
    public long clubId;
    public boolean isMixedCase;
    /**
     * Cast to IxdaTixManagementActivity both in onBindViewHolder for a shipped box and in
     * BandClickListener.trackOrder, so it must be that activity.
     */
    public final ClubSubscriptionSections.Callback callbacks;
    /**
     * Must be set, with a non-null boxPrevious, before binding, because onBindViewHolder reads
     * boxPrevious.status without a check.
     */
    public IxdaTixSubscriptionInfo subscriptionInfo;

    /**
     * Starts as an empty case, so binding and the "what's in the case" click have a value before
     * real data arrives.
     */
    public MixedCase mixedCase = new MixedCase();
    /**
     * Passed to setBottles on every bind. The default is six bottles.
     */
    public MixedCaseBottlesView.BottleQuantity bottleQuantity = MixedCaseBottlesView.BottleQuantity.SIX;
    public static final int DEFAULT_TYPE = 0;
    /**
     * While null, the track-your-order click does nothing.
     */
    public String subscriptionCode;

    public IxdaTixMixedCaseBand(SectionHost sectionHost, FragmentActivity activity, ClubSubscriptionSections.Callback callback) {
        super(sectionHost);
        this.activity = activity;
        this.callbacks = callback;
    }

    @Override
    public int getItemCount() {
        // One row when the band holds mixed-case content, none otherwise.
        return isMixedCase ? 1 : 0;
    }

    /**
     * Read by the "what's in the case" click when it fires, so it must be non-null by then.
     */
    public FragmentActivity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        // Every child view is required. If any is missing, id still holds the id of the view that
        // was not found, and the NullPointerException below names it.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_club_mixed_cases, parent, false);
        int id = R.id.background;
        RoundedImageView background = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
        if (background != null) {
            id = R.id.bottom_mask;
            ImageView bottomMask = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bottomMask != null) {
                id = R.id.card_view;
                CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
                if (cardView != null) {
                    id = R.id.go_to_my_orders;
                    Button goToMyOrders = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (goToMyOrders != null) {
                        id = R.id.message;
                        TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (message != null) {
                            id = R.id.mixed_case_view;
                            MixedCaseBottlesView mixedCaseView = (MixedCaseBottlesView) ViewBindings.findChildViewById(rootView, id);
                            if (mixedCaseView != null) {
                                id = R.id.title;
                                TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (title != null) {
                                    id = R.id.top_button_barrier;
                                    Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                    if (barrier != null) {
                                        id = R.id.track_your_order;
                                        TextView trackYourOrder = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (trackYourOrder != null) {
                                            id = R.id.whats_in_the_case;
                                            Button whatsInTheCase = (Button) ViewBindings.findChildViewById(rootView, id);
                                            if (whatsInTheCase != null) {
                                                // The root is cast to ConstraintLayout, so the
                                                // layout's root view must be one.
                                                MixedCaseBinding binding = new MixedCaseBinding((ConstraintLayout) rootView, background, bottomMask, cardView, goToMyOrders, message, mixedCaseView, title, barrier, trackYourOrder, whatsInTheCase);
                                                final MixedCaseViewHolder mixedCaseViewHolder = new MixedCaseViewHolder(binding);
                                                // "What's in the case" opens the box's case.
                                                mixedCaseViewHolder.binding.whatsInTheCase.setOnClickListener(v -> {
                                                    Intent intent = new Intent(activity, MixedCaseActivity.class);
                                                    // mixedCase is read when clicked rather than when
                                                    // the holder was created, so the latest case
                                                    // assigned to the band is sent.
                                                    intent.putExtra("mixed_case", mixedCase);
                                                    activity.startActivity(intent);
                                                });
                                                // The band itself is the target, so
                                                // BandClickListener case 0 reads subscriptionCode,
                                                // subscriptionInfo, clubId and callbacks from it.
                                                mixedCaseViewHolder.binding.trackYourOrder.setOnClickListener(new BandClickListener(this, 0));
                                                mixedCaseViewHolder.binding.goToMyOrders.setOnClickListener(new ActionClickListener2(this, 4));
                                                return mixedCaseViewHolder;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null. getResourceName turns the id it stopped at
        // into a readable name, for example the one for R.id.message if that view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MixedCaseViewHolder mixedCaseViewHolder = (MixedCaseViewHolder) viewHolder;
        // Bottle images are rebuilt from the current mixedCase on every bind.
        mixedCaseViewHolder.binding.mixedCaseView.setBottles(WineCardBinder.bottleImages(this.mixedCase), this.bottleQuantity);
        // Using equals on the constant means a null status just skips the shipped branch. Outside
        // that branch the title, message and button visibility keep whatever the layout or an
        // earlier bind left.
        if (BoxStatus.SHIPPED.equals(this.subscriptionInfo.boxPrevious.status)) {
            mixedCaseViewHolder.binding.title.setText(R.string.on_their_way_to_you);
            mixedCaseViewHolder.binding.message.setText(R.string.box_status_on_their_way_to_you_message);
            // The "what's in the case" button is swapped for the tracking link only when a shipped
            // box also has shipment data.
            if (((IxdaTixManagementActivity) this.callbacks).hasShipments()) {
                mixedCaseViewHolder.binding.whatsInTheCase.setVisibility(View.GONE);
                mixedCaseViewHolder.binding.trackYourOrder.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the binding so onBindViewHolder can reach the views without looking them up again.
     */
    public static class MixedCaseViewHolder extends RecyclerView.ViewHolder {
        public final MixedCaseBinding binding;

        public MixedCaseViewHolder(MixedCaseBinding mixedCaseBinding) {
            super(mixedCaseBinding.root);
            this.binding = mixedCaseBinding;
        }
    }
}
