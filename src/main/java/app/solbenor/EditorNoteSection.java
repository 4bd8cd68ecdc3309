/*
 * Renders an editor's note card for a deal: the offer title, the note as markdown with a read-more
 * control, a list of selling points, and the expert's name and profile image. The content comes
 * from the checkoutPrice and countryManager fields, which callers set before binding. Two flags
 * make each half of the card fill only on the first bind after a holder is created, so later
 * rebinds leave the views as they are. onCreateViewHolder re-arms both flags whenever a new holder
 * is inflated.
 */
package app.solbenor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.CountryManager;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.PicassoHelper;
import app.feed.ContentRenderer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import sections.SectionHost;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import soltator.web.app.R;

public class EditorNoteSection extends ToggleCountAdapter {
    public final FragmentActivity activity;
    /**
     * True while the note half still needs filling. Binding clears it, and creating a holder sets
     * it again.
     */
    public final AtomicBoolean noteBound;
    /**
     * Same one-time role as noteBound, but for the expert name and image.
     */
    public final AtomicBoolean expertBound;
    public CountryManager countryManager;
    public CheckoutPriceBackend checkoutPrice;

    public EditorNoteSection(SectionHost parent, FragmentActivity activity) {
        super(parent);

        this.activity = activity;

        noteBound = new AtomicBoolean(true);
        expertBound = new AtomicBoolean(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int sectionPosition) {
        EditorNoteHolder h = (EditorNoteHolder) holder;

        // getAndSet reads and clears the flag in one step, so a second bind of the same holder
        // skips rebuilding the note and its selling points.
        if (noteBound.getAndSet(false)) {
            TextView title = h.itemView.findViewById(R.id.offer_title);
            TextView note = h.itemView.findViewById(R.id.editor_note);
            LinearLayout readMoreContainer = h.itemView.findViewById(R.id.read_more_container);
            TextView readMore = h.itemView.findViewById(R.id.read_more);
            LinearLayout sellingPointsContainer = h.itemView.findViewById(R.id.selling_points_container);

            // Drops selling point rows from an earlier fill before new ones are added, so rows
            // don't double up.
            sellingPointsContainer.removeAllViews();

            // The button starts hidden. ReadMoreListener reveals it after layout only for notes
            // longer than five lines.
            readMore.setVisibility(View.GONE);

            // checkoutPrice itself is not null-checked, so it must be set before the first bind.
            // Without a non-empty editor's note, the title, note and selling points are all left
            // unset.
            if (checkoutPrice.deal != null &&
                    checkoutPrice.deal.promo_page_information != null &&
                    !TextUtils.isEmpty(checkoutPrice.deal.promo_page_information.editors_note)
            ) {
                title.setText(checkoutPrice.deal.promo_page_information.offer_title);

                ContentRenderer.renderMarkdownInto(note, checkoutPrice.deal.promo_page_information.editors_note);
                // The line count is known only after layout, so the length check is deferred to a
                // one-shot global layout listener.
                note.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ReadMoreListener(this, note, readMoreContainer, readMore));

                List<String> sellingPoints = checkoutPrice.deal.promo_page_information.selling_points;
                if (sellingPoints != null) {
                    for (String point : sellingPoints) {
                        View sellingPointView = LayoutInflater.from(activity).inflate(R.layout.selling_point_item_view, sellingPointsContainer, false);
                        ((TextView) sellingPointView.findViewById(R.id.description)).setText(point);
                        sellingPointsContainer.addView(sellingPointView);
                    }
                }
            }
        }

        if (expertBound.getAndSet(false)) {
            TextView expertName = h.itemView.findViewById(R.id.expert_name);
            ImageView expertImage = h.itemView.findViewById(R.id.expert_image);

            // With no countryManager, the expert name and image are left untouched. With a manager
            // but no user, the name is set to an empty string.
            if (countryManager != null) {
                expertName.setText(countryManager.user != null ? countryManager.user.getAlias() : "");
            }

            if (countryManager != null) {
                // Passes null as the load path when any link in the user-image chain is missing.
                // The profile transformation is applied first, then fit and centre crop, then the
                // bordered one.
                RequestCreator r = Picasso.get().load((countryManager != null && countryManager.user != null && countryManager.user.image != null && countryManager.user.image.variations != null) ? countryManager.user.image.variations.large : null);
                r.transform(PicassoHelper.profileTransformation);
                r.fit();
                r.centerCrop();
                r.transform(PicassoHelper.borderedProfileTransformation);
                r.into(expertImage, null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        EditorNoteHolder holder = new EditorNoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_note, parent, false));

        // A newly inflated holder has empty views, so both flags are set again to let the next
        // bind fill it.
        noteBound.set(true);
        expertBound.set(true);

        return holder;
    }

    /**
     * Holds no view references; each bind that fills the card looks its views up from itemView.
     */
    public static class EditorNoteHolder extends RecyclerView.ViewHolder {

        public EditorNoteHolder(View itemView) {
            super(itemView);
        }
    }
}
