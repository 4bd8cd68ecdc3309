package viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltator.views.AspectRatioImageView;

/**
 * Holds the children of the top list screen's header (winetipslist_header).
 */
public final class TopListsHeaderBinding {
    public final LinearLayout rootView;
    public final View divider1;
    public final ImageView imgAuthor;
    public final AspectRatioImageView imgBanner;
    public final ImageView imgFeatured;
    public final ImageView imgFeaturedAuthor;
    public final ImageView imgUserImage;
    public final LinearLayout llForHeaderContent;
    public final LinearLayout llForRateMoreWines;
    public final RelativeLayout rlForAuthor;
    public final TextView stillGettingYourTest;
    public final TextView txtAuthorName;
    public final TextView txtByUserForAuthor;
    public final TextView txtDescription;
    public final TextView txtDescriptionExpanded;
    public final TextView txtHeader;
    public final TextView txtLetsDoIt;
    public final TextView txtRateMoreWinesForRecommendations;

    public TopListsHeaderBinding(LinearLayout rootView, View divider1, ImageView imgAuthor, AspectRatioImageView imgBanner,
                                 ImageView imgFeatured, ImageView imgFeaturedAuthor, ImageView imgUserImage,
                                 LinearLayout llForHeaderContent, LinearLayout llForRateMoreWines, RelativeLayout rlForAuthor,
                                 TextView stillGettingYourTest, TextView txtAuthorName, TextView txtByUserForAuthor,
                                 TextView txtDescription, TextView txtDescriptionExpanded, TextView txtHeader,
                                 TextView txtLetsDoIt, TextView txtRateMoreWinesForRecommendations) {
        this.rootView = rootView;
        this.divider1 = divider1;
        this.imgAuthor = imgAuthor;
        this.imgBanner = imgBanner;
        this.imgFeatured = imgFeatured;
        this.imgFeaturedAuthor = imgFeaturedAuthor;
        this.imgUserImage = imgUserImage;
        this.llForHeaderContent = llForHeaderContent;
        this.llForRateMoreWines = llForRateMoreWines;
        this.rlForAuthor = rlForAuthor;
        this.stillGettingYourTest = stillGettingYourTest;
        this.txtAuthorName = txtAuthorName;
        this.txtByUserForAuthor = txtByUserForAuthor;
        this.txtDescription = txtDescription;
        this.txtDescriptionExpanded = txtDescriptionExpanded;
        this.txtHeader = txtHeader;
        this.txtLetsDoIt = txtLetsDoIt;
        this.txtRateMoreWinesForRecommendations = txtRateMoreWinesForRecommendations;
    }
}
