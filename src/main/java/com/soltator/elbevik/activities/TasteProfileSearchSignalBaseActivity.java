/*
 * Abstract screen that shows one region, grape or wine style, picked by the category and id in its
 * launch intent, and lets the user like or dislike it. onCreate checks the extras and loads the
 * item from the local database. It fills the header through bindHeader, picks the positive and
 * negative signal names, and sets the enter and return window transitions. The two buttons pass
 * the category and id to the subclass's onLikeSelected and onDislikeSelected. Subclasses supply
 * the page name, tracking type and analytics events, and every tracking helper here builds its
 * key/value pairs from them, changing keys and values when the action event is the market
 * onboarding one.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.transition.Visibility;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.dispatch.TaskRunnable;
import app.feed.CountryRepository;
import app.feed2.FeedClickListener;
import app.market.handlers.GrapeSearchClickListener;
import app.transitions.VisibilityTransition;
import app.wine.WineCategory;

import com.soltator.CoreApplication;
import com.soltator.DebouncedClickListener;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.R;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

/**
 * Fields are filled in onCreate and read by the tracking helpers and subclasses, so they only hold
 * values once onCreate has passed its intent checks.
 */
public abstract class TasteProfileSearchSignalBaseActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Bound to the thread that builds the activity; showExplainer posts its delayed task through
     * it.
     */
    public final Handler    handler       = new Handler();
    public     String     itemTitle;
    public     WineCategory searchType;
    /**
     * Set in onCreate's category switch, together with the negative name; both stay null if the
     * screen finishes before that switch.
     */
    public     SignalType.Name positiveSignalName;
    public     SignalType.Name negativeSignalName;
    public     long            searchTypeId;
    public     TextView        nameView;
    public     TextView        readMoreView;
    public     TextView        positiveButton;
    public     TextView        negativeButton;
    public     TextView        descriptionView;
    public     TextView        infoRippleView;
    public     ImageView       flagView;
    public     View            centerCircleView;
    /**
     * Null when the intent has no "signal" extra; true or false preselects the positive or
     * negative button.
     */
    public Boolean signalPreference = null;
    /**
     * -1 means no club; the tracking helpers add a "Club ID" pair only for other values.
     */
    public     long            clubId        = -1L;

    /**
     * Get page name
     *
     * @return page name
     */
    public abstract String getPageName();

    public abstract String getTrackingTypeName();

    /**
     * Onboarding screens report the fixed type "Search, signal"; other flows use the subclass's
     * tracking type name, e.g. "Preference".
     */
    public String getAnalyticsTitle() {
        if (AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(getActionEvent())) {
            return "Search, signal";
        } else {
            return getTrackingTypeName();
        }
    }

    public abstract void onDislikeSelected(final WineCategory wineCategory, final long objectId);

    public abstract void onLikeSelected(final WineCategory wineCategory, final long objectId);

    /**
     * Get Tap Show Event
     *
     * @return AnalyticsEvent
     */
    public abstract AnalyticsEvent getShowEvent();

    /**
     * Get Tap Action Event
     *
     * @return AnalyticsEvent
     */
    public abstract AnalyticsEvent getActionEvent();

    /**
     * Runs on the first open and on each debounced tap of the info ripple. It schedules a
     * TaskRunnable on the handler 500 ms later, sends a tracking event whose type is the analytics
     * title plus " explainer", and calls vibrate(50) from BaseActivity.
     */
    public final void showExplainer() {
        handler.postDelayed(new TaskRunnable(this, 12), 500);
        // Outside onboarding the event also carries "Page" = "Search". The tab pair comes from the
        // helpers below: "Category" with the singular label during onboarding, "Tab" with the
        // plural label elsewhere.
        if (AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(getActionEvent())) {
            Analytics.getInstance().track(getActionEvent(), "Type", getAnalyticsTitle() + " explainer", getTrackingTabKey(), getTrackingTabValue(), "Action", "Button");
        } else {
            Analytics.getInstance().track(getActionEvent(), "Type", getAnalyticsTitle() + " explainer", getTrackingTabKey(), getTrackingTabValue(), "Action", "Button", "Page", "Search");
        }

        vibrate(50);
    }

    /**
     * Fills the header from item data that is already loaded. The flag is shown only for a
     * non-null country code, and resId 0 leaves the description's start drawable unchanged. An
     * explicit description wins. With none, a wine type picks a "<type> wine from <country>"
     * string, and unmatched types fall back to the generic one. With neither, the description text
     * is left unchanged.
     */
    public final void bindHeader(final String country, final String name, final int resId, final String description, final long typeId, final WineType wineType2) {

        if (country != null) {
            Drawable flagDrawable = ViewUtils.getCountryFlagDrawable(this, country);
            flagView.setImageDrawable(flagDrawable);
            flagView.setVisibility(View.VISIBLE);
        }

        nameView.setText(name);
        if (resId != 0) {
            descriptionView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }

        String descriptionText = null;
        if (description != null) {
            descriptionText = description;
        } else if (wineType2 != null) {
            switch (wineType2) {
                case RED: {
                    descriptionText = getString(R.string.red_wine_from_country, CountryRepository.getCountryName(country));
                    break;
                }
                case DESSERT: {
                    descriptionText = getString(R.string.dessert_wine_from_country, CountryRepository.getCountryName(country));
                    break;
                }
                case ROSE: {
                    descriptionText = getString(R.string.rose_wine_from_country, CountryRepository.getCountryName(country));
                    break;
                }
                case WHITE: {
                    descriptionText = getString(R.string.white_wine_from_country, CountryRepository.getCountryName(country));
                    break;
                }
                case FORTIFIED: {
                    descriptionText = getString(R.string.fortified_wine_from_country, CountryRepository.getCountryName(country));
                    break;
                }
                case SPARKLING: {
                    descriptionText = getString(R.string.sparkling_wine_from_country, CountryRepository.getCountryName(country));
                    break;
                }
                default: {
                    descriptionText = getString(R.string.wine_from_country, CountryRepository.getCountryName(country));
                    break;
                }
            }
        }

        if (descriptionText != null) {
            descriptionView.setText(descriptionText);
        }

        // A non-zero typeId reveals the read-more view. Grapes pass their id only when detailed
        // info exists, so a grape without it passes 0 and gets no link; regions always pass 0.
        if (typeId != 0) {

            readMoreView.setVisibility(View.VISIBLE);

            View.OnClickListener onClickListener = null;
            // Only GRAPE and WINE_STYLE get a listener; any other category leaves it null, which
            // clears the center circle's click listener.
            switch (searchType) {
                case GRAPE: {
                    onClickListener = new GrapeSearchClickListener(this, typeId, name);
                    break;
                }
                case WINE_STYLE: {
                    onClickListener = new FeedClickListener(this, typeId, name);
                    break;
                }
            }

            centerCircleView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Builds alternating key/value pairs for the action event. "Club ID" and "Page" are added only
     * when the show event is not the onboarding action event, and the singular category label
     * under "Preference" always ends the list.
     */
    public final void trackReadMore(String category, String name) {
        List<Serializable> arguments = new ArrayList<>();

        arguments.add("Type");
        arguments.add(category);

        arguments.add("Action");
        arguments.add("Read more");

        arguments.add(getTrackingTabKey());
        arguments.add(getTrackingTabValue());

        arguments.add("Name");
        arguments.add(name);

        if (!AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(getShowEvent())) {
            if (clubId != -1) {
                arguments.add("Club ID");
                arguments.add(clubId);
            }

            arguments.add("Page");
            arguments.add(getPageName());
        }

        arguments.add("Preference");
        arguments.add(searchType.label);

        // toArray with an empty array creates a Serializable[] sized to the list, so the varargs
        // track call gets the pairs in insertion order.
        Analytics.getInstance().track(getActionEvent(), arguments.toArray(new Serializable[]{}));
    }

    /**
     * Paired with getTrackingTabKey: both test the same action event, so the key and value always
     * match.
     */
    public String getTrackingTabValue() {
        if (AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(getActionEvent())) {
            return searchType.label;
        } else {
            return searchType.pluralLabel;
        }
    }

    public String getTrackingTabKey() {
        if (AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(getActionEvent())) {
            return "Category";
        } else {
            return "Tab";
        }
    }

    /**
     * Reports the shown item under the show event with its type, tab pair and name. "Club ID",
     * "Page" and the given preference word ("Region", "Grape" or "Style" from onCreate) are added
     * only when the show event is not the onboarding show event.
     */
    public final void trackSelection(final String name, final String preference) {
        List<Serializable> arguments = new ArrayList<>(Collections.singletonList("Type"));
        arguments.add(getAnalyticsTitle());

        arguments.add(getTrackingTabKey());
        arguments.add(getTrackingTabValue());

        arguments.add("Name");
        arguments.add(name);

        if (!AnalyticsEvent.MARKET_ONBOARDING_SHOW.equals(getShowEvent())) {
            if (clubId != -1) {
                arguments.add("Club ID");
                arguments.add(clubId);
            }

            arguments.add("Page");
            arguments.add(getPageName());

            arguments.add("Preference");
            arguments.add(preference);
        }

        Analytics.getInstance().track(getShowEvent(), arguments.toArray(new Serializable[]{}));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_profile_search_signal);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The home indicator becomes a close icon; onOptionsItemSelected treats a tap on it as
        // closing with the return transition.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_smoke_24dp);
        }

        // A missing intent, missing extras, a missing category or an id left at the -1 default
        // each end the screen before any view is looked up, so the view fields stay null in that
        // case.
        if (getIntent() == null) {
            supportFinishAfterTransition();
            return;
        }

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }

        searchType = (WineCategory) extras.getSerializable("taste profile search type");
        searchTypeId = extras.getLong("taste profile search type id", -1L);
        clubId = extras.getLong("wine_club_id", -1L);
        // Read only when present, so that signalPreference stays null rather than false when the
        // caller sent no signal.
        if (extras.containsKey("signal")) {
            signalPreference = extras.getBoolean("signal");
        }

        if (searchType == null || searchTypeId < 0) {
            supportFinishAfterTransition();
            return;
        }

        // These views must be bound before the listeners and bindHeader below use them.
        flagView = (ImageView) findViewById(R.id.flag);
        infoRippleView = (TextView) findViewById(R.id.info_ripple);
        nameView = (TextView) findViewById(R.id.name);
        descriptionView = (TextView) findViewById(R.id.description);
        readMoreView = (TextView) findViewById(R.id.read_more);
        positiveButton = (TextView) findViewById(R.id.positive);
        negativeButton = (TextView) findViewById(R.id.negative);
        centerCircleView = findViewById(R.id.center_circle);

        infoRippleView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showExplainer();
            }
        });

        // The positive button likes the shown item, the negative one dislikes it.
        positiveButton.setOnClickListener(v -> onLikeSelected(searchType, searchTypeId));

        negativeButton.setOnClickListener(v -> onDislikeSelected(searchType, searchTypeId));

        // The id must name a row in the local database, because each case reads the loaded object
        // directly.
        switch (searchType) {
            case REGION: {
                Region region = DatabaseHelper.getRegionDao2().load(searchTypeId);
                String name = region.getName();

                // Regions pass the country name as the explicit description, with resource 0 and
                // typeId 0, so bindHeader shows the flag, name and country but no read-more link.
                bindHeader(region.getCountry(), name, 0, CountryRepository.getCountryName(region.getCountry()), 0, null);

                positiveSignalName = SignalType.Name.UWP_WINE_REGION_POS;
                negativeSignalName = SignalType.Name.UWP_WINE_REGION_NEG;
                trackSelection(name, "Region");
                itemTitle = name;

                break;
            }
            case GRAPE: {
                Grape grape = DatabaseHelper.getGrapeDao2().load(searchTypeId);
                String name = grape.getName();
                String description = getString(R.string.filter_grape);

                // Grapes get no flag, a fixed grape label with its icon, and a detail link only
                // when the grape has detailed info.
                bindHeader(null, name, R.drawable.filter_grape, description, grape.getHas_detailed_info() ? grape.getId() : 0, null);

                positiveSignalName = SignalType.Name.UWP_GRAPE_TYPE_POS;
                negativeSignalName = SignalType.Name.UWP_GRAPE_TYPE_NEG;

                trackSelection(name, "Grape");
                itemTitle = name;

                break;
            }
            case WINE_STYLE: {
                WineStyle wineStyle = DatabaseHelper.getWineStyleDao2().load(searchTypeId);
                // Wine styles pass their own id as typeId, so the read-more link is always shown.
                // They also pass their wine type, so a missing blurb falls back to the typed "wine
                // from country" text.
                bindHeader(wineStyle.getCountry(), wineStyle.getName(), 0, wineStyle.getBlurb(), searchTypeId, wineStyle.getWine_type_id());

                positiveSignalName = SignalType.Name.UWP_REGIONAL_STYLE_POS;
                negativeSignalName = SignalType.Name.UWP_REGIONAL_STYLE_NEG;

                trackSelection(wineStyle.getName(), "Style");
                itemTitle = wineStyle.getName();

                break;
            }
            // Any other category closes the screen before the hint, transitions and show event.
            default: {
                supportFinishAfterTransition();
                return;
            }
        }

        SharedPreferences prefs = CoreApplication.instance.getPreferences();
        // The stored flag defaults to false, so the explainer opens automatically only until the
        // flag is saved below.
        final boolean showRippleOnCreate = !prefs.getBoolean("educational hint displayed", false);

        if (showRippleOnCreate) {
            showExplainer();

            //Save preference so that we don't show the ripple next time.
            CoreApplication.instance.getPreferences().edit().putBoolean("educational hint displayed", true).apply();
        }

        // Preselection from the intent's signal; with no signal extra, neither button is selected
        // here.
        if (signalPreference != null) {
            if (signalPreference) {
                positiveButton.setSelected(true);
            } else {
                negativeButton.setSelected(true);
            }
        }

        // All enter transitions share 400 ms. The negative button starts 200 ms in and the
        // positive one 400 ms in, so the header comes first, then the negative and then the
        // positive button, while the message fades in.
        int duration = 400;

        TransitionSet transitionSet = new TransitionSet();
        transitionSet.setDuration(duration);

        Visibility theObjectCircle = new VisibilityTransition();
        theObjectCircle.addTarget(R.id.center_circle);
        theObjectCircle.addTarget(R.id.name);
        theObjectCircle.addTarget(R.id.description);
        theObjectCircle.addTarget(R.id.read_more);
        theObjectCircle.addTarget(R.id.flag);
        theObjectCircle.setInterpolator(new AnticipateOvershootInterpolator());
        transitionSet.addTransition(theObjectCircle);

        // These locals hold transitions targeting the button ids, not the button views.
        Visibility negativeButton = new VisibilityTransition();
        negativeButton.addTarget(R.id.negative);
        negativeButton.setStartDelay(200);
        negativeButton.setInterpolator(new OvershootInterpolator());
        transitionSet.addTransition(negativeButton);

        Visibility positiveButton = new VisibilityTransition();
        positiveButton.addTarget(R.id.positive);
        positiveButton.setStartDelay(400);
        positiveButton.setInterpolator(new OvershootInterpolator());
        transitionSet.addTransition(positiveButton);

        Fade messageTransition1 = new Fade();
        messageTransition1.addTarget(R.id.message);
        transitionSet.addTransition(messageTransition1);

        getWindow().setEnterTransition(transitionSet);

        // On return the header views accelerate out, the message fades and both buttons explode
        // outward, all with the transitions' default duration.
        TransitionSet returnTransitionSet = new TransitionSet();
        Visibility theObjectCircleVisibilityTransition = new VisibilityTransition(Visibility.MODE_OUT);
        theObjectCircleVisibilityTransition.addTarget(R.id.center_circle);
        theObjectCircleVisibilityTransition.addTarget(R.id.name);
        theObjectCircleVisibilityTransition.addTarget(R.id.description);
        theObjectCircleVisibilityTransition.addTarget(R.id.read_more);
        theObjectCircleVisibilityTransition.addTarget(R.id.flag);
        theObjectCircleVisibilityTransition.setInterpolator(new AccelerateInterpolator());
        returnTransitionSet.addTransition(theObjectCircleVisibilityTransition);

        Fade messageTransition = new Fade(Visibility.MODE_OUT);
        messageTransition.addTarget(R.id.message);
        returnTransitionSet.addTransition(messageTransition);

        Explode returnTransition = new Explode();
        returnTransition.addTarget(R.id.positive);
        returnTransition.addTarget(R.id.negative);
        returnTransitionSet.addTransition(returnTransition);

        getWindow().setReturnTransition(returnTransitionSet);

        AnalyticsEvent showEvent = getShowEvent();
        // Sent last, so the name read from nameView is the one bindHeader just set; "Club ID" is
        // sent even when it is -1.
        Analytics.getInstance().track(showEvent, "Club ID", clubId, "Page", getPageName(), "Type", getTrackingTypeName(), "Preference", searchType.label, "Name", nameView.getText().toString());
    }

    /**
     * The home (close) item starts the return transition, but the item is still passed to the
     * superclass, and its return value is what gets reported.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }
}
