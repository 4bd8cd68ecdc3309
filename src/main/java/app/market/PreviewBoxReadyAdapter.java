/*
 * Shows either one card previewing a mixed case of bottles or nothing, depending on the public
 * selected flag. onCreateViewHolder inflates the layout and builds its view binding by hand,
 * looking up every required child and failing if any one is absent. onBindViewHolder passes the
 * bottle images taken from mixedCase, together with bottleQuantity, to the bottles view. Callers
 * set selected, the contents of mixedCase and bottleQuantity themselves, and the adapter reads
 * them only when counting or binding rows. The open-orders button gets its listener once per
 * holder.
 */
package app.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.views.MixedCaseBottlesView;

import app.feed.SwitchingClickListener;
import app.vintage.ui.WineCardBinder;
import adapters.ClubSubscriptionSections;
import databinding.PreviewBoxReadyBinding;
import sections.SectionAdapter;
import sections.SectionHost;
import androidx.viewbinding.ViewBindings;

public class PreviewBoxReadyAdapter extends SectionAdapter {

    /**
     * Setting this switches the section between one row and zero rows; it takes effect the next
     * time the count is read.
     */
    public boolean selected;
    public final ClubSubscriptionSections.Callback listener;
    /**
     * The reference is final and starts as an empty MixedCase; only its contents can change, and
     * they are read at each bind.
     */
    public final MixedCase mixedCase = new MixedCase();

    public PreviewBoxReadyAdapter(SectionHost context, ClubSubscriptionSections.Callback listener) {
        super(context);
        this.listener = listener;
    }

    public static class PreviewBoxReadyViewHolder extends RecyclerView.ViewHolder {
        public final PreviewBoxReadyBinding binding;

        public PreviewBoxReadyViewHolder(PreviewBoxReadyBinding binding_) {
            super(binding_.root);
            binding = binding_;
        }
    }

    /**
     * Defaults to six and is passed unchanged to the bottles view on every bind.
     */
    public MixedCaseBottlesView.BottleQuantity bottleQuantity = MixedCaseBottlesView.BottleQuantity.SIX;
    @Override
    public int getItemCount() {
        // The section holds at most one row.
        return selected ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_box_ready_binder, parent, false);
        // each required child is looked up in turn; the id of the first missing one ends up in the exception
        int id = R.id.background;
        RoundedImageView background = (RoundedImageView) ViewBindings.findChildViewById(view, id);
        if (background != null) {
            id = R.id.being_prepared;
            TextView beingPrepared = (TextView) ViewBindings.findChildViewById(view, id);
            if (beingPrepared != null) {
                id = R.id.bottom_mask;
                ImageView bottomMask = (ImageView) ViewBindings.findChildViewById(view, id);
                if (bottomMask != null) {
                    id = R.id.card_view;
                    CardView cardView = (CardView) ViewBindings.findChildViewById(view, id);
                    if (cardView != null) {
                        id = R.id.go_to_your_orders;
                        Button goToYourOrders = (Button) ViewBindings.findChildViewById(view, id);
                        if (goToYourOrders != null) {
                            id = R.id.mixed_case_view;
                            MixedCaseBottlesView mixedCaseView = (MixedCaseBottlesView) ViewBindings.findChildViewById(view, id);
                            if (mixedCaseView != null) {
                                id = R.id.we_will_notify_you_header;
                                TextView weWillNotifyYouHeader = (TextView) ViewBindings.findChildViewById(view, id);
                                if (weWillNotifyYouHeader != null) {
                                    id = R.id.your_club_delivery_heading;
                                    TextView yourClubDeliveryHeading = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (yourClubDeliveryHeading != null) {
                                        // The root view is cast to ConstraintLayout, so the
                                        // layout's root element has to be one.
                                        PreviewBoxReadyBinding binding = new PreviewBoxReadyBinding((ConstraintLayout) view, background, beingPrepared, bottomMask, cardView, goToYourOrders, mixedCaseView, weWillNotifyYouHeader, yourClubDeliveryHeading, 2);
                                        PreviewBoxReadyViewHolder myViewHolder = new PreviewBoxReadyViewHolder(binding);
                                        // The listener is attached once when the holder is
                                        // created, not on each bind.
                                        myViewHolder.binding.goToYourOrders.setOnClickListener(new SwitchingClickListener(this, 10));
                                        return myViewHolder;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; getResourceName turns the id of that
        // child into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        PreviewBoxReadyViewHolder holder = (PreviewBoxReadyViewHolder)genericHolder;
        // The bottle images are rebuilt from mixedCase on every bind, so changes made to the case
        // after the holder was created appear at the next bind.
        holder.binding.mixedCaseView.setBottles(WineCardBinder.bottleImages(mixedCase), bottleQuantity);
    }
}
