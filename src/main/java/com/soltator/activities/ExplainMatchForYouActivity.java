/*
 * Explains a match percentage passed in the intent and collects feedback on it. onCreate binds the
 * views and finishes at once when no match percentage was passed. It then sets staged enter and
 * return window transitions and shows one of two states: a mystery state for users with too few
 * ratings, or a colored percentage chip with a title chosen by score band. The positive and
 * negative buttons get feedback listeners that share one signal map holding the match percentage.
 * An activity result with request code 9003 makes showFeedbackThanks swap the content for a
 * thank-you state; other results go to the superclass.
 */
package com.soltator.activities;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.transition.Visibility;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.models.ColorSet;

import java.util.HashMap;

import app.listeners2.MatchFeedbackClickListener;
import listeners.MatchNegativeClickListener;
import app.transitions.VisibilityTransition;

import soltator.web.app.R;

public class ExplainMatchForYouActivity extends BaseActivity {

    public TextView titleView;
    public TextView messageView;
    public View mysteryIconView;
    public View preferencesView;
    public View stardustView;
    public Chip matchChip;
    public TextView positiveButton;
    public TextView negativeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.explain_match_for_you);

        // The title and message ids are referenced through the Facebook SDK's R class, and the
        // same ids are targets in both transitions below.
        titleView = (TextView) findViewById(com.facebook.R.id.title);
        messageView = (TextView) findViewById(com.facebook.R.id.message);
        mysteryIconView = findViewById(R.id.mystery_icon);
        stardustView = findViewById(R.id.stardust);
        preferencesView = findViewById(R.id.preferences);
        Button goToYourTasteProfileButton = (Button) findViewById(R.id.go_to_your_taste_profile);
        matchChip = (Chip) findViewById(R.id.match_for_you_value);

        // A tap anywhere on the background closes the popup with the return transition set below.
        findViewById(R.id.root).setOnClickListener(v -> supportFinishAfterTransition());

        positiveButton = (TextView) findViewById(R.id.positive);
        negativeButton = (TextView) findViewById(R.id.negative);


        // Get the match percentage from the intent.
        MatchPercentage matchPercentage = (MatchPercentage) getIntent().getSerializableExtra("match_percentage");
        // Missing ids default to 0 and a missing price to null; these values are handed to the
        // feedback listeners as they are.
        long vintageId = getIntent().getLongExtra("wine_id", 0);
        long userVintageId = getIntent().getLongExtra("VINTAGE_ID", 0);
        CheckoutPrice checkoutPrice = (CheckoutPrice) getIntent().getSerializableExtra("checkout_price");

        // Finishing here happens before any transition or text is set.
        if(matchPercentage == null) {
            supportFinishAfterTransition();
            return;
        }

        // Set up enter animations.
        TransitionSet enterTransition = new TransitionSet();
        // Timeline within the 400 ms set: the background starts at once, the negative button at
        // 200 ms, and the positive button and the details at 400 ms.
        enterTransition.setDuration(400);
        {
            VisibilityTransition fadeInBackground = new VisibilityTransition();
            fadeInBackground.addTarget(R.id.popup_background);
            fadeInBackground.setInterpolator(new AnticipateOvershootInterpolator());
            enterTransition.addTransition(fadeInBackground);
        }
        {
            VisibilityTransition moveInSubscription = new VisibilityTransition();
            moveInSubscription.addTarget(R.id.positive);
            moveInSubscription.setStartDelay(400);
            moveInSubscription.setInterpolator(new OvershootInterpolator());
            enterTransition.addTransition(moveInSubscription);
        }
        {
            VisibilityTransition moveInSubscription = new VisibilityTransition();
            moveInSubscription.addTarget(R.id.negative);
            moveInSubscription.setStartDelay(200);
            moveInSubscription.setInterpolator(new OvershootInterpolator());
            enterTransition.addTransition(moveInSubscription);
        }
        {
            Fade fadeInDetails = new Fade();
            fadeInDetails.addTarget(com.facebook.R.id.title);
            fadeInDetails.addTarget(com.facebook.R.id.message);
            fadeInDetails.addTarget(R.id.go_to_your_taste_profile);
            fadeInDetails.addTarget(R.id.stardust);
            fadeInDetails.addTarget(R.id.match_for_you_value);
            fadeInDetails.addTarget(R.id.mystery_icon);
            fadeInDetails.setStartDelay(400);
            enterTransition.addTransition(fadeInDetails);
        }
        getWindow().setEnterTransition(enterTransition);

        // Set up return animations.
        TransitionSet returnTransition = new TransitionSet();
        {
            // On return the background fades out with acceleration, the texts, chip and icons
            // fade, and both buttons explode outward. The taste profile button is targeted by two
            // fades.
            VisibilityTransition fadeOutBackground = new VisibilityTransition(Visibility.MODE_OUT);
            fadeOutBackground.addTarget(R.id.popup_background);
            fadeOutBackground.setInterpolator(new AccelerateInterpolator());
            returnTransition.addTransition(fadeOutBackground);
        }
        {
            Fade fadeOutDetails = new Fade(Visibility.MODE_OUT);
            fadeOutDetails.addTarget(com.facebook.R.id.title);
            fadeOutDetails.addTarget(com.facebook.R.id.message);
            fadeOutDetails.addTarget(R.id.go_to_your_taste_profile);
            fadeOutDetails.addTarget(R.id.stardust);
            fadeOutDetails.addTarget(R.id.match_for_you_value);
            fadeOutDetails.addTarget(R.id.mystery_icon);
            returnTransition.addTransition(fadeOutDetails);
        }
        {
            Fade fadeOutDetails = new Fade(Visibility.MODE_OUT);
            fadeOutDetails.addTarget(R.id.go_to_your_taste_profile);
            returnTransition.addTransition(fadeOutDetails);
        }
        {
            Explode moveOutSubscription = new Explode();
            moveOutSubscription.addTarget(R.id.positive);
            moveOutSubscription.addTarget(R.id.negative);
            returnTransition.addTransition(moveOutSubscription);
        }
        getWindow().setReturnTransition(returnTransition);


        // The chip text is set through the x_percent format string even in the mystery case, where
        // the chip is then hidden.
        matchChip.setText(getString(R.string.x_percent, matchPercentage.matchPercentage));

        // The taste profile button is made visible only when ratings are sufficient; otherwise it
        // keeps its layout visibility.
        if(!MatchPercentage.Status.INSUFFICIENT_RATING.equals(matchPercentage.status)) {
            goToYourTasteProfileButton.setVisibility(View.VISIBLE);
        }

        // The button opens the taste profile (the user's wine preferences).
        goToYourTasteProfileButton.setOnClickListener(v -> startActivity(new Intent(ExplainMatchForYouActivity.this, UserPreferenceActivity.class)));


        if(MatchPercentage.Status.INSUFFICIENT_RATING.equals(matchPercentage.status)) {
            titleView.setText(R.string.you_are_a_mystery_to_us);
            messageView.setText(R.string.we_dont_know_your_taste_yet);
            matchChip.setVisibility(View.INVISIBLE);
            mysteryIconView.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.INVISIBLE);
            negativeButton.setVisibility(View.INVISIBLE);
        } else {
            // Score bands: 70 and above use CASH colors, at least 40 but under 70 use CORK, and
            // below 40 use RUBY. For example, 55 gives CORK and the "worth tasting" title. The
            // message keeps its layout text in all three bands.
            if (matchPercentage.matchPercentage>=70) {
                applyColorSet(ColorSet.CASH);
                titleView.setText(R.string.thats_a_great_match);
            } else if (matchPercentage.matchPercentage>=40){
                applyColorSet(ColorSet.CORK);
                titleView.setText(R.string.not_your_perfect_match_but_worth_tasting);
            } else {
                applyColorSet(ColorSet.RUBY);
                titleView.setText(R.string.unlikely_your_thing_maybe_just_a_sip);
            }
        }
        // The same map instance goes to both listeners, so an entry added by one is visible to the
        // other.
        HashMap<String, Object> signal = new HashMap<>();
        signal.put("match_percentage", matchPercentage);

        positiveButton.setOnClickListener(new MatchFeedbackClickListener(this, vintageId, signal, matchPercentage));
        negativeButton.setOnClickListener(new MatchNegativeClickListener(this, vintageId, signal, userVintageId, checkoutPrice, matchPercentage));
    }

    /**
     * Hides the chip, the icons and both buttons and reveals the preferences view, leaving the
     * taste profile button as it was.
     */
    public final void showFeedbackThanks() {
        mysteryIconView.setVisibility(View.INVISIBLE);
        matchChip.setVisibility(View.INVISIBLE);
        stardustView.setVisibility(View.INVISIBLE);
        preferencesView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.thanks_for_your_feedback);
        messageView.setText(R.string.your_soltator_experience_personalized);
        positiveButton.setVisibility(View.INVISIBLE);
        negativeButton.setVisibility(View.INVISIBLE);
    }

    /**
     * bright is a color resource id for the chip background; bold is resolved to a color value
     * through the base context before it is applied to the text.
     */
    public final void applyColorSet(ColorSet colorSet) {
        matchChip.setChipBackgroundColorResource(colorSet.bright);
        matchChip.setTextColor(ContextCompat.getColor(getBaseContext(), colorSet.bold));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 9003 result shows the thanks state whatever its resultCode.
        if(requestCode == 9003) {
            showFeedbackThanks();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
