/*
 * Fills a recycled mixed-case card from a MixedCase and the user's wine preference. It sets the
 * rating chip and its label, the rounded price, the style name, one bottle image per bottle and
 * the shipping label. bindMixedCase hands the user's avatar loading to WineImageTask through a
 * Picasso Target that puts the bitmap onto the rating chip. setOriginText builds a flag-and-origin
 * line from whichever of country, region and wine type are present. preferenceName turns a
 * preference into a region, grape or style name read from the local database.
 */
package app.vintage.ui;

import androidx.core.util.Pair;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.MixedCaseBottlesView;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import app.network2.SessionManager;
import app.ui.wine.WineTypeUtils;
import app.wine.list.PerfectBottleAdapter;
import androidx.core.content.res.ResourcesCompat;
import soltator.database.DatabaseHelper;

/**
 * Helpers for binding mixed case cards and their texts.
 */
public class WineCardBinder {

    /**
     * Every holder field is reset before anything is set. A null mixedCase therefore leaves the
     * card blank, with both rating views keeping whatever visibility they had before. isLiked
     * picks between a numeric rating chip, a text-only label and no rating at all.
     */
    public static void bindMixedCase(MixedCaseViewHolder holder, final Activity activity, MixedCase mixedCase, String styleName, Float completeRating, UserWinePreferenceBackend userWinePreference, boolean isLiked, ObjectTypeId objectTypeId, boolean isFromWinesYouShouldTryRail) {

        // Holders are reused for other items, so values left by an earlier bind are cleared here
        // before the new data is applied.
        holder.avgRating.setText(null);
        holder.bottlesView.setBottles(null);
        holder.styleName.setText(null);
        holder.priceView.reset();

        // Hide shipping label by default
        holder.shippingIncludedGroup.setVisibility(View.GONE);

        if (mixedCase != null) {

            if (isLiked) {
                holder.avgRatingForThis.setVisibility(View.VISIBLE);
                if (completeRating != null) {
                    int ratingTextRes;
                    // The rating label follows the preference's own objectTypeId, not the
                    // objectTypeId parameter. With no preference, the resource id stays 0.
                    if (userWinePreference == null) {
                        ratingTextRes = 0;
                    } else {
                        // Anything other than REGION or GRAPE, including a style, falls through to
                        // the style label.
                        switch (userWinePreference.objectTypeId) {
                            case REGION:
                                ratingTextRes = R.string.your_average_rating_region;
                                break;
                            case GRAPE:
                                ratingTextRes = R.string.your_average_rating_grape;
                                break;
                            default:
                                ratingTextRes = R.string.your_average_rating_style;
                                break;
                        }
                    }
                    // With no preference, the label is left empty.
                    if (ratingTextRes != 0) {
                        holder.avgRatingForThis.setText(ratingTextRes);
                    } else {
                        holder.avgRatingForThis.setText(null);
                    }

                    // Once a rating is known, the chip uses the medium font and shows the
                    // formatted rating.
                    holder.avgRating.setTypeface(ResourcesCompat.getFont(activity, R.font.graphik_medium));
                    holder.avgRating.setText(TextUtils.getRatingString(completeRating));
                    holder.avgRating.setVisibility(View.VISIBLE);

                    // The signed-in user is loaded by id so that their wine image can be used as
                    // the chip's icon.
                    User user = DatabaseHelper.getUserDao2().load(CoreApplication.getUserId());
                    // Only onBitmapLoaded does anything. It puts the bitmap on the chip as a 30dp
                    // icon with no start padding, and a failed or pending load leaves the chip
                    // unchanged.
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            holder.avgRating.setChipIcon(new BitmapDrawable(activity.getResources(), bitmap));
                            holder.avgRating.setChipStartPadding(0);
                            holder.avgRating.setChipIconSize(ViewUtils.dipToPixelNew(activity, 30f));
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    if (user.getWineImage() != null) {
                        // Posting to the chip defers the Picasso request until after layout.
                        // WineImageTask then reads the chip's measured height for the resize.
                        holder.avgRating.post(new WineImageTask(user, holder, target));
                    }
                } else {
                    // Without a complete rating, the label depends on the object type. Region,
                    // grape or style each pick "interested in" when the preference is inferred or
                    // the card comes from the wines-you-should-try rail, otherwise "because you
                    // like". A null type leaves the label empty.
                    if (objectTypeId == null) {
                        holder.avgRatingForThis.setText(null);
                    } else {
                        // The && binds tighter than the ||. A preference of type INFERRED or a
                        // card from the rail picks the "interested in" text, and otherwise
                        // "because you like" is used. For example, GRAPE with an INFERRED
                        // preference gives you_are_interested_in_this_grape, while GRAPE with no
                        // preference outside the rail gives because_you_like_this_grape. Any type
                        // other than REGION or GRAPE uses the style texts.
                        holder.avgRatingForThis.setText((objectTypeId == ObjectTypeId.REGION ? (userWinePreference != null && TypeOf.INFERRED.equals(userWinePreference.typeOf) || isFromWinesYouShouldTryRail ? R.string.you_are_interested_in_this_region : R.string.because_you_like_this_region) : (objectTypeId == ObjectTypeId.GRAPE ? (userWinePreference != null && TypeOf.INFERRED.equals(userWinePreference.typeOf) || isFromWinesYouShouldTryRail ? R.string.you_are_interested_in_this_grape : R.string.because_you_like_this_grape) : (userWinePreference != null && TypeOf.INFERRED.equals(userWinePreference.typeOf) || isFromWinesYouShouldTryRail ? R.string.you_are_interested_in_this_style : R.string.because_you_like_this_style))));
                    }
                    // There is no number to show in this case, so the chip is hidden and only the
                    // label stays.
                    holder.avgRating.setVisibility(View.GONE);
                }
            } else {
                holder.avgRatingForThis.setVisibility(View.GONE);
                holder.avgRating.setVisibility(View.GONE);
            }

            // The total is rounded up to a whole amount, so 49.2 is shown as 50.0.
            double totalPriceInCaseCurrency = Math.ceil(mixedCase.totalPrice);
            // The currency is read from the first content item, so contents must not be empty.
            holder.priceView.setPrice((float) totalPriceInCaseCurrency, mixedCase.contents.get(0).item.price.currency);

            holder.styleName.setText(styleName);

            holder.bottlesView.setBottles(bottleImages(mixedCase));

            // The label stays hidden unless the case qualifies. US sessions get the "shipping
            // included" text and other countries get "free shipping".
            if (mixedCase.qualifyFreeShipping) {
                holder.shippingIncludedText.setText("us".equals(SessionManager.getCountry4()) ? R.string.shipping_included : R.string.free_shipping);
                holder.shippingIncludedGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Expands the case into one pair per bottle, pairing an image URI with a fallback bottle
     * drawable. Contents whose item or vintage is null are skipped.
     */
    public static List<Pair<Uri, Integer>> bottleImages(MixedCase mixedCase) {
        List<Pair<Uri, Integer>> bottles = new ArrayList<>();
        for (MixedContent content : mixedCase.contents) {
            if (content != null && content.item != null) {
                VintageBackend vintage = content.item.vintage;
                if (vintage == null) {
                    continue;
                }
                // quantity repeats the same pair, so a content with quantity 3 adds three
                // identical entries. A quantity of zero or less adds none.
                for (int i = 0; i < content.quantity; i++) {
                    // The fallback drawable comes from the wine's type id, and a missing wine
                    // passes null.
                    int bottleFor = PerfectBottleAdapter.bottleImageFor(vintage.wine != null ? vintage.wine.getType_id() : null);
                    // A missing image or variations gives a null image.
                    bottles.add(new Pair<>((vintage.image != null && vintage.image.variations != null && vintage.image.variations.bottle_large != null && URLUtil.isValidUrl(vintage.image.variations.bottle_large.toString())) ? vintage.image.variations.bottle_large : null, bottleFor));
                }
            }
        }
        return bottles;
    }

    /**
     * Chooses one of four formatted strings based on which parts are present. The country name
     * comes from the country code through a Locale in the app's locale, so "FR" becomes "France"
     * in English. wineType must not be null, because equals is called on it.
     */
    public static void setOriginText(TextView originText, String countryCode, String regionName, WineType wineType) {
        Context context = originText.getContext();

        // A country, a region and a known type give flag_type_region_country.
        if (!android.text.TextUtils.isEmpty(countryCode) && !android.text.TextUtils.isEmpty(regionName) && !wineType.equals(WineType.UNKNOWN)) {
            String countryName = new Locale("", countryCode).getDisplayCountry(CoreApplication.locale);
            originText.setText(context.getResources().getString(R.string.flag_type_region_country, countryCode, WineTypeUtils.getWineTypeName((wineType), context), regionName, countryName));

        } else if (!android.text.TextUtils.isEmpty(countryCode) && android.text.TextUtils.isEmpty(regionName) && !wineType.equals(WineType.UNKNOWN)) {
            // A country and a known type, with no region, give flag_type_country.
            String countryName = new Locale("", countryCode).getDisplayCountry(CoreApplication.locale);
            originText.setText(context.getResources().getString(R.string.flag_type_country, countryCode, WineTypeUtils.getWineTypeName((wineType), context), countryName));

        } else if (!android.text.TextUtils.isEmpty(countryCode) && android.text.TextUtils.isEmpty(regionName)) {
            // A country alone, with no region and an UNKNOWN type, gives flag_country.
            String countryName = new Locale("", countryCode).getDisplayCountry(CoreApplication.locale);
            originText.setText(context.getResources().getString(R.string.flag_country, countryCode, countryName));

        } else if (!android.text.TextUtils.isEmpty(countryCode) && !android.text.TextUtils.isEmpty(regionName)) {
            // A country and a region with an UNKNOWN type give flag_region_country.
            String countryName = new Locale("", countryCode).getDisplayCountry(CoreApplication.locale);
            originText.setText(context.getResources().getString(R.string.flag_region_country, countryCode, regionName, countryName));

        } else {
            // Without a country, only a known type name is shown. Otherwise the TextView keeps its
            // earlier text, because nothing clears it.
            if (!wineType.equals(WineType.UNKNOWN)) {
                originText.setText(WineTypeUtils.getWineTypeName((wineType), context));
            }
        }
    }

    /**
     * @return the name of the preferred region, grape or style; empty if the region or grape isn't found
     */
    public static String preferenceName(UserWinePreferenceBackend userWinePreferenceBackend) {
        // Starts as the empty string, so a region or grape missing from the database returns ""
        // instead of null.
        String name = "";
        switch (userWinePreferenceBackend.objectTypeId) {
            case REGION:
                Region r = DatabaseHelper.getRegionDao2().load(userWinePreferenceBackend.objectId);
                if (r != null) {
                    name = r.getName();
                }
                break;
            case GRAPE:
                Grape g = DatabaseHelper.getGrapeDao2().load(userWinePreferenceBackend.objectId);
                if (g != null) {
                    name = g.getName();
                }
                break;
            default:
                // Every type other than REGION or GRAPE is looked up as a wine style.
                name = DatabaseHelper.getWineStyleDao2().load(userWinePreferenceBackend.objectId).getName();
                break;
        }
        return name;
    }

    /**
     * Looks up the card's views once when the holder is created. bindMixedCase then fills them on
     * each bind.
     */
    public static class MixedCaseViewHolder extends RecyclerView.ViewHolder {
        public final Button whatsInTheCase;
        public final TextView styleName;

        public final View clickableCardView;
        public final TextView avgRatingForThis;
        public final Chip avgRating;
        public final MixedCaseBottlesView bottlesView;
        public final FancyPriceView priceView;
        public final TextView shippingIncludedText;
        public final Group shippingIncludedGroup;

        public MixedCaseViewHolder(View itemView) {
            super(itemView);
            whatsInTheCase = itemView.findViewById(R.id.whats_in_the_case);
            styleName = itemView.findViewById(R.id.style_name);
            ImageView back_ground = itemView.findViewById(R.id.background);
            bottlesView = itemView.findViewById(R.id.mixed_case_view);
            avgRatingForThis = itemView.findViewById(R.id.avg_rating_for_this);
            avgRating = itemView.findViewById(R.id.avg_rating);
            priceView = itemView.findViewById(R.id.price);
            shippingIncludedText = itemView.findViewById(R.id.shipping_included_text);
            shippingIncludedGroup = itemView.findViewById(R.id.shipping_included_group);
            clickableCardView = itemView.findViewById(R.id.clickable_card_view);
        }
    }
}
