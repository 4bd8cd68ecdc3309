/*
 * Holds the views of one wine row for a RecyclerView. Each view is looked up once, when the holder
 * is created, so binding code can reach it through a field. The row has price and discount views,
 * a ranking ribbon, rating chips, reviewer and editor details, and several ConstraintLayout groups
 * that switch whole blocks of the row on or off together.
 */
package app.listeners2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

public class WineItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView guideArrow;
    public final FancyPriceView buyButton;
    public final TextView beforePrice;
    public final TextView averagePrice;
    public final TextView availability;
    public final TextView discountExpired;
    public final View whiteCircle;
    public final View outlineOverlay;
    public final View selectableReview;
    /**
     * Rating chips for the review with a note, the review without one, and the user's own rating.
     */
    public final Chip reviewRating;
    public final Chip reviewRatingNonNote;
    public final Chip yourRating;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so one call
     * shows or hides a whole block.
     */
    public final Group reviewGroup;
    public final Group vintageInformationGroup;
    public final ImageView profileImage;
    public final TextView reviewer;
    public final ImageView profileImageEditor;
    public final TextView editorName;
    public final TextView reviewNoteEditor;
    public final TextView reviewNote;
    /**
     * Typed as ViewGroup, so callers can add or remove child views in these containers.
     */
    public final ViewGroup discountBadgeContainer;
    public final ImageView profileImageNonNote;
    public final TextView rankingRibbon;
    public final TextView youRated;
    public final Group reviewWithNoteGroup;
    public final Group yourRatingGroup;
    public final Group notYetRatedGroup;
    public final ViewGroup perfectBottleShotContainer;
    public final Group vintageRatingGroup;
    public final Group reviewWithoutNoteGroup;
    public final Group wineEditorGroup;
    public final TextView reviewerNonNote;

    /**
     * Each lookup here is a search of the view tree, paid once per created holder rather than on
     * every rebind.
     */
    public WineItemViewHolder(View view) {
        // Stores the row as itemView, which RecyclerView uses to track this holder.
        super(view);
        view.findViewById(R.id.wine_item_container);
        // The ids come from com.soltator.views.R, so the inflated layout must define each one. A
        // missing id leaves its field null, and a view of another type throws ClassCastException
        // at the cast.
        ImageView imageView = (ImageView)view.findViewById(R.id.image);
        rankingRibbon = (TextView)view.findViewById(R.id.ranking_ribbon);
        perfectBottleShotContainer = (ViewGroup)view.findViewById(R.id.perfect_bottle_shot_review_container);
        TextView yourRatingLabel = (TextView)view.findViewById(R.id.rating);
        view.findViewById(R.id.avgrating_icon_imageview);
        buyButton = (FancyPriceView)view.findViewById(R.id.buy_button);
        TextView wineNameTextView = (TextView)view.findViewById(R.id.name);
        availability = (TextView)view.findViewById(R.id.availability);
        discountBadgeContainer = (ViewGroup)view.findViewById(R.id.discount_badge_container);
        beforePrice = (TextView)view.findViewById(R.id.before_price);
        averagePrice = (TextView)view.findViewById(R.id.average_price);
        discountExpired = (TextView)view.findViewById(R.id.discount_expired);
        yourRating = (Chip)view.findViewById(R.id.your_rating);
        yourRatingGroup = (Group)view.findViewById(R.id.your_rating_group);
        notYetRatedGroup = (Group)view.findViewById(R.id.not_yet_rated_group);
        youRated = (TextView)view.findViewById(R.id.you_rated);
        reviewerNonNote = (TextView)view.findViewById(R.id.reviewer_non_note);
        profileImageNonNote = (ImageView)view.findViewById(R.id.profile_image_non_note);
        reviewWithoutNoteGroup = (Group)view.findViewById(R.id.review_without_note_group);
        reviewWithNoteGroup = (Group)view.findViewById(R.id.review_with_note_group);
        reviewNote = (TextView)view.findViewById(R.id.review_note);
        reviewer = (TextView)view.findViewById(R.id.reviewer);
        profileImage = (ImageView)view.findViewById(R.id.profile_image);
        reviewGroup = (Group)view.findViewById(R.id.review_group);
        editorName = (TextView)view.findViewById(R.id.editor_name);
        profileImageEditor = (ImageView)view.findViewById(R.id.profile_image_editor);
        wineEditorGroup = (Group)view.findViewById(R.id.wine_editor_group);
        vintageInformationGroup = (Group)view.findViewById(R.id.vintage_information_group);
        vintageRatingGroup = (Group)view.findViewById(R.id.vintage_rating_group);
        reviewRating = (Chip)view.findViewById(R.id.review_rating);
        outlineOverlay = view.findViewById(R.id.outline_overlay);
        whiteCircle = view.findViewById(R.id.white_circle);
        guideArrow = (ImageView)view.findViewById(R.id.guide_arrow);
        selectableReview = view.findViewById(R.id.selectable_review);
        reviewRatingNonNote = (Chip)view.findViewById(R.id.review_rating_non_note);
        reviewNoteEditor = (TextView)view.findViewById(R.id.review_note_editor);
    }
}
