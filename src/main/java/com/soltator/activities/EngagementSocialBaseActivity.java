/*
 * Loads everything the engagement card screen shows and shares, from intent extras and the local
 * database, before any subclass listener runs. onCreate inflates the view binding and reads the
 * card id, vintage id, current rating, local user vintage id and note extras. It then loads the
 * vintage and user vintage, closing the screen when no user vintage exists. Next it works out the
 * display wine name, the review, the winery name and a cache image path named after the wine,
 * marks the card as seen in preferences, loads the bottle image with Picasso and fills the title
 * and text from the card. onDestroy writes false to the card's shared flag.
 */
package com.soltator.activities;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.databinding.ActivityEngagementSocialBinding;

import analytics.Analytics;
import corrections.CorrectionUtils;
import soltator.database.DatabaseHelper;
import engagement.EngagementCard;
import app.feed.UserVintageUris;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import soltator.web.app.R;

@SuppressLint("Registered")
public class EngagementSocialBaseActivity extends EngagementBaseActivity {


    public UserVintage userVintage;
    public Long localUserVintageId;

    public Vintage vintage;
    public long vintageId;

    public String wineName;
    public String wineryName;
    /**
     * Defaults to 0 when the extra is missing and is put on the rating bar at the end of onCreate.
     */
    public float currentRating;
    public String placeName;
    /**
     * Absolute path of cacheDir/tmp/wineName.jpg. This class only names the file and does not
     * write it, and both share paths read it.
     */
    public String imagePath;
    public String note;

    /**
     * Comes from the user vintage's relation or from a query by user vintage and user id; it is
     * null when neither finds one.
     */
    public Review review;

    public EngagementCard engagementCard;

    public ActivityEngagementSocialBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityEngagementSocialBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(binding.getRoot(), binding.toolbar);

        // Each extra is read only when present, so a missing one keeps its field default: 0 for
        // vintageId and currentRating, null for localUserVintageId and note. cardId keeps whatever
        // value it already had.
        if (getIntent().hasExtra("engagement_id")) {
            cardId = getIntent().getIntExtra("engagement_id", 0);
        }
        if (getIntent().hasExtra("vintage")) {
            vintageId = getIntent().getLongExtra("vintage", 0L);
        }
        if (getIntent().hasExtra("current_rating")) {
            currentRating = getIntent().getFloatExtra("current_rating", 0.0F);
        }
        if (getIntent().hasExtra("LOCAL_USER_VINTAGE_ID")) {
            localUserVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L);
        }
        if (getIntent().hasExtra("ARG_NOTE")) {
            note = getIntent().getStringExtra("ARG_NOTE");
        }

        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_SCREEN_SHOW, "Card id", cardId);

        vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);

        // Nothing below runs without a user vintage.
        if (userVintage == null) {
            Log.w(EngagementSocialBaseActivity.class.getSimpleName(), "no user vintage");
            supportFinishAfterTransition();
            return;
        }

        if (userVintage.getPlace() != null) {
            placeName = userVintage.getPlace().getName();
        }

        // Corrected names win unless overridden. Note that vintage may be null on this
        // path.
        if (userVintage.getLocal_corrections() != null && !CorrectionUtils.isOverridden(userVintage)) {
            // The corrected winery name becomes wineName, and the year is appended only when the
            // loaded vintage has a non-empty year. The corrected year is what gets appended:
            // corrections "Estate" and "2015" give "Estate 2015".
            wineName = userVintage.getLocal_corrections().getWinery_name();
            String year;
            if (!CorrectionUtils.isOverridden(userVintage)) {
                year = userVintage.getLocal_corrections().getVintage_year();
            } else {
                year = vintage.getYear();
            }

            if (vintage != null && !TextUtils.isEmpty(vintage.getYear())) {
                wineName = wineName + " " + (year == null ? "" : year);
            }
        } else {
            // Builds the wine name plus the vintage year, so "Reserve" and "2018" give "Reserve
            // 2018"; a null name becomes empty, leaving " 2018". wineName stays null when the
            // vintage or its wine is missing.
            if (vintage != null && vintage.getLocal_wine() != null) {
                if (!TextUtils.isEmpty(vintage.getLocal_wine().getName())) {
                    wineName = vintage.getLocal_wine().getName();
                }
                if (TextUtils.isEmpty(vintage.getYear())) {
                    String name = vintage.getLocal_wine().getName();
                    wineName = name == null ? "" : name;
                } else {
                    String name = vintage.getLocal_wine().getName();
                    name = name == null ? "" : name;
                    wineName = name + " " + vintage.getYear();
                }
            }
        }
        // refresh reloads the entity from the database before its review relation is read.
        userVintage.refresh();
        review = userVintage.getLocal_review();


        // Fallback used when the relation is empty but a review id is recorded. unique() returns
        // null for no match and throws if several rows match.
        if (review == null && userVintage.getReview_id() != null) {
            QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
            WhereCondition userVintageCondition = ReviewDao.Properties.User_vintage_id.eq(userVintage.getId());
            WhereCondition[] moreConditions = {ReviewDao.Properties.UserId.eq(CoreApplication.getUserId())};
            queryBuilder.where(userVintageCondition, moreConditions);
            review = (Review) queryBuilder.unique();
        }

        if (vintage != null) {
            // The full winery relation's name is preferred, then the light winery's. wineryName
            // stays null when neither has a non-empty name.
            if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null && !TextUtils.isEmpty(vintage.getLocal_wine().getLocal_winery().getName())) {
                wineryName = vintage.getLocal_wine().getLocal_winery().getName();
            } else {
                if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLightWinery() != null && !TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getName())) {
                    wineryName = vintage.getLocal_wine().getLightWinery().getName();
                }
            }
        }

        File file = new File(getCacheDir(), "/tmp");
        // A null wineName yields a file named null.jpg through string concatenation.
        file = new File(file, wineName + ".jpg");
        imagePath = file.getAbsolutePath();

        engagementCard = EngagementCard.fromCardId(cardId);

        // Marks the card as seen. The key is the card id followed directly by the user id.
        CoreApplication.instance.getPreferences().edit().putBoolean("EngagementCard-" + cardId + CoreApplication.getUserId(), true).apply();


        // The placeholder shows until the image loads; fit and centerCrop scale the image to the
        // image view's measured size.
        Uri imgUri = UserVintageUris.getImageUri(userVintage);
        RequestCreator request = Picasso.get().load(imgUri);

        request.noFade();
        request.placeholder(R.drawable.thumbnail_placeholder_square);
        request.fit();
        request.centerCrop();
        request.into(binding.imageView, null);

        binding.wineRating.setRating(currentRating);

        // Without a card for this id, the title and text keep their layout values.
        if (engagementCard != null) {
            binding.title.setText(engagementCard.data.title);
            binding.text.setText(engagementCard.data.text);
        }

    }

    @Override
    public void onDestroy() {
        // Writes false to the shared-flag key pattern the subclass sets to true, here built from
        // CoreApplication.getUserId().
        CoreApplication.instance.getPreferences().edit().putBoolean("EngagementCardShared-" + cardId + CoreApplication.getUserId(), false).apply();
        super.onDestroy();
    }
}
