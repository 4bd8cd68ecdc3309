/*
 * Binds one card about the wine style of a given vintage, reading the style and the current user's
 * record for it from the greenDAO database on every bind. The user's ratings count for the style
 * picks one of three flipper pages: no ratings, one to five, or more than five, which show the
 * description and facts, a short description, or the country and friends rankings. bindLevelInfo,
 * showNextLevelInfo and setInstructionText together build the level text: instructions, a one-time
 * congratulation stored as a level-up record, or how many ratings remain to the next level. The
 * user record and level are kept in public fields, so they reflect the most recent bind.
 */
package app.solbenor;

import androidx.appcompat.content.res.AppCompatResources;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;
import androidx.core.content.ContextCompat;
import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import locator.ServiceLocator;
import sections.SectionHost;
import app.feed.ColorUtils;

import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Ranking;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelDao;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelUp;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelUpDao;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.views.ExplorerProgress;
import com.soltator.views.SpannableTextView;

import java.util.List;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Card showing the user's level, ratings and rankings for the style of the wine.
 */
public class WineStyleAdapter extends ToggleCountAdapter {

    /**
     * Reloaded on each bind that has a style id; if the style id is null it keeps the value from
     * an earlier bind.
     */
    public UserWineStyle userWineStyle;
    public Vintage vintage;
    public final FragmentActivity activity;
    /**
     * Reset to null on each bind that has a style id, then taken from the user record when one
     * exists.
     */
    public WineStyleLevel currentLevel;
    // Set once the level-up record has been stored, so it is inserted only once.
    public boolean levelUpSaved = false;

    /**
     * The vintage must have a local wine, since onBindViewHolder reads its style id without a null
     * check.
     */
    public WineStyleAdapter(SectionHost host, FragmentActivity activity, Vintage vintage) {
        super(host);
        this.activity = activity;
        this.vintage = vintage;
    }

    /**
     * Looks up every view of the wine_style_card layout once per holder, so rebinding only sets
     * values.
     */
    public static class WineStyleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Its children are addressed by index 0, 1 and 2, and the ratings count picks which one
         * shows.
         */
        public final ViewFlipper flipper;
        public final TextView regionText;
        public final TextView typeText;
        public final TextView kickerText;
        public View cardContent;
        public final TextView descriptionExpanded;
        public final TextView descriptionExpandedRatingOne;
        public final TextView ratingText;
        public final TextView levelText;
        public final ImageView ratingImage;
        public final TextView styleDescription;
        public final ViewPager factsPager;
        public final CirclePageIndicator factsIndicator;
        public final LinearLayout ratingOneLayout;
        public final TextView descriptionRatingOne;
        public final LinearLayout countryRankLayout;
        public final LinearLayout friendsRankLayout;
        public final SpannableTextView countryRankText;
        public final TextView yourCountryRankText;
        public final SpannableTextView friendsRankText;
        public final ImageView friendsRankImage;
        public final TextView yourFriendsRankText;
        public final ExplorerProgress levelProgress;
        /**
         * Shown only by setInstructionText when the user has 25 or fewer ratings.
         */
        public View levelInfoContainer;

        public WineStyleViewHolder(View itemView) {
            super(itemView);

            flipper = (ViewFlipper) itemView.findViewById(R.id.viewFlipperWineStyle);
            regionText = (TextView) itemView.findViewById(R.id.winestyleRegion);
            typeText = (TextView) itemView.findViewById(R.id.winestyletype);
            kickerText = (TextView) itemView.findViewById(R.id.txtKicker);
            cardContent = itemView.findViewById(R.id.llForTitleDescAndCharacteristics);
            descriptionExpanded = (TextView) itemView.findViewById(R.id.txtDescriptionExpanded);
            descriptionExpandedRatingOne = (TextView) itemView.findViewById(R.id.txtDescriptionExpandedratingone);
            ratingText = (TextView) itemView.findViewById(R.id.winestyleRatingtxt);
            levelText = (TextView) itemView.findViewById(R.id.winestyleleveltxt);
            ratingImage = (ImageView) itemView.findViewById(R.id.imgrating);
            styleDescription = (TextView) itemView.findViewById(R.id.txtStyleDescription);
            factsPager = (ViewPager) itemView.findViewById(R.id.viewFlipperWithIndicatorLayout);
            factsIndicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            ratingOneLayout = (LinearLayout) itemView.findViewById(R.id.llwinestyleratingone);
            descriptionRatingOne = (TextView) itemView.findViewById(R.id.txtDescriptionratingone);
            countryRankLayout = (LinearLayout) itemView.findViewById(R.id.OverallRankInCountry);
            friendsRankLayout = (LinearLayout) itemView.findViewById(R.id.RankAmongstFriends);
            countryRankText = (SpannableTextView) itemView.findViewById(R.id.txtOverallRankInCountry);
            yourCountryRankText = (TextView) itemView.findViewById(R.id.txtYourRankInCountry);
            friendsRankText = (SpannableTextView) itemView.findViewById(R.id.txtRankAmongstFriends);
            friendsRankImage = (ImageView) itemView.findViewById(R.id.imageforrating);
            yourFriendsRankText = (TextView) itemView.findViewById(R.id.txtYourRankAmongYourFriends);
            levelProgress = (ExplorerProgress) itemView.findViewById(R.id.expEmptyProgress);
            levelInfoContainer = itemView.findViewById(R.id.level_info_container);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new WineStyleViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.wine_style_card, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        WineStyleViewHolder wineStyleViewHolder = (WineStyleViewHolder) holder;
        // A null style id skips all binding, leaving the views as a previous bind set them.
        Long styleId = vintage.getLocal_wine().getStyle_id();
        WineStyle wineStyle = DatabaseHelper.getWineStyleDao2().load(styleId);
        // Filled from the style's name, not its regional name, and passed to both rank click
        // listeners; it stays empty when the name is empty.
        String regionName = "";
        if (styleId != null) {
            QueryBuilder userWineStyleQueryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();

            // Matches the current user and this style; limit(1) plus unique() gives that record or
            // null.
            userWineStyleQueryBuilder.where(UserWineStyleDao.Properties.User_id.eq(CoreApplication.getUserId()),
                    new WhereCondition[]{UserWineStyleDao.Properties.Style_id.eq(styleId)});
            userWineStyleQueryBuilder.limit(1);
            userWineStyle = (UserWineStyle) userWineStyleQueryBuilder.unique();
            // Cleared first so a level from an earlier bind cannot carry over when the user has no
            // record.
            currentLevel = null;
            if (userWineStyle != null) {
                currentLevel = userWineStyle.getWineStyleLevel();
            }

            wineStyleViewHolder.flipper.setVisibility(View.VISIBLE);

            if (wineStyle != null) {

                wineStyleViewHolder.flipper.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(wineStyle.getRegional_name())) {
                    wineStyleViewHolder.regionText.setText(wineStyle.getRegional_name());
                }

                if (!TextUtils.isEmpty(wineStyle.getVarietal_name())) {
                    wineStyleViewHolder.typeText.setText(wineStyle.getVarietal_name());
                }

                if (!TextUtils.isEmpty(wineStyle.getName())) regionName = wineStyle.getName();

                if (!TextUtils.isEmpty(wineStyle.getBlurb())) {
                    wineStyleViewHolder.kickerText.setText(wineStyle.getBlurb());
                }

                wineStyleViewHolder.cardContent.setOnClickListener(new ExpandClickListener(this, wineStyleViewHolder));

                if (userWineStyle != null) {
                    int ratingsCount = userWineStyle.getRatings_count();
                    // An average of exactly 0 counts as no average, so a plain label shows
                    // instead. With an average, %.1f rounds with the default locale, e.g. 3.86
                    // becomes "3.9" (or "3,9" where the locale uses a comma).
                    if (userWineStyle.getRatings_average() != 0) {

                        wineStyleViewHolder.ratingText.setText(activity.getString(R.string.avg_text) + " "
                                + String.format("%.1f", userWineStyle.getRatings_average()));
                    } else {
                        wineStyleViewHolder.ratingText.setText(R.string.wine_styles_yourrating);
                    }

                    // Worked cases: 0 ratings shows page 0, 3 ratings shows page 1, 6 ratings
                    // shows page 2.
                    if (ratingsCount == 0) {
                        wineStyleViewHolder.flipper.setDisplayedChild(0);
                    } else if (ratingsCount > 0 && ratingsCount <= 5) {
                        wineStyleViewHolder.flipper.setDisplayedChild(1);
                    } else {
                        wineStyleViewHolder.flipper.setDisplayedChild(2);
                    }

                    // The record's own style id is passed so bindLevelInfo can look up level-up
                    // records for this style.
                    bindLevelInfo(ratingsCount, wineStyleViewHolder.levelText, currentLevel, wineStyleViewHolder.ratingImage,
                            userWineStyle.getStyle_id(), wineStyleViewHolder.levelProgress, wineStyleViewHolder.levelInfoContainer);
                } else {
                    wineStyleViewHolder.flipper.setDisplayedChild(0);
                    // With no user record the count is 0, so bindLevelInfo always takes its
                    // instructions path.
                    bindLevelInfo(0, wineStyleViewHolder.levelText, null, wineStyleViewHolder.ratingImage,
                            null, wineStyleViewHolder.levelProgress, wineStyleViewHolder.levelInfoContainer);
                }

                // Style description and facts.
                if (wineStyleViewHolder.flipper.getDisplayedChild() == 0) {
                    // Page 0: the full description, capped at seven lines, with a facts pager
                    // below it.
                    wineStyleViewHolder.styleDescription.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    wineStyleViewHolder.styleDescription.setMaxLines(7);

                    wineStyleViewHolder.factsPager.addOnPageChangeListener(new PageChangeListener(this));

                    if (!TextUtils.isEmpty(wineStyle.getDescription())) {

                        wineStyleViewHolder.styleDescription.setText(wineStyle.getDescription());
                        wineStyleViewHolder.styleDescription.setOnClickListener(new ExpandAllClickListener(this));
                    }
                    // Facts present: a pager adapter is built from them and the indicator is tied
                    // to the pager. No facts: the whole flipper is hidden, which hides the
                    // description as well.
                    if (wineStyle.getWineStyleFactsList() != null && wineStyle.getWineStyleFactsList().size() > 0) {
                        wineStyleViewHolder.flipper.setVisibility(View.VISIBLE);

                        List<WineStyleFacts> wineStyleFactses = wineStyle.getWineStyleFactsList();
                        WineStyleFactsAdapter mAdapter = new WineStyleFactsAdapter(this, wineStyleFactses);
                        wineStyleViewHolder.factsPager.setAdapter(mAdapter);
                        wineStyleViewHolder.factsIndicator.setViewPager(wineStyleViewHolder.factsPager);

                    } else {
                        wineStyleViewHolder.flipper.setVisibility(View.GONE);
                    }
                } else if (wineStyleViewHolder.flipper.getDisplayedChild() == 1) {
                    // Page 1: the description capped at three lines; with no description the
                    // layout and the whole flipper are hidden.
                    wineStyleViewHolder.descriptionRatingOne.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    wineStyleViewHolder.descriptionRatingOne.setMaxLines(3);

                    if (!TextUtils.isEmpty(wineStyle.getDescription())) {
                        wineStyleViewHolder.ratingOneLayout.setVisibility(View.VISIBLE);
                        wineStyleViewHolder.flipper.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(wineStyle.getDescription())) {
                            wineStyleViewHolder.descriptionRatingOne.setText(wineStyle.getDescription());
                            wineStyleViewHolder.descriptionRatingOne.setOnClickListener(new RankingToggleClickListener(this));
                        }
                    } else {
                        wineStyleViewHolder.ratingOneLayout.setVisibility(View.GONE);
                        wineStyleViewHolder.flipper.setVisibility(View.GONE);
                    }
                } else if (wineStyleViewHolder.flipper.getDisplayedChild() == 2) {
                    // Page 2: rankings, bound only when a user record exists.
                    wineStyleViewHolder.flipper.setVisibility(View.VISIBLE);
                    if (userWineStyle != null) {
                        Ranking ranking = userWineStyle.getCountryRanking();
                        if (ranking != null) {
                            wineStyleViewHolder.countryRankLayout.setVisibility(View.VISIBLE);

                            // A current rank of 0 counts as unranked and hides the country row.
                            int countryRank = ranking.getCurrent_rank();
                            if (countryRank != 0) {
                                // The current and previous ranks are saved to shared preferences
                                // as strings; the previous rank is an Integer, so a null value is
                                // stored as the text "null".
                                CoreApplication.instance.getPreferences().edit().putString("ranking_country", String.valueOf(countryRank)).apply();
                                Integer pReviousCountryRank = ranking.getPrevious_rank();
                                CoreApplication.instance.getPreferences().edit().putString("previous_ranking_country", String.valueOf(pReviousCountryRank)).apply();

                                // The current rank and its ordinal suffix from ColorUtils fill the
                                // placement string.
                                String rankWithPlacement = String.format(activity.getString(R.string.wine_style_rank_with_placement), ranking.getCurrent_rank(), ColorUtils.getOrdinalSuffix(ranking.getCurrent_rank()));
                                wineStyleViewHolder.countryRankText.setText(rankWithPlacement);
                                // The country code comes from preferences, defaults to "us", and
                                // is upper-cased with the default locale, e.g. "US".
                                wineStyleViewHolder.yourCountryRankText.setText(String.format(activity.getString(R.string.winestyle_your_rank_in_country), CoreApplication.instance.getPreferences().getString(
                                        "pref_key_country", "us").toUpperCase()));
                                // Both branches of the ternary give the ratings count itself.
                                int ratingCount = userWineStyle.getRatings_count() == 0 ? 0 : userWineStyle.getRatings_count();
                                wineStyleViewHolder.countryRankLayout.setOnClickListener(new WineStyleRankClickListener(this, styleId, regionName, ratingCount));
                            } else {
                                wineStyleViewHolder.countryRankLayout.setVisibility(View.GONE);
                            }
                        } else {
                            wineStyleViewHolder.countryRankLayout.setVisibility(View.GONE);
                        }

                        // Three outcomes: a nonzero rank shows the rank text and hides the image;
                        // a zero rank shows an invite-friends prompt that opens friend search; no
                        // ranking shows the same prompt, but a click goes to ProfileClickListener.
                        Ranking friendRanking = userWineStyle.getFriendsRanking();
                        if (friendRanking != null) {
                            int friendRank = friendRanking.getCurrent_rank();
                            if (friendRank != 0) {
                                CoreApplication.instance.getPreferences().edit().putString("ranking_friend", String.valueOf(friendRank)).apply();
                                Integer pReviousFriendRank = friendRanking.getPrevious_rank();
                                CoreApplication.instance.getPreferences().edit().putString("previous_ranking_friend", String.valueOf(pReviousFriendRank)).apply();
                                wineStyleViewHolder.friendsRankText.setVisibility(View.VISIBLE);
                                wineStyleViewHolder.friendsRankImage.setVisibility(View.GONE);
                                String rankWithPlacement = String.format(activity.getString(R.string.wine_style_rank_with_placement), friendRanking.getCurrent_rank(), ColorUtils.getOrdinalSuffix(friendRanking.getCurrent_rank()));
                                wineStyleViewHolder.friendsRankText.setText(rankWithPlacement);
                                wineStyleViewHolder.yourFriendsRankText.setText(activity.getString(R.string.winestyle_your_rank_among_your_friends));
                                int ratingCount = userWineStyle.getRatings_count() == 0 ? 0 : userWineStyle.getRatings_count();
                                wineStyleViewHolder.friendsRankLayout.setOnClickListener(new StyleRankClickListener(this, styleId, regionName, ratingCount));
                            } else {
                                wineStyleViewHolder.friendsRankText.setVisibility(View.GONE);
                                wineStyleViewHolder.friendsRankImage.setVisibility(View.VISIBLE);
                                // Text is cleared so a reused holder does not show an earlier rank
                                // behind the prompt.
                                wineStyleViewHolder.friendsRankText.setText("");
                                wineStyleViewHolder.yourFriendsRankText.setText(activity.getString(R.string.add_friends_to_compare_wine_style_experience));
                                wineStyleViewHolder.friendsRankLayout.setOnClickListener(new FindFriendsClickListener(this));
                            }
                        } else {
                            wineStyleViewHolder.friendsRankText.setVisibility(View.GONE);
                            wineStyleViewHolder.friendsRankImage.setVisibility(View.VISIBLE);
                            wineStyleViewHolder.friendsRankText.setText("");
                            wineStyleViewHolder.yourFriendsRankText.setText(activity.getString(R.string.add_friends_to_compare_wine_style_experience));
                            wineStyleViewHolder.friendsRankLayout.setOnClickListener(new ProfileClickListener(this));
                        }
                    }

                }
            }
        }

    }

    /**
     * Opens the detail screen for the style of the vintage's local wine; the local wine must be
     * non-null here too.
     */
    public static void startStylePageDetail(WineStyleAdapter adapter, boolean isDescriptionExpanded) {
        Intent intent = new Intent(adapter.activity, StylePageDetailActivity.class);
        intent.putExtra("object_id", adapter.vintage.getLocal_wine().getStyle_id());
        // Whether the style description opens already expanded.
        intent.putExtra("IS_DESCRIPTION_EXPANDED", isDescriptionExpanded);
        // The "from" extra is always the same fixed value, whatever screen the card sits on.
        intent.putExtra("from", "AnalyzingActivity");
        adapter.activity.startActivity(intent);
    }

    /**
     * Shows the instructions, the congratulation for a newly reached level, or how many ratings are left to the next level.
     */
    public void bindLevelInfo(int ratingCount, final TextView levelText, WineStyleLevel level, ImageView ratingImg, Long styleId, final ExplorerProgress levelProgress, View levelInfoContainer) {
        // rateRemaining is the current level's threshold minus the count, e.g. threshold 10 and 7
        // ratings gives 3; with no level it stays 0.
        int rateRemaining = 0;
        boolean levelledUp = false;
        String levelName = "";
        if (level != null) {
            // A failure while reading the level is logged; any value set before the failure is
            // kept.
            try {
                levelName = level.getName();
                rateRemaining = level.getThresholds_ratings_count() - ratingCount;
            } catch (Exception e) {
                Log.e("a1", "Exception: ", e);
            }
        }

        // Zero ratings always shows the basic instructions with the info icon, whatever the level.
        if (ratingCount == 0) {

            if (ratingImg != null) {
                ratingImg.setImageDrawable(AppCompatResources.getDrawable(CoreApplication.instance, R.drawable.small_info));
            }
            if (levelText != null) {

                levelText.setVisibility(View.VISIBLE);
                levelText.setText(activity.getString(R.string.wine_styles_instrctions));
            }

        } else {
            // Having exactly the threshold's number of ratings, e.g. 5 of 5, counts as just
            // reaching this level.
            if (level != null && rateRemaining == 0) {

                // The name and count in this block go only into the analytics event, not into the
                // card.
                String newLevelName = "";
                int ratings = 0;
                long userId = CoreApplication.getUserId();
                Long styleId_l = level.getId();
                Long localStyleId = null;
                if (vintage.getLocal_wine() != null) {
                    localStyleId = vintage.getLocal_wine().getStyle_id();
                }

                // Level ids 1 to 4 map to fixed names for analytics; any other id leaves the name
                // empty.
                if (styleId_l == 1) {
                    newLevelName = "Explorer";

                } else if (styleId_l == 2) {
                    newLevelName = "Enthusiast";

                } else if (styleId_l == 3) {
                    newLevelName = "Expert";
                } else if (styleId_l == 4) {
                    newLevelName = "Ambassador";

                }

                // The count comes from a fresh query on the vintage's style, so it can differ from
                // the count passed to this method.
                if (localStyleId != null) {
                    QueryBuilder queryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    queryBuilder.where(UserWineStyleDao.Properties.User_id.eq(userId),
                            new WhereCondition[]{UserWineStyleDao.Properties.Style_id.eq(localStyleId)});
                    queryBuilder.limit(1);
                    UserWineStyle userWineStyle = (UserWineStyle) queryBuilder.unique();
                    if (userWineStyle != null) {
                        ratings = userWineStyle.getRatings_count();

                    }
                }
                // The event count is read before tracking; a tracking failure is logged and
                // binding goes on.
                AnalyticsTracker tracker = ServiceLocator.get(CoreApplication.instance, AnalyticsProvider.class).getAnalytics();
                Integer countEvent = tracker.getEventCount(Analytics.AnalyticsEvent.WINESTYLE_ACTIVATIONS_LEVELUP);
                try {
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINESTYLE_ACTIVATIONS_LEVELUP,
                            "winestyle", "", "winestyle_ratings", ratings, "new_level", newLevelName, "Event occurences", countEvent);
                } catch (Exception e) {
                    Log.e("a1", "error", e);
                }

                // Looks for a stored record for this style and level. If none exists, the level
                // has just been reached and not yet acknowledged.
                WineStyleLevelUp levelUp = null;
                try {

                    QueryBuilder queryBuilder = DatabaseHelper.getWineStyleLevelUpDao2().queryBuilder();
                    queryBuilder.where(
                            WineStyleLevelUpDao.Properties.Style_id.eq(styleId),
                            new WhereCondition[]{WineStyleLevelUpDao.Properties.Level_id.eq(level.getId())});
                    levelUp = (WineStyleLevelUp) queryBuilder.unique();

                } catch (Exception e) {
                    Log.e("a1", "Exception: ", e);
                }
                // First time at this level: trophy icon, congratulation text with the current
                // level's name, and the progress bar is told the user levelled up.
                if (levelUp == null) {
                    if (ratingImg != null) {
                        ratingImg.setImageDrawable(ContextCompat.getDrawable(CoreApplication.instance, R.drawable.trophy));
                    }

                    // The congratulation text is skipped when the level name is empty.
                    if (levelText != null && !TextUtils.isEmpty(levelName)) {

                        levelText.setVisibility(View.VISIBLE);
                        levelText.setText(String.format(activity.getString(R.string.wine_styles_congratulations), levelName));
                    }
                    levelledUp = true;

                    // The flag limits the insert to one attempt per adapter instance; on failure
                    // it is reset so a later bind retries. After a successful insert, the next
                    // bind finds the record and shows next-level progress instead.
                    if (!levelUpSaved) {
                        levelUpSaved = true;
                        try {
                            WineStyleLevelUp styleLevelUp = new WineStyleLevelUp();
                            styleLevelUp.setAnimated(true);
                            styleLevelUp.setLevel_id(level.getId());
                            styleLevelUp.setStyle_id(styleId);
                            DatabaseHelper.getWineStyleLevelUpDao2().insertOrReplace(styleLevelUp);
                        } catch (Exception e) {
                            levelUpSaved = false;
                        }
                    }
                } else {
                    // The level-up was already recorded, so progress toward the next level shows
                    // instead of the congratulation.
                    showNextLevelInfo(ratingCount, levelText, level, ratingImg, levelInfoContainer);
                }
            } else {
                // A negative value means the count is past this level's threshold, e.g. threshold
                // 5 with 8 ratings gives -3, so the next level is shown.
                if (rateRemaining < 0) {
                    showNextLevelInfo(ratingCount, levelText, level, ratingImg, levelInfoContainer);
                } else {
                    if (ratingImg != null) {
                        ratingImg.setImageDrawable(AppCompatResources.getDrawable(CoreApplication.instance, R.drawable.small_info));
                    }
                    if (levelText != null) {
                        // With one rating left, the singular text shows and any stored level-up
                        // record for this style and level is deleted. When the threshold is then
                        // reached, no record is found and the congratulation shows again.
                        if (rateRemaining == 1) {
                            setInstructionText(levelText, ratingCount, rateRemaining, levelName, R.string.wine_styles_instrctions_more_singular, levelInfoContainer);
                            try {
                                QueryBuilder queryBuilder = DatabaseHelper.getWineStyleLevelUpDao2().queryBuilder();
                                queryBuilder.where(
                                        WineStyleLevelUpDao.Properties.Style_id.eq(styleId),
                                        new WhereCondition[]{WineStyleLevelUpDao.Properties.Level_id.eq(level.getId())});
                                WineStyleLevelUp levelUp = (WineStyleLevelUp) queryBuilder.unique();
                                if (levelUp != null) {
                                    levelUp.setAnimated(false);
                                    DatabaseHelper.getWineStyleLevelUpDao2().delete(levelUp);
                                }
                            } catch (Exception e) {
                                Log.e("a1", "Exception: ", e);
                            }

                        } else {
                            // Two or more ratings remain, e.g. "3" with the current level's name.
                            setInstructionText(levelText, ratingCount, rateRemaining, levelName, R.string.wine_styles_instrctions_more, levelInfoContainer);
                        }
                    }
                }
            }
        }
        // The progress bar always gets the raw count; the levelled-up flag is true only in the
        // congratulation branch.
        if (levelProgress != null) {
            levelProgress.setProgress(ratingCount, levelledUp);
        }
    }

    /**
     * Treats the level whose id is one more than the given level's as the next level. If it
     * exists, shows how many ratings remain to reach it, e.g. threshold 20 with 12 ratings gives
     * 8. If it doesn't exist, the icon and text are hidden. The level must be non-null, since its
     * id is read at once.
     */
    public final void showNextLevelInfo(int ratingCount, final TextView levelText, WineStyleLevel level, ImageView ratingImg, View levelInfoContainer) {
        long levelId = level.getId();
        WineStyleLevel nextLevel;
        String nextLevelName = "";
        int nextRatingsRemaining = 0;
        // The 1l literal keeps the addition in long arithmetic to match the level's id.
        levelId = levelId + 1l;
        QueryBuilder queryBuilder = DatabaseHelper.getWineStyleLevelDao2().queryBuilder();
        // The empty array means the id is the only condition.
        queryBuilder.where(WineStyleLevelDao.Properties.Id.eq(levelId), new WhereCondition[0]);
        nextLevel = (WineStyleLevel) queryBuilder.unique();
        try {
            if (nextLevel != null) {
                nextLevelName = nextLevel.getName();
                nextRatingsRemaining = nextLevel.getThresholds_ratings_count() - ratingCount;

                if (ratingImg != null) {
                    ratingImg.setImageDrawable(AppCompatResources.getDrawable(CoreApplication.instance, R.drawable.small_info));
                }

                if (levelText != null) {
                    // Always uses the plural text, even when exactly one rating remains to the
                    // next level.
                    setInstructionText(levelText, ratingCount, nextRatingsRemaining, nextLevelName, R.string.wine_styles_instrctions_more, levelInfoContainer);
                }
            } else {

                // With no next level both views are set GONE; no code path in this class makes the
                // icon visible again.
                if (ratingImg != null) {
                    ratingImg.setVisibility(View.GONE);
                }
                if (levelText != null) {
                    levelText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("a1", "Exception: ", e);
        }
    }

    public final void setInstructionText(TextView textView, int ratingCount, int ratingRemaining, String levelName, int text, View levelInfo) {
        // Hidden first so the container is only visible for users with 25 or fewer ratings; above
        // that, the container is hidden and the text view is left as it was.
        levelInfo.setVisibility(View.GONE);
        if (ratingCount <= 25) {
            levelInfo.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            // The remaining count is passed as a string first and the level name second, e.g. "3"
            // and the level's name.
            textView.setText(String.format(activity.getString(text), String.valueOf(ratingRemaining), levelName));
        }
    }

}
