/*
 * Base screen for a detail page about one object, which it identifies by a numeric id or a slug
 * taken from a deep-link path, or by an object_id extra. onCreate resolves the id and builds a
 * fixed list of sections into one shared band adapter. It then lets the subclass fill those
 * sections through loadSections. Last, it works out a price range from the user's local data and
 * sends an explore request filtered by the object's type. Subclasses supply the path regex, the
 * object type, section loading, and the handling of slugs and missing ids.
 */
package com.soltator.elbevik.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.views.BubblesTextureView;
import com.soltator.views.CustomCropImageView;
import com.soltator.views.ViewUtils;

import app.feed.CurrencyResolver;

import app.listeners2.AppBarOffsetListener;

import app.market.PriceRangeBand;

import app.market.binders.CountriesSection;
import app.market.binders.GrapesSection;
import app.market.binders.PairWithFoodAdapter;
import app.market.binders.RegionAdapter;
import app.market.binders.RegionTreeExpandAdapter;
import app.market.binders.RelatedStylesAdapter;
import app.market.binders.TopListsAdapter;
import app.market.binders.TypesSection;
import app.market.binders.WineBandSection;
import app.market.binders.WineFactsSection;
import app.market.binders.WineryStatisticsSection;

import app.market.handlers.ExploreMatchesCallback;

import app.network2.SessionManager;

import soltator.database.DatabaseHelper;

import explorer.GarvoDexSearchUtils;

import bands.BandContainer;

import pages.PageDetails;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PageDetailBaseActivity extends BaseActivity {
    /**
     * Sentinel meaning no id was found; objectId starts at it, and the check in onCreate ends the
     * screen if it is still there.
     */
    private static final int DEFAULT_INT = -1;

    /**
     * Final, so the sections built with it in the field initializers and the RecyclerView set up
     * in onCreate all share one instance.
     */
    public final PageAdapter adapter = new PageAdapter();

    /**
     * Created in onCreate rather than here because it needs isDescriptionExpanded, which is read
     * from the extras first.
     */
    public WineFactsSection headerSection;

    public RegionAdapter titleSection = new RegionAdapter(adapter);
    public RegionTreeExpandAdapter detailSection = new RegionTreeExpandAdapter(adapter);
    public WineryStatisticsSection infoSection = new WineryStatisticsSection(adapter);
    public GrapesSection reviewSection = new GrapesSection(adapter);
    public TypesSection priceSection = new TypesSection(adapter);
    public CountriesSection vintageSection = new CountriesSection(adapter);
    public PairWithFoodAdapter labelSection = new PairWithFoodAdapter(adapter);

    public WineBandSection footerSection;

    public GrapesSection shareSection = new GrapesSection(adapter);
    public GrapesSection noteSection = new GrapesSection(adapter);
    public TopListsAdapter ratingSection = new TopListsAdapter(adapter);
    public RelatedStylesAdapter tagSection = new RelatedStylesAdapter(adapter);

    public Toolbar toolbar;
    public PageDetails pageDetails;
    public CustomCropImageView backgroundImageView;
    public BubblesTextureView bubblesView;
    public RecyclerView recyclerView;

    /**
     * Set from a numeric path segment or from the object_id extra; the extra wins when both are
     * present, because it is read second.
     */
    public long objectId = DEFAULT_INT;
    /**
     * Read from the IS_DESCRIPTION_EXPANDED extra and handed to headerSection; false when the
     * extra is absent.
     */
    public boolean isDescriptionExpanded;


    public TextView titleView;
    public TextView subTitleView;

    /**
     * Puts the winery and wine names on the toolbar, turning null or empty values into empty
     * strings, and mirrors them on the title views. The subtitle view is hidden unless wine is
     * non-empty, and a null icon leaves any earlier drawable on it in place. Because it calls
     * setSupportActionBar, it must run after toolbar, titleView and subTitleView are found and
     * before getSupportActionBar is read.
     */
    public void setToolbarTitles(String winery, String wine, Drawable icon) {
        toolbar.setTitle(!TextUtils.isEmpty(winery) ? winery : "");
        toolbar.setSubtitle(!TextUtils.isEmpty(wine) ? wine : "");
        ViewUtils.setActionBarTypeface(this, toolbar);
        setSupportActionBar(toolbar);

        titleView.setText(winery);
        subTitleView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(wine)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(wine);
        }
        if (icon != null) {
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_detail_base);

        Intent intent = getIntent();
        // matches() requires the whole path to fit getPathPattern, and group 1 of that pattern
        // holds either the id or the slug.
        Uri externalIntent = intent.getData();
        if (externalIntent != null) {
            Pattern pattern = Pattern.compile(getPathPattern());
            Matcher matcher = pattern.matcher(externalIntent.getPath());
            if (matcher.matches()) {
                String group = matcher.group(1);
                Long id = null;
                try {
                    // A group such as 123 becomes the id. A name, or digits too large for a long,
                    // throws and stays in group as a slug.
                    id = Long.parseLong(group);
                    group = null;
                } catch (NumberFormatException ignore) {
                    // Not numeric; handled as a slug below
                }
                // A slug leaves objectId at DEFAULT_INT, so unless the extras carry object_id, the
                // id check below still calls onInvalidId and finishes after loadBySlug has been
                // started.
                if (id != null) {
                    objectId = id;
                } else if (!TextUtils.isEmpty(group)) {
                    // Slug case
                    loadBySlug(group);
                }
            }
        }

        // Extras are read after the path, so object_id here overrides an id taken from the link.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("object_id")) {
                objectId = extras.getLong("object_id");
            }
            if (extras.containsKey("IS_DESCRIPTION_EXPANDED")) {
                isDescriptionExpanded = extras.getBoolean("IS_DESCRIPTION_EXPANDED");
            }
        }

        headerSection = new WineFactsSection(adapter, isDescriptionExpanded);
        footerSection = new WineBandSection(this, adapter);

        // With no id from either source, the subclass is told through onInvalidId and the screen
        // closes before any view is looked up, so toolbar, recyclerView and the other view fields
        // stay null.
        if (objectId == DEFAULT_INT) {
            onInvalidId();
            supportFinishAfterTransition();
            return;
        }

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        // Empty titles until the subclass has data; this call also installs the toolbar as the
        // action bar that is read just below.
        setToolbarTitles("","", null);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }

        Window window = getWindow();
        Context context = getBaseContext();
        window.setStatusBarColor(ContextCompat.getColor(context, android.R.color.transparent));

        AppBarLayout appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, 1));


        backgroundImageView = findViewById(R.id.background_image_view);
        bubblesView = findViewById(R.id.bubbles);
        recyclerView = findViewById(R.id.recycler_view);

        // The bands list follows the order of these adds, with footerSection placed before
        // tagSection; loadSections runs only after the adapter is attached to the RecyclerView.
        adapter.bands.add(headerSection);
        adapter.bands.add(titleSection);
        adapter.bands.add(detailSection);
        adapter.bands.add(infoSection);
        adapter.bands.add(reviewSection);
        adapter.bands.add(priceSection);
        adapter.bands.add(vintageSection);
        adapter.bands.add(labelSection);
        adapter.bands.add(shareSection);
        adapter.bands.add(noteSection);
        adapter.bands.add(ratingSection);
        adapter.bands.add(footerSection);
        adapter.bands.add(tagSection);
        recyclerView.setAdapter(adapter);

        loadSections();

        // The price range is tried from three sources in turn: vintages tied to the user's latest
        // reviews, then the user's latest matched label scans, then a default.
        PriceRange priceRange = null;
        List<Review> reviews;
        // Takes the user's five newest reviews by creation time; their local ids pick the vintages
        // below, and with no reviews the id list given to the in-filter is empty.
        QueryBuilder<Review> reviewQuery = DatabaseHelper.getReviewDao2().queryBuilder();
        reviewQuery.where(ReviewDao.Properties.UserId.eq(CoreApplication.getUserId()));
        reviewQuery.orderDesc(ReviewDao.Properties.Created_at);
        reviewQuery.limit(5);
        reviews = reviewQuery.list();
        List<Long> userReviewLocalIds = new ArrayList<>();
        if (reviews != null && !reviews.isEmpty()) {
            for (Review review : reviews) {
                userReviewLocalIds.add(review.getLocal_id());
            }
        }
        Property userIdProperty = UserVintageDao.Properties.User_id;
        QueryBuilder<UserVintage> userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
        userVintageQuery.where(userIdProperty.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Review_id.in(userReviewLocalIds));
        List userVintages = userVintageQuery.list();
        // A null result here moves on to the label-scan source.
        priceRange = PriceRangeBand.getMedianPriceRange(userVintages);

        if (priceRange == null) {
            // Second source: this user's five most recent vintages by Id whose local label joins a
            // LabelScan with Match_status Matched.
            QueryBuilder<UserVintage> scanQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
            scanQuery.where(userIdProperty.eq(CoreApplication.getUserId()));
            Join<UserVintage, LabelScan> labelScanJoin = scanQuery.join(UserVintageDao.Properties.Local_label_id, LabelScan.class);
            labelScanJoin.where(LabelScanDao.Properties.Match_status.eq(MatchStatus.Matched));
            scanQuery.orderDesc(UserVintageDao.Properties.Id);
            scanQuery.limit(5);
            List vintages = scanQuery.list();

            priceRange = PriceRangeBand.getMedianPriceRange(vintages);

        }

        if (priceRange == null) {
            priceRange = GarvoDexSearchUtils.getDefaultPriceRange();
        }

        // The request is sent only when one of the sources produced a range; its defaults minimum
        // and maximum are passed as the price bounds.
        if (priceRange != null) {
            // The object id goes into the style, grape or region slot according to getObjectType,
            // and a grape page also passes GrapeFilter.VARIETAL; any other type sends none of
            // these three filters. The response is handed to ExploreMatchesCallback along with
            // this activity.
            SessionManager.getInstance().getApi().explore(
                    0,
                    50,
                    ObjectTypeId.STYLE.equals(getObjectType()) ? Collections.singletonList(objectId) : null ,
                    null,
                    null,
                    ObjectTypeId.GRAPE.equals(getObjectType()) ? Collections.singletonList(objectId) : null,
                    null,
                    ObjectTypeId.REGION.equals(getObjectType()) ? Collections.singletonList(objectId) : null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    priceRange.defaults.minimum,
                    priceRange.defaults.maximum,
                    CurrencyResolver.resolveCurrency(),
                    preferences.getString("pref_key_state", null),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0,
                    PriceAvailabilityType.vc,
                    null,
                    null,
                    ObjectTypeId.GRAPE.equals(getObjectType()) ? GrapeFilter.VARIETAL : null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    null
            ).enqueue(new ExploreMatchesCallback(this));

        }


    }

    /**
     * Decides which explore filter slot carries objectId.
     */
    public abstract ObjectTypeId getObjectType();

    /**
     * Called once from onCreate, after all bands are added and the adapter is attached, and before
     * the explore request is sent.
     */
    public abstract void loadSections();

    /**
     * Called when neither the link nor the extras supplied an id; the activity finishes right
     * after it returns.
     */
    public abstract void onInvalidId();

    /**
     * Receives the non-numeric first group of a matching deep-link path, before onCreate checks
     * for an id.
     */
    public abstract void loadBySlug(String slug);

    /**
     * Empty subclass of BandContainer; in onCreate its bands list receives the page's sections in
     * a fixed order.
     */
    public static class PageAdapter extends BandContainer {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen with the shared transition instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Regex matched against the whole deep-link path. It must have at least one capturing group,
     * because matcher.group(1) is read on every match and throws when the pattern has none.
     */
    public abstract String getPathPattern();

    /**
     * Maps a red body value of 1 to 5 to its drawable, so 3 gives ic_body_red_3, and returns null
     * for anything else, such as 0 or 6. A null argument throws NullPointerException when it is
     * unboxed.
     */
    public Integer getRedBodyIcon(Integer redBody) {
        final int body = redBody;
        if (body == 1) {
            return R.drawable.ic_body_red_1;
        } else if (body == 2) {
            return R.drawable.ic_body_red_2;
        } else if (body == 3) {
            return R.drawable.ic_body_red_3;
        } else if (body == 4) {
            return R.drawable.ic_body_red_4;
        } else if (body == 5) {
            return R.drawable.ic_body_red_5;
        }
        return null;
    }

    /**
     * Same mapping for white icons: 1 to 5 gives ic_body_white_1 to ic_body_white_5, other values
     * give null, and a null argument cannot be unboxed.
     */
    public Integer getWhiteBodyIcon(Integer whiteBody) {
        final int body = whiteBody;
        if (body == 1) {
            return R.drawable.ic_body_white_1;
        } else if (body == 2) {
            return R.drawable.ic_body_white_2;
        } else if (body == 3) {
            return R.drawable.ic_body_white_3;
        } else if (body == 4) {
            return R.drawable.ic_body_white_4;
        } else if (body == 5) {
            return R.drawable.ic_body_white_5;
        }
        return null;
    }

    public abstract String getHeaderTitle();

}
