/*
 * Supercard for the user's favourite regional style, with a fixed title and a subtitle that names
 * the style found in the first card's metadata.
 */
package market.bands;

import androidx.fragment.app.FragmentActivity;

import com.soltator.jsonModels.Card;
import com.soltator.elbevik.R;

import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.FeatureFlag;

public class FavoriteRegionalStyleSupercard extends SuperCardAdapter {

    public FavoriteRegionalStyleSupercard(AdapterContext ctx, FragmentActivity activity) {
        super(ctx, activity);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.SUPER_CARD_FAVORITE_REGIONAL_STYLE;
    }

    @Override
    public String getSubtitle() {
        // Only the first item is read, and the cast requires it to be a CardItem.
        SuperCardAdapter.CardItem cardItem = (SuperCardAdapter.CardItem) this.getItem(0);
        Card.Metadata metadata = cardItem.metadata;
        if (metadata != null && metadata.wine_style != null) {
            // Under the favorite_regional_style test flag, a fixed English text replaces the
            // localized string resource.
            if (isTestEnvironment(FeatureFlag.favorite_regional_style)) {
                return String.format("More of what you like\nTop rated %s", cardItem.metadata.wine_style.getName());
            } else {
                return activity.getString(R.string.supercard_headline_favourite_regional_style, cardItem.metadata.wine_style.getName());
            }
        }
        // The subtitle is empty when the metadata or its wine style is missing.
        return "";
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.supercard_title_favourite_regional_style);
    }
}
