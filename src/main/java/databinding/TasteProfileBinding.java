package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.soltator.views.FilledBottleView;

import soltator.web.app.R;

/**
 * Holds the views of the taste_profile layout (the profile's taste profile band), as
 * TasteProfileAdapter reads them.
 */
public final class TasteProfileBinding {
    public final LinearLayout rootView;
    public final Header tasteProfileHeader;
    public final LinearLayout filledBottleGroup;
    public final FilledBottleView filledBottleView;
    public final RecyclerView recyclerViewWineType;
    public final TextView summary;
    public final TextView textBasedOn;
    public final TextView edit;
    public final TextView seeYourTasteProfile;
    public final TabLayout tabs;
    public final ViewPager2 pager;
    public final LinearLayout achievementLayout;
    public final Achievement viewAchievementAmbassador;
    public final Achievement viewAchievementCountryTop;

    public TasteProfileBinding(LinearLayout rootView) {
        this.rootView = rootView;
        tasteProfileHeader = new Header(rootView.findViewById(R.id.taste_profile_header));
        filledBottleGroup = rootView.findViewById(R.id.filled_bottle_group);
        filledBottleView = rootView.findViewById(R.id.filled_bottle_view);
        recyclerViewWineType = rootView.findViewById(R.id.recycler_view_wine_type);
        summary = rootView.findViewById(R.id.summary);
        textBasedOn = rootView.findViewById(R.id.text_based_on);
        edit = rootView.findViewById(R.id.edit);
        seeYourTasteProfile = rootView.findViewById(R.id.see_your_taste_profile);
        tabs = rootView.findViewById(R.id.tabs);
        pager = rootView.findViewById(R.id.pager);
        achievementLayout = rootView.findViewById(R.id.achievement_layout);
        viewAchievementAmbassador = new Achievement(rootView.findViewById(R.id.view_achievement_ambassador));
        viewAchievementCountryTop = new Achievement(rootView.findViewById(R.id.view_achievement_country_top));
    }

    public static TasteProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.taste_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TasteProfileBinding((LinearLayout) root);
    }

    /** The band's header: the user's picture, badge and title. */
    public static final class Header {
        public final View rootView;
        public final ImageView userProfileImage;
        public final ImageView badge;
        public final TextView yourTasteProfile;
        public final TextView yourTasteProfileDescription;

        public Header(View rootView) {
            this.rootView = rootView;
            userProfileImage = rootView.findViewById(R.id.user_profile_image);
            badge = rootView.findViewById(R.id.badge);
            yourTasteProfile = rootView.findViewById(R.id.your_taste_profile);
            yourTasteProfileDescription = rootView.findViewById(R.id.your_taste_profile_description);
        }
    }

    /** One achievement card (ambassador of a style, top ten in a country). */
    public static final class Achievement {
        public final View rootView;
        public final TextView tvTitle;
        public final TextView tvSubtitle;
        public final TextView tvStylesCount;
        public final ImageView ivFlag;

        public Achievement(View rootView) {
            this.rootView = rootView;
            tvTitle = rootView.findViewById(R.id.tv_title);
            tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
            tvStylesCount = rootView.findViewById(R.id.tv_styles_count);
            ivFlag = rootView.findViewById(R.id.iv_flag);
        }
    }
}
