package app.wine.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import soltator.web.app.R;

/**
 * Holds the views of one feed item row so lookups happen once per inflated view rather than on
 * every bind.
 */
public class FeedItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView wineImage; // wine image
    public final ImageView profileImage; // profile image
    public final TextView wineryName; // winery name
    public final TextView wineName; // wine name
    public final TextView regionCountry; // region and country name
    public final TextView rating; // wine rating
    public final TextView price; // wine price
    public final TextView actionType; // wine action type
    public final TextView actionTime; // wine action time
    public final ViewGroup personalInfoSection; // personal info section
    public final TextView reviewNote; // personal review note
    public final Chip reviewRating; // personal review rating
    public final TextView reviewDateLocationPrice; // personal review date, location and price
    public final TextView likesAndComments; // likes and comments
    public final TextView editButton; // edit button
    public final ImageView toggleImage; // toggle icon
    public final ImageView actionImage; // action icon
    public final ToggleButton wishlistToggle; // wishlist toggle button
    public final View cellarContainer; // cellar container
    public final TextView cellarCount; // cellar count
    public final TextView personalNote; // personal note
    public final ImageView cellarAddIcon; // add icon to add a bottle in the cellar
    public final ImageView cellarRemoveIcon; // remove icon to remove a bottle in the cellar
    public final TextView matchStatusTitle; // match status title
    public final TextView matchStatusDescription; // match status description
    public final ImageView badgeImage; // badge image
    public final View reviewLikesAndCommentsContainer; // review like and comment container
    public final ToggleButton reviewLikeToggle; // review like toggle button
    public final ToggleButton reviewCommentToggle; // review comment toggle button

    public FeedItemViewHolder(View itemView) {
        super(itemView);
        // The root group is looked up but not kept; only the fields below are stored.
        ViewGroup rootView = itemView.findViewById(R.id.root);
        // Any id missing from the inflated layout leaves its field null, so binding code must fit
        // the layout used.
        wineImage = itemView.findViewById(R.id.wine_image);
        profileImage = itemView.findViewById(R.id.profile_image);
        wineryName = itemView.findViewById(R.id.winery_name);
        wineName = itemView.findViewById(R.id.wine_name);
        regionCountry = itemView.findViewById(R.id.region_country);
        rating = itemView.findViewById(R.id.rating);
        price = itemView.findViewById(R.id.price);
        actionType = itemView.findViewById(R.id.action_type);
        actionTime = itemView.findViewById(R.id.action_time);
        personalInfoSection = itemView.findViewById(R.id.personal_info_section);
        reviewNote = itemView.findViewById(R.id.review_note);
        reviewRating = itemView.findViewById(R.id.review_rating);
        reviewDateLocationPrice = itemView.findViewById(R.id.review_date_location_price);
        likesAndComments = itemView.findViewById(R.id.likes_and_comments);
        editButton = itemView.findViewById(R.id.edit);
        toggleImage = itemView.findViewById(R.id.toggle);
        actionImage = itemView.findViewById(R.id.action);
        wishlistToggle = itemView.findViewById(R.id.wishlist);
        cellarContainer = itemView.findViewById(R.id.cellar);
        cellarCount = itemView.findViewById(R.id.cellar_count);
        personalNote = itemView.findViewById(R.id.personal_note);
        cellarAddIcon = itemView.findViewById(R.id.cellar_add);
        cellarRemoveIcon = itemView.findViewById(R.id.cellar_remove);
        matchStatusTitle = itemView.findViewById(R.id.match_status_title);
        matchStatusDescription = itemView.findViewById(R.id.match_status_description);
        badgeImage = itemView.findViewById(R.id.badge);
        reviewLikesAndCommentsContainer = itemView.findViewById(R.id.review_likes_and_comments_container);
        reviewLikeToggle = itemView.findViewById(R.id.review_like);
        reviewCommentToggle = itemView.findViewById(R.id.review_comment);
    }
}
