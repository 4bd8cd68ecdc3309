/*
 * Runs a paged onboarding questionnaire in one fragment container. Page 0 asks for the preferred
 * wine color, pages 1 to 5 ask how often each still-unanswered color is drunk, page 6 asks for a
 * price range, and page 7 onward shows the completion page. Each fragment reports back through a
 * listener method, which records color answers in the shared answers map, logs analytics and calls
 * goToNextPage, so currentPage follows the last page shown. After the page 5 answer, the
 * frequencies are turned into per-color probabilities and handed to a background task. The price
 * range is sent as a signal through a queued worker.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.transition.Visibility;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.vintage.ui.SignalTypeManager;
import app.vintage.ui.SecondarySignalTypesCallback;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.R;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireCompleteFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePriceRangeFragment;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.ViewUtils;
import com.soltator.workers.SendSignalWorker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

import app.network2.SessionManager;
import app.market.handlers.BaseTasteProfileQuestionnaireActivity;
import app.wine.WineColor;
import app.wine.Frequency;
import analytics.Analytics;
import app.fragment.error.WarningPoster;
import app.transitions.VisibilityTransition;

public class TasteProfileQuestionnaireActivity extends BaseTasteProfileQuestionnaireActivity
        implements TasteProfileQuestionnairePreferredStyleFragment.Listener,
        TasteProfileQuestionnaireAlternativeStyleFragment.Listener,
        TasteProfileQuestionnairePriceRangeFragment.Listener,
        TasteProfileQuestionnaireCompleteFragment.Listener {

    /**
     * Holds one frequency per color, filled by the questionnaire pages; a later answer for the
     * same color overwrites the earlier one. It feeds trackAnswers and the weights worked out on
     * page 5.
     */
    public final Map<WineColor, Frequency> answers = new HashMap<>();

    public SoltatorGoRestInterface apiService;

    public FragmentManager fragmentManager;

    /**
     * The page index last passed to showPage. goToNextPage adds one to it, and onStyleSelected
     * checks it for page 5.
     */
    public int currentPage;

    /**
     * Read from the intent extra, true when the extra is absent, and passed on to the completion
     * page.
     */
    public boolean tasteProfileFlow = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Lets the layout extend under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_taste_profile_questionnaire);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setElevation(0);
        }

        Intent intent = getIntent();
        if (intent != null) {
            tasteProfileFlow = intent.getBooleanExtra("taste profile", true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView close = toolbar.findViewById(R.id.iv_close);
        // Closing leaves the questionnaire, as the home button does.
        close.setOnClickListener(v -> supportFinishAfterTransition());

        ViewUtils.setActionBarTypeface(this, toolbar);

        fragmentManager = getSupportFragmentManager();

        // fragmentManager must be set before this call, because showPage replaces the fragment
        // through it.
        showPage(0);

        SignalTypeManager signalTypeManager = SignalTypeManager.getInstance();
        // Throws at once if no manager instance exists, before the callback that feeds it is
        // created.
        Objects.requireNonNull(signalTypeManager);

        // Signal types are fetched asynchronously and handed to the manager by the callback. The
        // page flow does not wait for the reply.
        SessionManager.getInstance().getRestInterface().getSignalTypes().enqueue(new SecondarySignalTypesCallback(signalTypeManager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button ends the activity with its transition, and super still receives the
        // event.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPreferredStyleSelected(WineColor wineColor) {

        // Records the chosen color as PREFERRED and moves from page 0 to the first
        // alternative-style page.
        answers.put(wineColor, Frequency.PREFERRED);

        trackAnswers();

        goToNextPage();
    }

    @Override
    public void onStyleSelected(WineColor wineColor, Frequency frequency) {

        answers.put(wineColor, frequency);

        trackAnswers();

        // Page 5 is the last style page, so the weights are worked out once all style answers are
        // in.
        if (currentPage == 5) {

            // Turn the answers into style weights

            Map<WineColor, Integer> weights = new HashMap<>();
            int sum = 0;
            WineColor liquorColor = null;
            for (Map.Entry<WineColor, Frequency> entry : answers.entrySet()) {
                // A missing frequency counts as weight 2. Every weight, including weight 7, adds
                // to sum.
                int weight = (entry.getValue() == null) ? 2 : entry.getValue().weight;
                weights.put(entry.getKey(), weight);
                sum += weight;
            }

            // With fewer than three answered colors, every color not yet in weights is added at
            // weight 2 and counted into sum.
            if (weights.size() < 3) {

                // Add default values

                List<WineColor> answered = new ArrayList<>();
                for (Map.Entry<WineColor, Integer> entry : weights.entrySet()) {
                    answered.add(entry.getKey());
                }

                for (WineColor color : WineColor.values()) {
                    if (!answered.contains(color)) {
                        weights.put(color, 2);
                        sum += 2;
                    }
                }
            }

            Map<WineColor, Float> preferences = new HashMap<>();
            float genericProbabilitySum = 0;
            for (Map.Entry<WineColor, Integer> entry : weights.entrySet()) {

                // Weight 7 marks the color that takes the remaining share, and every other color
                // gets weight / sum. For example, weights 7, 3 and 2 give a sum of 12, shares of
                // 0.25 and about 0.167 for the last two, and 1 - 0.417, about 0.583, for the
                // weight-7 color.
                if (entry.getValue() == 7) {
                    liquorColor = entry.getKey();
                }
                else {
                    float genericProbability = (float) entry.getValue() / (float) sum;
                    preferences.put(entry.getKey(), genericProbability);
                    genericProbabilitySum += genericProbability;
                }
            }

            // Without a weight-7 color no preferences are built, and the task receives null.
            if (liquorColor == null) {
                preferences = null;
            }
            else {
                preferences.put(liquorColor, 1 - genericProbabilitySum);
            }

            // A new single-thread executor runs the task, keeping this work off the main thread.
            Executors.newSingleThreadExecutor().execute(new WarningPoster(this, preferences, 8));
        }

        goToNextPage();
    }

    @Override
    public void onPriceRangeConfirmed(int lowerLimit, int upperLimit, Currency currency) {

        // Track price range

        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION,
                "Type", "Price range", "Action", "Respond", "Min", lowerLimit, "Max", upperLimit);

        // Event details for the UWP_WINE_PRICE signal. The currency code is added only when a
        // currency was given.
        HashMap<String, Object> eventDetails = new HashMap<>();
        eventDetails.put("lower_limit", lowerLimit);
        eventDetails.put("upper_limit", upperLimit);
        if (currency != null) {
            eventDetails.put("currency_code", currency.getCurrencyCode());
        }

        SignalType.Name signal = SignalType.Name.UWP_WINE_PRICE;
        SignalInput payload = new SignalInput(signal, CoreApplication.getUserId(), eventDetails);
        // The signal is queued through the worker, so the next page is shown without waiting for
        // it to be sent.
        SendSignalWorker.enqueueSignal(payload);

        // Show next page

        goToNextPage();
    }

    /**
     * Builds the fragment for a page number, sets its transitions, replaces the container's
     * fragment and records currentPage. Every number above 6 gives the completion page, and so
     * does a negative number, since it fails every earlier test.
     */
    public final void showPage(int pageNumber) {

        Fragment fragment;
        if (pageNumber == 0) {
            fragment = new TasteProfileQuestionnairePreferredStyleFragment();
        }
        else if (pageNumber > 0 && pageNumber < 6) {

            // Ask about the first style that has no answer yet

            WineColor alternativeStyle = null;
            // Walks WineColor in declaration order. When every color has an answer, the fragment
            // receives a null style.
            for (WineColor color : WineColor.values()) {
                if (!answers.containsKey(color)) {
                    alternativeStyle = color;
                    break;
                }
            }

            fragment = new TasteProfileQuestionnaireAlternativeStyleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("alternative style", alternativeStyle);
            // position carries the page number, 1 to 5.
            bundle.putInt("position", pageNumber);
            fragment.setArguments(bundle);
        }
        else if (pageNumber == 6) {
            fragment = new TasteProfileQuestionnairePriceRangeFragment();
        }
        else {
            fragment = new TasteProfileQuestionnaireCompleteFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("taste profile", tasteProfileFlow);
            fragment.setArguments(bundle);
        }

        // The outgoing fragment, if any, gets the exit set. On the first call there is none.
        Fragment oldFragment = fragmentManager.findFragmentById(R.id.fragment_container);

        // exit transition

        TransitionSet exitTransitionSet = new TransitionSet();

        int viewIdMessage = R.id.message;
        int viewIdPriceRangeMin = R.id.price_range_min_value;
        int viewIdPriceRangeDash = R.id.price_range_dash;
        int viewIdPriceRangeMax = R.id.price_range_max_value;
        int viewIdPriceRangeSeekBar = R.id.price_range_seek_bar;

        // Slides out every view except the message and the price-range views. Those are excluded
        // here, and the transition below fades the price-range views instead.
        VisibilityTransition viewsTransition = new VisibilityTransition(Visibility.MODE_OUT);
        viewsTransition.excludeTarget(viewIdMessage, true);
        viewsTransition.excludeTarget(viewIdPriceRangeMin, true);
        viewsTransition.excludeTarget(viewIdPriceRangeDash, true);
        viewsTransition.excludeTarget(viewIdPriceRangeMax, true);
        viewsTransition.excludeTarget(viewIdPriceRangeSeekBar, true);

        viewsTransition.setInterpolator(new AccelerateInterpolator());
        viewsTransition.setDuration(250);

        exitTransitionSet.addTransition(viewsTransition);

        Fade backgroundTransition = new Fade();
        backgroundTransition.addTarget(viewIdPriceRangeMin);
        backgroundTransition.addTarget(viewIdPriceRangeDash);
        backgroundTransition.addTarget(viewIdPriceRangeMax);
        backgroundTransition.addTarget(viewIdPriceRangeSeekBar);
        backgroundTransition.setDuration(250);

        exitTransitionSet.addTransition(backgroundTransition);

        if (oldFragment != null) {
            oldFragment.setExitTransition(exitTransitionSet);
        }

        // enter transition

        TransitionSet enterTransitionSet = new TransitionSet();

        Visibility footerTransition = new VisibilityTransition();
        footerTransition.addTarget(R.id.footer_circle);
        footerTransition.setDuration(250);
        enterTransitionSet.addTransition(footerTransition);

        // The four answer views enter with the same interpolator, each starting 100 ms after the
        // one before, from 0 to 300 ms.
        Visibility transition1 = new VisibilityTransition();
        transition1.addTarget(R.id.often);
        transition1.setInterpolator(new AnticipateOvershootInterpolator());
        enterTransitionSet.addTransition(transition1);

        Visibility transition2 = new VisibilityTransition();
        transition2.addTarget(R.id.sometimes);
        transition2.setInterpolator(new AnticipateOvershootInterpolator());
        transition2.setStartDelay(100);
        enterTransitionSet.addTransition(transition2);

        Visibility transition3 = new VisibilityTransition();
        transition3.addTarget(R.id.rarely);
        transition3.setInterpolator(new AnticipateOvershootInterpolator());
        transition3.setStartDelay(200);
        enterTransitionSet.addTransition(transition3);

        Visibility transition4 = new VisibilityTransition();
        transition4.addTarget(R.id.never);
        transition4.setInterpolator(new AnticipateOvershootInterpolator());
        transition4.setStartDelay(300);
        enterTransitionSet.addTransition(transition4);

        Fade textTransition = new Fade();
        // Pages below 4 fade in the message, and later pages fade in the headline instead.
        if (pageNumber < 4) {
            textTransition.addTarget(viewIdMessage);
        }
        else {
            textTransition.addTarget(R.id.headline);
        }
        textTransition.setDuration(250);
        enterTransitionSet.addTransition(textTransition);

        // Page 4 also fades in the message and the search views, starting after the 250 ms fade
        // above ends.
        if (pageNumber == 4) {
            Fade searchMessageTransition = new Fade();
            searchMessageTransition.addTarget(viewIdMessage);
            searchMessageTransition.addTarget(R.id.search_headline);
            searchMessageTransition.addTarget(R.id.search_message);
            searchMessageTransition.addTarget(R.id.search_soltator);
            searchMessageTransition.setDuration(250);
            searchMessageTransition.setStartDelay(250);
            enterTransitionSet.addTransition(searchMessageTransition);
        }

        fragment.setEnterTransition(enterTransitionSet);
        // Going back uses the same slide-out transition as leaving.
        fragment.setReturnTransition(viewsTransition);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, null);
        transaction.commit();

        // Set after the commit is queued. Listener callbacks that call goToNextPage read this
        // value.
        currentPage = pageNumber;

        // Analytics numbers pages from 1, so page 0 is reported as page 1.
        if (pageNumber < 6) {
            // Track questionnaire pages
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ONBOARDING_SHOW, "Type", "Questionnaire", "Page", pageNumber + 1);
        }
        else if (pageNumber == 6) {
            // Track price range page
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ONBOARDING_SHOW, "Type", "Price range");
        }
        else {
            // Track success page
            CoreApplication.instance.getPreferences().edit().putBoolean("onboarding campaign completed", true).apply();
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ONBOARDING_SHOW, "Type", "Success page");
        }
    }

    public final void goToNextPage() {

        showPage(currentPage + 1);
    }

    @Override
    public void onContinue() {

        // Tracks the search action and opens the search screen. This activity is not finished, so
        // it stays on the back stack.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Success page", "Action", "Search");

        Intent intent = new Intent(this, TasteProfileSearchActivity.class);
        startActivity(intent);
    }

    public final void trackAnswers() {

        // Four fixed entries, then a color label and a frequency label for each color, so 16 slots
        // hold six colors. A color without an answer is sent with an empty string.
        Serializable[] keysValues = new Serializable[16];
        keysValues[0] = "Type";
        keysValues[1] = "Questionnaire";
        keysValues[2] = "Action";
        keysValues[3] = "Respond";
        int index = 4;
        for (WineColor wineColor : WineColor.values()) {
            keysValues[index] = wineColor.label;
            index++;
            Frequency frequency = answers.get(wineColor);
            keysValues[index] = frequency != null ? frequency.label : "";
            index++;
        }

        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, keysValues);
    }
}
