/*
 * Abstract detail screen for one object: onCreate inflates a shared layout, sets up a close-icon
 * toolbar and a bottom sheet whose hiding ends the screen, and reads object_id from the intent.
 * Only when the id is present does it bind the views, fill the local-rank and explore labels and
 * show the stored user preference; without an id the screen finishes at once. Subclasses supply
 * texts, filters, the object type and the explore action, while the show and populate methods fill
 * sections from data passed in. Preferences reload after a RESULT_OK return for request 9005, and
 * refreshUi runs on each resume and on each RefreshEvent received while the screen is started.
 */
package app.market.handlers;

import androidx.core.util.Pair;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Ranking;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.PicassoHelper;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import app.click.ActionClickListener;
import app.feed.Factorial;
import app.feed.GridSpanLookup;
import app.feed.ImageUrlHelper;
import app.feed.SwitchingClickListener;

import app.explore.SearchFilter;
import app.model2.RefreshEvent;
import app.vintage.ui.PreferenceQueries;
import app.wine.WineCategory;
import adapters.UserVintageAdapter;
import market.WineStyleSelection;
import app.ui.listeners.ProfileClickListener;
import explorer.GarvoDexSearchUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen for a detail view with the preference button, ratings, rankings and explore section.
 * Subclasses supply the type specific texts and data.
 */

public abstract class WineDetailBaseActivity extends BaseActivity {
    public SoltatorGoRestInterface restInterface;
    /**
     * Current user's stored preferences for this screen's object type, keyed by object id; rebuilt
     * by loadUserPreferences and read by refreshPreference for objectId.
     */
    public Map<Long, UserWinePreference> userPreferences = new HashMap<>();
    /**
     * Recomputed from PreferenceQueries in onCreate and after a RESULT_OK return for request 9005.
     */
    public TypeOf userTypeOf;
    /**
     * Stays -1 when the intent has no object_id extra; onCreate then skips all view binding and
     * finishes.
     */
    public long objectId = -1;
    public WineStyleSelection styleSelection;

    /**
     * These view fields are bound in onCreate only when objectId is not -1, so they are null
     * before that and on screens opened without an id.
     */
    public TextView preferenceButton;
    public TextView titleView;
    public TextView regionCountry;
    public TextView seeAllRatings;
    public TextView localRank;
    public TextView inLocalView;
    public TextView networkRank;
    public TextView exploreTitle;
    public TextView exploreDescription;
    public TextView notYetRated;
    public TextView ratingsAmount;
    public TextView xRatedView;
    public Chip ratingChip;
    public RecyclerView ratingsRecycler;
    public ImageView flagImage;
    public ImageView regionFlag;
    public ImageView exploreImage;
    public Group rankingGroup;
    public Button searchButton;

    /**
     * Static and shared by every instance; its factorialValue becomes the grid span count, and
     * GridSpanLookup also receives it.
     */
    public static final Factorial spanConfig = new Factorial(3);

    /**
     * setContentView has to run before any findViewById below, and setSupportActionBar has to run
     * before getSupportActionBar can return the toolbar.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upp_part4_detail_base);

        //Set up actionbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewUtils.setActionBarTypeface(this, toolbar);

        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // getSupportActionBar may return null, so the title, home button and close icon are set
        // only when a bar exists.
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            ViewUtils.setActionBarTypeface(this, toolbar);
        }

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));

        NestedScrollView bottomSheet = findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless bottom_sheet sits in a
        // CoordinatorLayout with a BottomSheetBehavior attached, so the layout has to keep that
        // structure.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the hidden state closes the screen; expanding, collapsing or dragging
                // leaves it open, and the finish lets any shared-element return transition play
                // first.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    WineDetailBaseActivity.this.supportFinishAfterTransition();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        };
        // addBottomSheetCallback checks first, so the same callback is never registered twice.
        behavior.addBottomSheetCallback(callback);

        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.containsKey("object_id")) {
            objectId = extras.getLong("object_id");
        }
        // Computed before the id check, so it also runs with -1 when the screen is about to close.
        userTypeOf = PreferenceQueries.getPreferenceTypeOf(getObjectTypeId(), objectId);
        if (objectId != -1) {
            preferenceButton = findViewById(R.id.preference);
            preferenceButton.setOnClickListener(new ActionClickListener2(this, 0));

            titleView = findViewById(R.id.title);
            titleView.setOnClickListener(new SwitchingClickListener(this, 3));

            regionFlag = findViewById(R.id.region_flag);
            regionCountry = findViewById(R.id.region_country);
            xRatedView = findViewById(R.id.x_rated);
            ratingChip = findViewById(R.id.rating);
            ratingsAmount = findViewById(R.id.ratings_amount);
            ratingsRecycler = findViewById(R.id.ratings_recycler_view);
            seeAllRatings = findViewById(R.id.see_all_ratings);
            flagImage = findViewById(R.id.flag);
            localRank = findViewById(R.id.local_rank);
            inLocalView = findViewById(R.id.in_local);
            networkRank = findViewById(R.id.network_rank);
            rankingGroup = findViewById(R.id.ranking_group);
            exploreTitle = findViewById(R.id.explore_title);
            notYetRated = findViewById(R.id.not_yet_rated);
            exploreDescription = findViewById(R.id.explore_description);
            findViewById(R.id.read_more).setOnClickListener(new ActionClickListener(this, 4));
            exploreImage = findViewById(R.id.explore_image);
            searchButton = findViewById(R.id.search);

            // Country code from the app preferences, "us" if unset; it picks the flag and, as a
            // Locale country, the country name in the local-rank label.
            String defaultCountry = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");

            flagImage.setImageDrawable(ViewUtils.getCountryFlagDrawable(this, defaultCountry));

            // getDisplayCountry without arguments names the country in the default display locale,
            // so the app language passed here does not change the wording; "us" gives United
            // States under an English default.
            String regionCountryName = new Locale(CoreApplication.locale.getLanguage(), defaultCountry)
                    .getDisplayCountry();
            inLocalView.setText(getString(R.string.upp_in_local_rank, regionCountryName));
            notYetRated.setText(getNotYetRatedText());

            exploreTitle.setText(getExploreTitle());
            // The explore title, the search button and the explore image all open the explore results.
            exploreTitle.setOnClickListener(v -> reloadData());

            // setText with an int reads a string resource, which is why the subclass returns a
            // resource id here.
            searchButton.setText(getSearchLabelRes());
            searchButton.setOnClickListener(v -> reloadData());

            // The map must be filled before refreshPreference, which only reads it and never
            // queries.
            loadUserPreferences();
            refreshPreference();
        } else {
            supportFinishAfterTransition();
        }
    }

    /**
     * The label settings here
     *
     * @return The resource for the search label
     */
    public abstract int getSearchLabelRes();

    /**
     * Returns the search filters of this detail, each with its values
     *
     * @return String for each filter
     */
    public abstract HashMap<SearchFilter, ArrayList<String>> getPreferenceMap();

    /**
     * Returns the wine detail type
     *
     * @return WineDetail type
     */
    public abstract WineCategory getDetailType();

    /**
     * Formats the text for the X-Rated label
     *
     * @param xRated The amount of x-rated ratings there are
     * @return the formatted string
     */
    public abstract String formatXRatedText(int xRated);

    public abstract void reloadData();

    public abstract void setLikedState(boolean isLiked);

    /**
     * Refreshes the screen, called on resume and on refresh events
     */
    public abstract void refreshUi();

    /**
     * Returns the objects type id
     *
     * @return ObjectTypeId
     */
    public abstract ObjectTypeId getObjectTypeId();

    /**
     * Returns the label for the explore title
     *
     * @return the title text
     */
    public abstract String getExploreTitle();

    /**
     * Returns the string for the not rated label
     *
     * @return the label text
     */
    public abstract String getNotYetRatedText();

    /**
     * Hides the see all ratings button
     */
    public void hideSeeAllRatings() {
        seeAllRatings.setVisibility(View.GONE);
    }

    /**
     * Populates the list of user vintages
     *
     * @param vintages The vintages to show
     */
    public void populateRatings(List<UserVintage> vintages) {
        // A new adapter and grid layout manager replace the previous ones on each call; the span
        // lookup gets the shared config and the list size so it can size each item's cell.
        UserVintageAdapter adapter = new UserVintageAdapter(vintages, this);
        ratingsRecycler.setAdapter(adapter);

        Factorial config = spanConfig;
        int size = vintages.size();
        GridLayoutManager layoutManager = new GridLayoutManager(this, config.factorialValue);
        layoutManager.setSpanSizeLookup(new GridSpanLookup(config, size));
        ratingsRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Shows the "see all ratings" button label
     *
     * @param rating_count The total amount of user ratings there are
     */
    public void showSeeAllRatings(int rating_count) {
        // The total count fills the see_all_x_ratings placeholder; visibility is switched on here
        // and off only by hideSeeAllRatings.
        seeAllRatings.setText(getString(R.string.see_all_x_ratings, rating_count));
        seeAllRatings.setOnClickListener(new ProfileClickListener(this, 23));
        seeAllRatings.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the explore description
     *
     * @param description The description that should be shown
     */
    public void showExploreDescription(String description) {
        exploreDescription.setText(description);
        exploreDescription.setVisibility(View.VISIBLE);
    }

    /**
     * Method that loads and shows the image in the explore part of the screen
     *
     * @param url The url of the image
     */
    public void loadExploreImage(String url) {
        // The URL is normalized before loading; fit waits until the view is measured, and
        // centerCrop fills it before the corner transform is applied.
        RequestCreator creator = Picasso.get().load(ImageUrlHelper.normalizeUrl(url));
        creator.fit();
        creator.centerCrop();
        creator.transform(PicassoHelper.transformationCornerRadiusFourteen);
        // With a null callback a failed load is not reported, and the view is made visible and
        // clickable before the image arrives.
        creator.into(exploreImage, null);
        exploreImage.setVisibility(View.VISIBLE);
        exploreImage.setOnClickListener(v -> reloadData());
    }

    public final void setPreferenceState(boolean isLiked) {
        // All four button properties switch on the same flag, giving the liked look for true and
        // the not-for-you look for false.
        preferenceButton.setBackgroundResource(isLiked ? R.drawable.cash_bright_background : R.drawable.cork_bright_background);
        preferenceButton.setCompoundDrawablesWithIntrinsicBounds(isLiked ? R.drawable.super_card_positive_response : R.drawable.super_card_negative_response, 0, 0, 0);
        preferenceButton.setText(isLiked ? R.string.you_like_this : R.string.not_for_you);
        preferenceButton.setTextColor(ContextCompat.getColor(this, isLiked ? R.color.cash_bold : R.color.cork_bold));
    }

    public Pair<Float, Float> getPriceRange() {
        // Without a default range, or with one that lacks defaults, both pair elements are null,
        // so callers check each one before unboxing.
        PriceRange exploreRange = GarvoDexSearchUtils.getDefaultPriceRange();
        if (exploreRange != null && exploreRange.defaults != null) {
            return new Pair<>(exploreRange.defaults.minimum, exploreRange.defaults.maximum);
        }
        return new Pair<>(null, null);
    }

    public void showRankings(Ranking localRanking, Ranking networkRanking) {
        // If either ranking is null nothing changes, and the group keeps its previous visibility.
        if (localRanking != null && networkRanking != null) {
            // English symbols keep the grouping separator a comma whatever the device locale, so
            // 1234567 prints as 1,234,567.
            DecimalFormat formatter = new DecimalFormat("###,###,###,###");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            formatter.setDecimalFormatSymbols(symbols);
            String formattedLocalRank = formatter.format(localRanking.getCurrent_rank());
            localRank.setText(getString(R.string.number_x_rank, formattedLocalRank));
            String formattedNetworkRank = formatter.format(networkRanking.getCurrent_rank());
            networkRank.setText(getString(R.string.number_x_rank, formattedNetworkRank));
            rankingGroup.setVisibility(View.VISIBLE);
        }
    }

    public void showRating(float rating, int rating_count) {
        ratingChip.setText(TextUtils.getRatingString(rating));
        ratingChip.setVisibility(View.VISIBLE);
        // rating_count both selects the plural form and fills the placeholder, so in English 1 and
        // 12 use different forms; showing a rating also hides the not-yet-rated label.
        ratingsAmount.setText(getResources().getQuantityString(R.plurals.ratings_plural, rating_count, rating_count));
        notYetRated.setVisibility(View.GONE);
    }

    public void showXRated(int x_rated_count) {
        // Counts of zero or less leave the label untouched, whether it was visible or hidden.
        if (x_rated_count > 0) {
            xRatedView.setVisibility(View.VISIBLE);
            xRatedView.setText(formatXRatedText(x_rated_count));
        }
    }

    /**
     * method to update the preference
     */
    public final void refreshPreference() {
        if (userPreferences.containsKey(objectId)) {
            UserWinePreference userPreference = userPreferences.get(objectId);
            WinePreferenceGroup winePrefGroup = userPreference.getWinePreferenceGroup();

            // A stored entry with a null group, or with a group other than INTERESTED and
            // UNINTERESTED, leaves the button as it was; only a missing entry gives the neutral
            // look below.
            if (winePrefGroup != null) {
                switch (winePrefGroup) {
                    case INTERESTED:
                        setPreferenceState(true);
                        break;
                    case UNINTERESTED:
                        setPreferenceState(false);
                        break;
                }
            }

        } else {
            preferenceButton.setBackgroundResource(R.drawable.fancy_price_button_shape);
            preferenceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.neutral_response_20dp, 0, 0, 0);
            preferenceButton.setText(R.string.upp_set_preference);
            preferenceButton.setTextColor(ContextCompat.getColor(this, R.color.ruby_bold));
        }
    }

    //Loads the UserPreferences and stores them internally
    public void loadUserPreferences() {
        // Clearing first drops entries that are no longer stored; if two preferences share an
        // object id, the later one in the list wins.
        userPreferences.clear();

        // The query covers every object of this type for the current user, not just objectId;
        // refreshPreference then looks up objectId alone.
        List<UserWinePreference> preferences = PreferenceQueries.listWinePreferences(CoreApplication.getUserId(),
                getObjectTypeId());

        for (UserWinePreference preference : preferences) {
            userPreferences.put(preference.getObjectId(), preference);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon set in onCreate is the home button, so it ends the screen like the hidden
        // bottom sheet does; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 9005 with RESULT_OK reloads, repeating the onCreate order of type, then
        // map, then button; cancelled or other results leave the display as it was.
        if (resultCode == AppCompatActivity.RESULT_OK
                && requestCode == 9005) {
            userTypeOf = PreferenceQueries.getPreferenceTypeOf(getObjectTypeId(),
                    objectId);
            loadUserPreferences();
            refreshPreference();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus.register needs at least one @Subscribe method in the class, which
        // onEventMainThread supplies; pairing it with the unregister in onStop limits events to
        // the started period.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and onStart, so subclasses
        // refresh each time the screen returns to the foreground.
        refreshUi();
    }

    /**
     * MAIN delivery runs refreshUi on the main thread even when the event is posted from a
     * background thread; nothing in the event itself is used here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent ignored) {
        refreshUi();
    }
}
