/*
 * Fills one feed row view holder from a WineListItem: place, winery, name with year, rating,
 * price, a personal review section, an action label and time, images, cellar count, wishlist
 * toggle and match status. Most views get their visibility set explicitly on each bind, because
 * holders are reused for other items. Text goes through setHighlightedText, which bolds the filter
 * terms when any are given. The expanded state is kept as a tag on personalInfoSection holding the
 * adapter position, and that tag is checked again near the end of bind. statusMessage maps the
 * match status of an unmatched label scan to a title and a subtitle.
 */
package app.launch;

import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified.ActionType;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import app.callbacks.WineListItem;
import app.feed.MentionHelper;
import app.repository.UserRepository;
import app.network2.SessionManager;
import app.wine.list.FeedItemViewHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import soltator.web.app.R;

public class VintageRowBinder {
    public static final int DEFAULT_INDEX = 0;
    public static SpannableStringBuilder spannableText = new SpannableStringBuilder();

    public static void bind(final FeedItemViewHolder viewHolder,
                            final WineListItem feedItem,
                            boolean isItemExpanded,
                            ActionType actionType,
                            String[] filterTerms,
                            boolean hideLikesAndComments) {

        String countryName = "";
        if (feedItem.getCountryCode() != null) {
            // A Locale built with an empty language and only a country code gives the localized
            // country name, for example "FR" shown as "France" in an English locale.
            Locale loc = new Locale("", feedItem.getCountryCode());

            countryName = loc.getDisplayCountry(CoreApplication.locale);
        }

        if (feedItem.getRegionName() != null) {
            // Puts the region in front of the country, as in "Bordeaux, France".
            countryName = feedItem.getRegionName() + ", " + countryName;
        }

        if (TextUtils.isEmpty(countryName)) {
            // INVISIBLE keeps the view's space in the layout, so rows with and without a place
            // line up the same way.
            viewHolder.regionCountry.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.regionCountry.setVisibility(View.VISIBLE);
            setHighlightedText(viewHolder.regionCountry, countryName, filterTerms, false);
            // When no country code exists, the flag lookup uses the fixed fallback code instead of
            // null.
            viewHolder.regionCountry.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(viewHolder.regionCountry.getContext(), feedItem.getCountryCode() != null ? feedItem.getCountryCode() : "00"), null, null, null);
        }

        if (TextUtils.isEmpty(feedItem.getWineryName())) {
            viewHolder.wineryName.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.wineryName.setVisibility(View.VISIBLE);
            setHighlightedText(viewHolder.wineryName, feedItem.getWineryName(), filterTerms, false);
        }

        String wineVintage = feedItem.getVintageYear();
        // Appends the year after a space when there is one, for example "Reserva" and "2015" give
        // "Reserva 2015"; a null wine name gives null, which hides the view.
        String wineNameWithVintage = feedItem.getWineName() != null ?
                new StringBuilder(feedItem.getWineName())
                .append(wineVintage != null && !TextUtils.isEmpty(wineVintage) ? " " + wineVintage : "").toString() : null;

        if (TextUtils.isEmpty(wineNameWithVintage)) {
            viewHolder.wineName.setVisibility(View.INVISIBLE);
        }
        else {
            viewHolder.wineName.setVisibility(View.VISIBLE);
            setHighlightedText(viewHolder.wineName, wineNameWithVintage, filterTerms, false);
        }

        // An average of 0 is treated as having no ratings, so the view is hidden.
        if (feedItem.getStatisticsRatingsAverage() > 0) {
            viewHolder.rating.setVisibility(View.VISIBLE);
            viewHolder.rating.setText(String.valueOf(feedItem.getStatisticsRatingsAverage()));
        }
        else {
            viewHolder.rating.setVisibility(View.INVISIBLE);
        }

        // The item's own recorded price takes priority; the median price below is used only when
        // there is none.
        if (feedItem.getPriceAmount() > 0) {
            viewHolder.price.setVisibility(View.VISIBLE);
            viewHolder.price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_small_price_grey, 0, 0, 0);
            String price = "";
            double priceAmount = feedItem.getPriceAmount();
            int priceBottleQuantity = feedItem.getPriceBottleQuantity();
            Currency priceCurrency = feedItem.getPriceCurrency();

            // Shows the price per bottle, for example 60 for 3 bottles is formatted as 20; with a
            // quantity of 0 the price string stays empty.
            if (priceBottleQuantity > 0) {
                price = com.soltator.views.TextUtils.avgPriceFormatter(priceAmount / (double) priceBottleQuantity, priceCurrency, CoreApplication.locale);
            }

            if (feedItem.getPricePlaceName() != null) {
                // The place name is merged into a formatted string and highlighted as a whole
                // phrase.
                setHighlightedText(viewHolder.price, viewHolder.itemView.getContext().getString(R.string.price_at_location_name, price, feedItem.getPricePlaceName()),
                        filterTerms, true);
            }
            else {
                viewHolder.price.setText(price);
            }
        } else if ((feedItem.getCurrency() != null) && (feedItem.getMedianAmount() > 0)) {
            viewHolder.price.setVisibility(View.VISIBLE);
            String medianPriceFormatted = com.soltator.views.TextUtils.avgPriceFormatter((double) feedItem.getMedianAmount(), feedItem.getCurrency(), CoreApplication.locale);

            int iconRes = feedItem.getVCPrice() != null ? R.drawable.shops_selling_small : R.drawable.icon_small_price_grey;
            viewHolder.price.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            viewHolder.price.setText(medianPriceFormatted);
        }
        else viewHolder.price.setVisibility(View.GONE);

        // Reset to GONE on every bind; the expanded case below and the tag check near the end turn
        // them back on.
        viewHolder.likesAndComments.setVisibility(View.GONE);
        viewHolder.editButton.setVisibility(View.GONE);
        // The section is hidden only when there is no review note, no positive rating and no
        // personal note.
        if (feedItem.getReviewNote() == null &&
                !(feedItem.getReviewRating() > 0) &&
                TextUtils.isEmpty(feedItem.getPersonalNote())) {

            viewHolder.personalInfoSection.setVisibility(View.GONE);
        }
        else {
            viewHolder.personalInfoSection.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(feedItem.getPersonalNote())) {
                viewHolder.personalNote.setVisibility(View.VISIBLE);
                setHighlightedText(viewHolder.personalNote, viewHolder.itemView.getContext().getString(R.string.personal_note_, feedItem.getPersonalNote()),
                        filterTerms, true);
            }
            else viewHolder.personalNote.setVisibility(View.GONE);

            if (feedItem.getReviewNote() != null) {
                viewHolder.reviewNote.setVisibility(View.VISIBLE);
                setHighlightedText(viewHolder.reviewNote, feedItem.getReviewNote(), filterTerms, false);
                // Runs after the highlighted text is set, so mention formatting is applied to the
                // text already in the view.
                MentionHelper.getInstance().setMentionText(viewHolder.reviewNote, false);
            }
            else viewHolder.reviewNote.setVisibility(View.GONE);


            if (feedItem.getReviewRating() > 0) {
                viewHolder.reviewRating.setVisibility(View.VISIBLE);
                viewHolder.reviewRating.setText(com.soltator.views.TextUtils.getRatingString(feedItem.getReviewRating()));

                // The review date line appears only together with a positive rating.
                if (feedItem.getReviewDate() != null) {
                    viewHolder.reviewDateLocationPrice.setVisibility(View.VISIBLE);
                    viewHolder.reviewDateLocationPrice.setText(com.soltator.views.TextUtils.getTime(feedItem.getReviewDate(),
                            CoreApplication.locale, viewHolder.itemView.getContext()));
                }
                else viewHolder.reviewDateLocationPrice.setVisibility(View.GONE);

            }
            else {
                viewHolder.reviewDateLocationPrice.setVisibility(View.GONE);
                viewHolder.reviewRating.setVisibility(View.GONE);
            }

            User currentUser = UserRepository.getCurrentUser();
            // The item's own user image comes first; for a UserVintageUnified without one, the
            // current user's small square wine image is used, provided each step of that chain is
            // non-null.
            if (feedItem.getUserImage() != null) {
                loadUserImage(viewHolder, feedItem.getUserImage());
            }
            else {
                if ((feedItem instanceof UserVintageUnified) && currentUser != null && currentUser.getWineImage() != null && currentUser.getWineImage().getVariation_small_square() != null) {
                    loadUserImage(viewHolder, currentUser.getWineImage().getVariation_small_square());
                }
            }

            if (feedItem.isFeatured()) {
                viewHolder.badgeImage.setVisibility(View.VISIBLE);
                viewHolder.badgeImage.setImageResource(R.drawable.badge_small_featured);
            }
            else {
                // no featured image..
                viewHolder.badgeImage.setVisibility(View.GONE);
            }

            // The expand toggle appears when the review exists on the server or only locally.
            viewHolder.toggleImage.setVisibility((feedItem.getReviewId() > 0 || feedItem.getLocalReviewId() > 0) ? View.VISIBLE : View.GONE);

            // A non-null likes count forces the expanded layout even when isItemExpanded is false.
            if (!isItemExpanded && feedItem.getLikesCount() == null) {
                viewHolder.toggleImage.setRotation(0);
                viewHolder.editButton.setVisibility(View.GONE);
                viewHolder.likesAndComments.setVisibility(View.GONE);
                viewHolder.reviewNote.setLines(1);
                viewHolder.personalNote.setLines(1);
                // A null tag marks the row as collapsed; the expanded branch stores the adapter
                // position so the check near the end of bind can match it.
                viewHolder.personalInfoSection.setTag(null);
            }
            else {
                viewHolder.toggleImage.setTag(true);
                viewHolder.editButton.setVisibility(View.VISIBLE);
                viewHolder.likesAndComments.setVisibility(hideLikesAndComments ? View.GONE : View.VISIBLE);
                // Removing the fixed line count and the max-line limit lets the notes show their
                // full text when expanded.
                viewHolder.reviewNote.setLines(-1);
                viewHolder.reviewNote.setMaxLines(Integer.MAX_VALUE);
                viewHolder.personalNote.setLines(-1);
                viewHolder.personalNote.setMaxLines(Integer.MAX_VALUE);
                viewHolder.personalInfoSection.setTag(viewHolder.getAdapterPosition());
                viewHolder.toggleImage.setRotation(180);
            }

            // Clears the text first, so a reused holder never keeps counts from an earlier item
            // when this item lacks them.
            setLikesAndComments(null, null, viewHolder.likesAndComments);

            // The counts are shown only when both are present.
            if (feedItem.getLikesCount() != null && feedItem.getCommentsCount() != null) {
                setLikesAndComments(feedItem.getLikesCount(), feedItem.getCommentsCount(), viewHolder.likesAndComments);
            }
        }

        Date feedItemActionDate;
        // The date depends on the action: rated uses the review date, wishlisted and cellar use
        // their own timestamps with the created date as fallback, and anything else uses the
        // created date.
        if (ActionType.WAS_RATED.equals(actionType)) {
            feedItemActionDate = feedItem.getReviewDate();
        } else if (ActionType.WAS_WISHLISTED.equals(actionType)) {
            feedItemActionDate = feedItem.getWishlistedAt() != null ? feedItem.getWishlistedAt() :
                    feedItem.getCreatedAt();
        } else if (ActionType.WAS_ADDED_CELLAR.equals(actionType)) {
            // The cellar case needs getUserVintage() to be non-null.
            if (feedItem.getUserVintage().getCellared_at() != null) {
                feedItemActionDate = feedItem.getUserVintage().getCellared_at();
            } else {
                feedItemActionDate = feedItem.getCreatedAt();
            }
        } else {
            feedItemActionDate = feedItem.getCreatedAt();
        }

        // A null action type is parsed from the item's stored name; Enum.valueOf throws
        // IllegalArgumentException for an unknown name and NullPointerException for null.
        ActionType applyActionType = actionType != null ? actionType : ActionType.valueOf(feedItem.getActionType());
        String placeName = feedItem.getPlaceName();

        switch (applyActionType) {
            case WAS_SCANNED: {
                viewHolder.actionType.setText(R.string.actionTypeWasScanned);
                break;
            }
            case WAS_ADDED: {
                viewHolder.actionType.setText(R.string.actionTypeWasAdded);
                break;
            }
            case WAS_RATED: {
                viewHolder.actionType.setText(R.string.actionTypeWasRated);
                break;
            }
            case WAS_WISHLISTED: {
                viewHolder.actionType.setText(R.string.actionTypeWasWishlisted);
                break;
            }
            case WAS_ADDED_CELLAR: {
                viewHolder.actionType.setText(R.string.actionTypeWasAddedCellar);
            }
        }

        // With a null date, the action time text is left as it was.
        if (feedItemActionDate != null) {
            String feedItemActionDateFormattedTime = com.soltator.views.TextUtils.getTime(feedItemActionDate, SessionManager.getLocale(), viewHolder.itemView.getContext());

            if (!TextUtils.isEmpty(placeName)) {
                setHighlightedText(viewHolder.actionTime, viewHolder.itemView.getContext().getString(R.string.date_location_price_placeholder_for_log_2_light, feedItemActionDateFormattedTime, placeName),
                        filterTerms, true);
            }
            else {
                viewHolder.actionTime.setText(feedItemActionDateFormattedTime);
            }
        }

        // The wine image always loads; fit and centerCrop scale it to fill the view's measured
        // size after the wine transformation is applied.
        RequestCreator wineImageRequest = Picasso.get().load(feedItem.getImageUri());
        wineImageRequest.transform(PicassoHelper.wineTransformation);
        wineImageRequest.fit();
        wineImageRequest.centerCrop();
        wineImageRequest.into(viewHolder.wineImage, null);

        if (feedItem.getCellarCount() > 0) {
            viewHolder.cellarCount.setText(String.valueOf(feedItem.getCellarCount()));
            viewHolder.cellarCount.setVisibility(View.VISIBLE);
            viewHolder.cellarContainer.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.cellarCount.setVisibility(View.GONE);
            viewHolder.cellarContainer.setVisibility(View.GONE);
        }

        // A tag set by an earlier bind is honoured only if it matches this holder's current
        // position; otherwise it is cleared so a reused holder does not show another row's
        // expanded controls.
        if (viewHolder.personalInfoSection.getTag() != null && !hideLikesAndComments) {
            if (viewHolder.personalInfoSection.getTag().equals(viewHolder.getAdapterPosition())) {
                viewHolder.likesAndComments.setVisibility(View.VISIBLE);
                viewHolder.editButton.setVisibility(View.VISIBLE);
            } else  {
                viewHolder.personalInfoSection.setTag(null);
            }
        }

        viewHolder.wishlistToggle.setChecked(feedItem.isWishListed());

        Objects.toString(feedItem.getUploadStatus());
        viewHolder.getAdapterPosition();
        Objects.toString(feedItem.getMatchStatus());

        // A failed upload with no vintage takes priority over any match status and shows a generic
        // error with the wishlist toggle hidden.
        if (feedItem.getVintage() == null && UploadStatus.Failed.equals(feedItem.getUploadStatus())) {
            viewHolder.matchStatusTitle.setVisibility(View.VISIBLE);
            viewHolder.matchStatusTitle.setText(R.string.oops_error);
            viewHolder.matchStatusDescription.setVisibility(View.VISIBLE);
            viewHolder.matchStatusDescription.setText(R.string.something_blew_up);
            viewHolder.wishlistToggle.setVisibility(View.GONE);
            return;
        }
        else if (feedItem.getVintage() == null && feedItem.getLabelScan() != null && feedItem.getMatchStatus() != MatchStatus.Matched) {
            StatusMessage statusMessage = statusMessage(viewHolder.regionCountry.getResources(), feedItem.getMatchStatus(), feedItem.getLabelScan());
            viewHolder.matchStatusTitle.setVisibility(View.VISIBLE);
            viewHolder.matchStatusTitle.setText(statusMessage.title);
            viewHolder.matchStatusDescription.setVisibility(View.VISIBLE);
            viewHolder.matchStatusDescription.setText(statusMessage.subtitle);
            viewHolder.wineName.setVisibility(View.INVISIBLE);
            viewHolder.wineryName.setVisibility(View.INVISIBLE);
            viewHolder.wishlistToggle.setVisibility(View.GONE);
        }
        else {
            viewHolder.matchStatusTitle.setVisibility(View.GONE);
            viewHolder.matchStatusDescription.setVisibility(View.GONE);
            // The wishlist toggle is made visible only for items with no cellared bottles; with a
            // positive count its visibility is left unchanged.
            if (feedItem.getCellarCount() == 0) {
                viewHolder.wishlistToggle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A title and subtitle pair returned by statusMessage and shown in the two match-status views.
     */
    public static class StatusMessage {
        public String title;
        public String subtitle;

        public StatusMessage(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * None and Unusable share one message, and Matched gives empty strings. InProgress prefers the
     * scan's own match message when present, and any status not listed falls to the default
     * analyzing text.
     */
    public static StatusMessage statusMessage(Resources resources, MatchStatus status, LabelScan scan) {
        switch (status) {
            case RetryFailedUpload:
                return new StatusMessage(resources.getString(R.string.uploading_photo_string), "");
            case None:
            case Unusable:
                return new StatusMessage(resources.getString(R.string.we_are_not_sure), resources.getString(R.string.try_finding_it_yourself));
            case InProgress:
                return scan != null && scan.getMatch_message() != null ? new StatusMessage(scan.getMatch_message().title, scan.getMatch_message().shortMessage) : new StatusMessage(resources.getString(R.string.awaiting_manual_matching), resources.getString(R.string.you_are_waiting_in_line_for_manual_review));
            case Failed:
                return new StatusMessage(resources.getString(R.string.oops_error), resources.getString(R.string.something_blew_up));
            case NotWine:
                return new StatusMessage(resources.getString(R.string.not_wine), resources.getString(R.string.not_wine_text));
            case UnusableBlurry:
                return new StatusMessage(resources.getString(R.string.photo_too_blurry), resources.getString(R.string.photo_too_blurry_suggestion));
            case NotFound:
                return new StatusMessage(resources.getString(R.string.not_found), "");
            case UnusableDark:
                return new StatusMessage(resources.getString(R.string.photo_too_dark), resources.getString(R.string.photo_too_dark_suggestion));
            case Offline:
                return new StatusMessage(resources.getString(R.string.no_internet_connection), resources.getString(R.string.paused_message));
            case Matched:
                return new StatusMessage("", "");
            default:
                return new StatusMessage(resources.getString(R.string.analyzing_dotdotdot), "");
        }
    }

    /**
     * A null image skips loading, so the profile view keeps whatever it last displayed.
     */
    public static void loadUserImage(FeedItemViewHolder viewHolder, final Uri userImage) {
        if (userImage != null) {
            RequestCreator profileImageRequest = Picasso.get().load(userImage);
            profileImageRequest.transform(PicassoHelper.profileTransformation);
            profileImageRequest.fit();
            profileImageRequest.centerCrop();
            profileImageRequest.into(viewHolder.profileImage, null);
        }
    }

    public static void setLikesAndComments(Integer likesCount, Integer commentsCount, TextView likesAndCommentsTextView) {
        StringBuilder likesAndComments = new StringBuilder(50);

        if (likesCount != null || commentsCount != null) {
            likesAndComments.append(likesCount == null ? "" : likesCount).append(" " + likesAndCommentsTextView.getContext().getString(R.string.likes)).append(", ").append(commentsCount == null ? "" : commentsCount).append(" " + likesAndCommentsTextView.getContext().getString(R.string.comments));
        }

        likesAndCommentsTextView.setText(likesAndComments.toString());
    }

    /**
     * Bolding is applied only for a non-empty term array; markWholePhrase is passed through to
     * addFilterBolding unchanged.
     */
    public static void setHighlightedText(TextView textView, String textToBeHighlighted, String[] filteredTerms, boolean markWholePhrase) {
        if (filteredTerms != null && filteredTerms.length > 0) {
            textView.setText(com.soltator.views.TextUtils.addFilterBolding(textView.getContext(), textToBeHighlighted, filteredTerms, markWholePhrase));
        }
        else {
            textView.setText(textToBeHighlighted);
        }
    }
}
