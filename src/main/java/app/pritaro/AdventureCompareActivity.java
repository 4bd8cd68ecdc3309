/*
 * Shows a comparison screen for one adventure. In normal mode it sets another user's progress
 * against the current user's; when the adventure is a preview, it shows a "coming soon" voting
 * screen instead. onCreate reads the passed UserAdventure and matches it to the repository's copy,
 * and may fetch fresh details over Retrofit before populateAdventure fills the views. Images load
 * as a Picasso chain: populateAdventure fetches the background, HeaderImageCallback then fetches
 * the name image, and ShowContentCallback calls revealContent. revealContent fades the content in
 * and starts the postponed enter transition. passedAdventure supplies "their" figures and
 * displayedAdventure supplies "yours", which onResume refreshes.
 */
package app.pritaro;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.WineAdventure.AdventureBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.CircularProgressIndicator;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;
import com.soltator.wine_adventure.R;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.Locale;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.cytato.AdventureRepository;
import app.market.handlers.ClickDispatcher;
import app.market.handlers.MultiActionClickListener;
import soltator.database.DatabaseHelper;

public class AdventureCompareActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS = 0;

    public SoltatorGoRestInterface adventureApi;

    /**
     * Adventure from the intent extra; it decides preview mode and supplies the other user's
     * progress.
     */
    public UserAdventure passedAdventure;
    /**
     * In preview mode this is passedAdventure itself; otherwise it is the repository entry with
     * the same adventure id. It supplies "your" progress and all adventure content.
     */
    public UserAdventure displayedAdventure;
    /**
     * Top-to-bottom background colors; while null, crossFadeBackground leaves the background as it
     * is.
     */
    public int[] gradientColors;

    public View rootContainer;
    public ImageView headerImage;
    public ImageView headerName;
    public TextView continueButton;

    public ImageView theirPic, yourPic;
    public TextView theirChallengesComplete, yourChallengesComplete;
    public TextView theirName;
    public CircularProgressIndicator theirProgress;
    public CircularProgressIndicator yourProgress;

    public Group compareGroup, comingSoonGroup;
    public TextView comingSoonDescription;
    public TextView comingSoonVotes;
    /**
     * Loaded from the local database only when a non-zero user id is passed; while null, their
     * picture and name are left as the layout sets them.
     */
    public User otherUser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_adventure_compare);
        // The enter transition waits until revealContent calls
        // supportStartPostponedEnterTransition, once the header images have been handled.
        supportPostponeEnterTransition();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
        ViewUtils.setActionBarTypeface(this, toolbar);
        // The fullscreen, stable layout flags and the transparent status bar let the gradient
        // background draw behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Without an adventure there is nothing to show, so the screen finishes and returns before
        // any view is looked up.
        passedAdventure = (UserAdventure)getIntent().getSerializableExtra("ARG_WINE_USER_ADVENTURE");
        if(passedAdventure == null){
            Log.w("WineAdventureCompareActivity", "No user adventure passed!");
            supportFinishAfterTransition();
            return;
        }
        // 0 is the default when the extra is absent, and it is treated as "no other user".
        long passedUserId = getIntent().getLongExtra("arg_user_id", 0);
        if(passedUserId != 0) {
            otherUser = DatabaseHelper.getUserDao2().load(passedUserId);
        }

        // A preview is shown as passed. Otherwise resolveAdventure has already called finish if it
        // found no match, so setup stops here.
        if(isPreview()) {
            displayedAdventure = passedAdventure;
        }else{
            resolveAdventure();
            if(displayedAdventure == null){
                return;
            }
        }

        rootContainer = findViewById(R.id.root_container);
        headerImage= findViewById(R.id.header_image);
        headerName = findViewById(R.id.header_name);
        continueButton= findViewById(R.id.continue_wine_adventure);

        theirPic= findViewById(R.id.their_pic);
        yourPic= findViewById(R.id.your_pic);
        theirName = findViewById(R.id.their_name);
        theirProgress = findViewById(R.id.their_progress);
        yourProgress= findViewById(R.id.your_progress);
        theirChallengesComplete= findViewById(R.id.their_challenges_complete);
        yourChallengesComplete= findViewById(R.id.your_challenges_complete);
        compareGroup = findViewById(R.id.compare);
        comingSoonGroup = findViewById(R.id.coming_soon);
        comingSoonDescription = findViewById(R.id.coming_soon_description);
        comingSoonVotes = findViewById(R.id.coming_soon_votes);
        // All three start hidden; populateAdventure and revealContent decide which of them become
        // visible.
        compareGroup.setVisibility(View.GONE);
        comingSoonGroup.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);

        // With a details URL, fresh data is fetched before populating. A network failure or an
        // unsuccessful HTTP status closes the screen, while a successful reply with a null body
        // does neither.
        String adventureDataURL = displayedAdventure.adventure.adventureDetails;
        if (adventureDataURL != null){
            Call<AdventureBackend> adventureCall = adventureApi.getAdventure(Uri.parse(adventureDataURL));
            adventureCall.enqueue(new Callback<AdventureBackend>() {
                @Override
                public void onFailure(Call<AdventureBackend> call, Throwable t) {
                    supportFinishAfterTransition();
                }

                @Override
                public void onResponse(Call<AdventureBackend> call, Response<AdventureBackend> response) {
                    if(response.isSuccessful()){
                        AdventureBackend adventureBackend = response.body();
                        if (adventureBackend != null) {
                            // userAdventure and displayedAdventure are the same object. The stored
                            // adventure is updated from the backend data, then replaced by it and
                            // saved, so the repository holds the fetched version before the views
                            // are filled.
                            UserAdventure userAdventure = displayedAdventure;
                            AdventureRepository.getInstance().updateAdventure(displayedAdventure.adventure, adventureBackend);
                            userAdventure.adventure = adventureBackend;
                            AdventureRepository.getInstance().saveUserAdventure(displayedAdventure);
                            populateAdventure();
                        }
                    }else{
                        supportFinishAfterTransition();
                    }
                }
            });
        }else{
            populateAdventure();
        }
        // Applied with duration 0, so the gradient shows at once; revealContent cross-fades again
        // later over 300 ms.
        gradientColors = AdventureRepository.getGradientColors(displayedAdventure.adventure);
        crossFadeBackground(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress may have changed while the screen was away, so the repository copy is found
        // again and your figures redrawn. A preview skips this because its compare group stays
        // hidden.
        if(!isPreview()) {
            resolveAdventure();
            updateYourProgress();
        }
    }

    public final boolean isPreview(){
        // Reads passedAdventure, so the mode is fixed by the intent even after onResponse replaces
        // displayedAdventure.adventure.
        return Adventure.Type.PREVIEW.equals(passedAdventure.adventure.type);
    }

    public final void resolveAdventure(){
        // A linear scan in which the first entry whose id matches wins. With no match,
        // displayedAdventure keeps its earlier value, so only the first call, from onCreate, can
        // leave it null.
        for (UserAdventure i : AdventureRepository.getInstance().userAdventures) {
            if(passedAdventure.adventure.id == i.adventure.id){
                displayedAdventure = i;
                break;
            }
        }

        //finish if not displayed
        if(displayedAdventure == null){
            Locale locale = CoreApplication.locale;
            supportFinishAfterTransition();
        }
    }

    public final void populateAdventure(){
        // In preview mode the compare group is hidden and the intro message shown. If the user has
        // already voted, the button is hidden and the vote count comes from updateVoteCount(true);
        // otherwise the vote button and the full total are shown.
        if(isPreview()){
            compareGroup.setVisibility(View.GONE);
            comingSoonDescription.setText(displayedAdventure.adventure.introMessageUnlock);

            if(displayedAdventure.progress != null && Progress.ProgressStatus.VOTED.equals(displayedAdventure.progress.status)){
                continueButton.setVisibility(View.GONE);
                updateVoteCount(true);
            }else{
                continueButton.setText(R.string.wine_adventures_coming_soon_vote);
                continueButton.setOnClickListener(new MultiActionClickListener(this, 13));
                // A null total counts as 0. "%,d" groups digits in the app locale, for example
                // 12345 becomes "12,345" in English; the raw count also picks the plural form.
                int votes = 0;
                if(displayedAdventure.adventure.totalVotes != null){
                    votes = displayedAdventure.adventure.totalVotes.intValue();
                }
                comingSoonVotes.setText(getResources().getQuantityString(R.plurals.wine_adventures_coming_soon_votes, votes,
                        String.format(CoreApplication.locale, "%,d", votes)));
            }
        }else{
            continueButton.setVisibility(View.VISIBLE);
            compareGroup.setVisibility(View.VISIBLE);
            comingSoonGroup.setVisibility(View.GONE);
            continueButton.setOnClickListener(new ClickDispatcher(this, 9));
            final User otherUser = this.otherUser;
            if(otherUser != null){
                WineImage wineImage = otherUser.getWineImage();
                // The large image variation is used; a missing image or variation skips loading
                // theirPic.
                String profile = (wineImage == null || wineImage.getVariation_large() == null) ? null : wineImage.getVariation_large().toString();
                if (profile != null) {
                    loadProfileImage(profile, theirPic);
                }
                if (!TextUtils.isEmpty(otherUser.getAlias())) {
                    theirName.setText(otherUser.getAlias());
                }
            }
            // Your picture comes from the saved logo preference, not from a User record.
            String myLogo = preferences.getString("pref_key_logo", null);
            if(myLogo != null){
                loadProfileImage(myLogo, yourPic);
            }

            // Their figures come from passedAdventure. The total picks the plural form and then
            // fills the format with completed and total counts, so 3 of 10 challenges gives
            // quantity 10 with arguments 3 and 10. A null total or null progress counts as 0.
            theirProgress.setPercentage(passedAdventure.getCompletedProgress());
            int challenges = passedAdventure.adventure.challengesCount != null ? passedAdventure.adventure.challengesCount.intValue() : 0;
            theirChallengesComplete.setText(getResources().getQuantityString(R.plurals.wine_adventure_compare_challenges_complete,
                    challenges,
                    passedAdventure.progress != null && passedAdventure.progress.completed_challenge_ids != null ? passedAdventure.progress.completed_challenge_ids.size() : 0,
                    challenges));

            updateYourProgress();
        }
        // Computed again because onResponse may have swapped in the backend adventure since
        // onCreate.
        gradientColors = AdventureRepository.getGradientColors(displayedAdventure.adventure);
        Adventure.AdventureImage image = displayedAdventure.adventure.image;
        // The background is only fetched into Picasso's cache. HeaderImageCallback carries on
        // after success or error alike, and with no background image the content is revealed at
        // once.
        if(image != null && image.large_background != null) {
            Picasso.get().load(displayedAdventure.adventure.image.large_background)
                    .fetch(new HeaderImageCallback(this));
        }else{
            revealContent();
        }
    }

    /**
     * With voted true, one is taken off the total, so 120 votes displays 119 with the "voted"
     * plural. A null total gives 0 with nothing taken off.
     */
    public final void updateVoteCount(boolean voted) {
        int votes = 0;
        if(displayedAdventure.adventure.totalVotes != null){
            votes = (int) (displayedAdventure.adventure.totalVotes - (voted ? 1 : 0));
        }
        comingSoonVotes.setText(getResources().getQuantityString(R.plurals.wine_adventures_coming_soon_voted, votes,
                String.format(CoreApplication.locale, "%,d", votes)));
    }

    /**
     * Reads displayedAdventure, which onResume finds again just before calling this, and uses the
     * same plural pattern as the "their" count.
     */
    public final void updateYourProgress() {
        yourProgress.setPercentage(displayedAdventure.getCompletedProgress());
        int challenges = displayedAdventure.adventure.challengesCount != null ? displayedAdventure.adventure.challengesCount.intValue() : 0;
        yourChallengesComplete.setText(getResources().getQuantityString(R.plurals.wine_adventure_compare_challenges_complete,
                challenges,
                displayedAdventure.progress != null && displayedAdventure.progress.completed_challenge_ids != null ? displayedAdventure.progress.completed_challenge_ids.size() : 0,
                challenges));
    }

    /**
     * The second link of the image chain fetches the name image and then lets ShowContentCallback
     * reveal the content. With no name image it reveals at once.
     */
    public static void showHeaderImage(AdventureCompareActivity compareActivity, Adventure.AdventureImage image){
        if (image != null && !TextUtils.isEmpty(image.name)) {
            Picasso.get().load(image.name)
                    .fetch(new ShowContentCallback(compareActivity));
        } else {
            compareActivity.revealContent();
        }
    }

    /**
     * Picasso applies the profile transformation, then fits the image to the view, then applies
     * the bordered transformation, in that order. The placeholder shows while loading, and no
     * completion callback is used.
     */
    public final void loadProfileImage(String url, ImageView imageView){
        RequestCreator pb = Picasso.get().load(url);
        pb.transform(PicassoHelper.profileTransformation);
        pb.fit();
        pb.transform(PicassoHelper.borderedProfileTransformation);
        pb.placeholder(PicassoHelper.getUserPlaceholderImage());
        pb.into(imageView, null);
    }


    /**
     * Layers the current background under a new gradient and cross-fades between them. Each call
     * stacks on whatever background is current, including an earlier TransitionDrawable, and a
     * duration of 0 shows the gradient at once.
     */
    public final void crossFadeBackground(boolean animate){
        if(gradientColors != null) {
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{
                    rootContainer.getBackground(),
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
            });
            transition.setCrossFadeEnabled(true);
            rootContainer.setBackground(transition);
            transition.startTransition(animate ? 300 : 0);
        }
    }

    /**
     * End of the image chain. It loads both header images into their views, fades them in, slides
     * in the preview elements, and only then starts the postponed enter transition.
     */
    public final void revealContent(){
        crossFadeBackground(true);
        if(displayedAdventure.adventure.image != null){
            if(displayedAdventure.adventure.image.large_background != null) {
                Picasso.get().load(displayedAdventure.adventure.image.large_background).into(headerImage, null);
            }
            if(!TextUtils.isEmpty(displayedAdventure.adventure.image.name)) {
                Picasso.get().load(displayedAdventure.adventure.image.name).into(headerName, null);
            }
        }
        fadeIn(headerImage);
        fadeIn(headerName);

        // The compare views were made visible directly in populateAdventure, so only the preview
        // elements animate here. The vote button appears only when the user has not voted.
        if(isPreview()){
            comingSoonGroup.setVisibility(View.VISIBLE);
            animateSlideIn(comingSoonDescription);
            if(displayedAdventure.progress == null || !Progress.ProgressStatus.VOTED.equals(displayedAdventure.progress.status)){
                animateSlideIn(continueButton);
            }
            animateSlideIn(comingSoonVotes);
        }

        supportStartPostponedEnterTransition();
    }

    public final void animateSlideIn(View view){
        if(view != null) {
            // 50 dp is converted to pixels, so the slide covers the same physical distance at any
            // screen density.
            float slideOffset = 50;
            slideOffset = ViewUtils.dipToPixelNew(this, slideOffset);

            // Each view starts transparent and shifted down, then animates to full alpha and zero
            // offset over 500 ms.
            view.setAlpha(0);
            view.setTranslationY(slideOffset);
            view.setVisibility(View.VISIBLE);

            view.animate()
                    .alpha(1f).translationY(0f)
                    .setInterpolator(new FastOutSlowInInterpolator()).setDuration(500);
        }
    }

    public final void fadeIn(View view){
        if(view != null) {
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
            // A plain 300 ms fade from transparent; the view is made visible first so the
            // animation can be seen.
            view.animate().alpha(1f).setDuration(300);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The activity's own exit uses fade_out_fast; 0 means no enter animation for the screen
        // underneath.
        this.overridePendingTransition(0, R.anim.fade_out_fast);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes with the transition, so shared elements animate back instead of
        // opening a parent screen.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
