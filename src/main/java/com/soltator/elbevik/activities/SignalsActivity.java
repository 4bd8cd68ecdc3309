/*
 * Shows one wine bottle with a positive and a negative signal button, and animates them in and out
 * with window transitions. onCreate reads the card or vintage identifiers from the intent extras
 * and closes at once if neither is usable. It then builds the enter and return transition sets and
 * holds back the enter transition until the bottle or label image has loaded or failed. Both
 * buttons get listeners that carry the same identifiers, and a background request fetches the
 * vintage details and stores them without changing the screen. A result for request code 9003 with
 * RESULT_OK also closes this screen.
 */
package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.views.PicassoHelper;

import app.feed.ImageUriResolver;

import app.market.handlers.NegativeSignalClickListener;
import app.market.handlers.SignalClickListener;

import app.network2.SessionManager;

import market.bands.SuperCardAdapter.CardItem;

import retrofit2.Call;
import retrofit2.Response;

import soltator.database.DatabaseHelper;

import app.transitions.VisibilityTransition;

public class SignalsActivity extends BaseActivity {

    public final static int DEFAULT_REQUEST = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9003 together with RESULT_OK closes this screen; any other result,
        // including a cancel for 9003, goes to the base class.
        if (requestCode == 9003 && resultCode == Activity.RESULT_OK) {
            supportFinishAfterTransition();
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signals);

        ImageView vintageView = findViewById(R.id.perfect_bottle);
        ImageView labelImageView = findViewById(R.id.label_image);
        View positive = findViewById(R.id.positive);
        View negative = findViewById(R.id.negative);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_smoke_24dp);
        }

        Bundle bundle = getIntent().getExtras();
        // Without any extras the screen closes at once.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }

        CardItem cardItem = (CardItem) bundle.getSerializable("super_card_model");
        // -1 marks a missing long extra. Only vintageId is checked for it; wineId and priceId go
        // to the listeners as -1 when absent.
        long vintageId = bundle.getLong("VINTAGE_ID", -1L);
        long wineId = bundle.getLong("wine_id", -1L);
        long priceId = bundle.getLong("price_id", -1L);
        String uuid = bundle.getString("UUID", null);
        String bandType = bundle.getString("BAND_TYPE", null);

        // Either a card item or a vintage id is enough to go on. When both are present, the card's
        // vintage supplies the bottle image and the id for the request.
        if (cardItem == null && vintageId == -1L) {
            supportFinishAfterTransition();
            return;
        }

        // This load also runs when only a card item arrived, and then it is given -1. The result
        // is used only by the label-image fallback below.
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);

        // coming in animation
        TransitionSet enterSet = new TransitionSet();
        // The 400 ms duration covers every child, and the start delays of 200 and 400 ms bring the
        // circle, the negative button and the positive button in one after another. The positive
        // button finishes last, at about 400 + 400 = 800 ms.
        enterSet.setDuration(400);

        VisibilityTransition centerCircleAnim = new VisibilityTransition();
        centerCircleAnim.addTarget(R.id.center_circle);
        centerCircleAnim.setInterpolator(new AnticipateOvershootInterpolator());
        enterSet.addTransition(centerCircleAnim);

        VisibilityTransition dislikeAnim = new VisibilityTransition();
        dislikeAnim.addTarget(R.id.negative);
        dislikeAnim.setStartDelay(200);
        dislikeAnim.setInterpolator(new OvershootInterpolator());
        enterSet.addTransition(dislikeAnim);

        VisibilityTransition loveAnim = new VisibilityTransition();
        loveAnim.addTarget(R.id.positive);
        loveAnim.setStartDelay(400);
        loveAnim.setInterpolator(new OvershootInterpolator());
        enterSet.addTransition(loveAnim);

        Fade fadeAnim = new Fade();
        fadeAnim.addTarget(R.id.message);
        enterSet.addTransition(fadeAnim);

        getWindow().setEnterTransition(enterSet);

        // going away animation
        TransitionSet returnAnimation = new TransitionSet();

        // The return set gives no duration of its own. The circle leaves with accelerating motion
        // while the message fades and both buttons explode outward.
        VisibilityTransition centerCircleAnimReturn = new VisibilityTransition(VisibilityTransition.MODE_OUT);
        centerCircleAnimReturn.addTarget(R.id.center_circle);
        centerCircleAnimReturn.setInterpolator(new AccelerateInterpolator());
        returnAnimation.addTransition(centerCircleAnimReturn);

        Fade fadeAnimReturn = new Fade(Fade.OUT);
        fadeAnimReturn.addTarget(R.id.message);
        returnAnimation.addTransition(fadeAnimReturn);

        Explode explode = new Explode();
        explode.addTarget(R.id.positive);
        explode.addTarget(R.id.negative);
        returnAnimation.addTransition(explode);
        getWindow().setReturnTransition(returnAnimation);

        // Holds the enter transition until startPostponedEnterTransition is called. Each of the
        // three branches below calls it, on both success and error, because without that call the
        // window would keep waiting on the transition.
        supportPostponeEnterTransition();

        Uri imageUri;
        if (cardItem != null) {
            // The card's large bottle image takes priority; without a card, the bottle image is
            // resolved from the locally loaded vintage.
            imageUri = cardItem.vintage.image.variations.bottle_large;
        } else imageUri = ImageUriResolver.getBottleImageUri(vintage);

        // noFade turns off Picasso's own fade-in, so the image does not run a second animation
        // while the window transition plays; centerInside keeps the whole bottle visible within
        // the view.
        if (imageUri != null) {
            // wine bottle image
            Picasso.get()
                    .load(imageUri)
                    .noFade()
                    .fit()
                    .centerInside()
                    .into(vintageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            startPostponedEnterTransition();
                        }

                        @Override
                        public void onError(Exception err) {
                            startPostponedEnterTransition();
                        }
                    });
        } else if (ImageUriResolver.getLabelUri(vintage) != null) {
            // wine label image
            vintageView.setVisibility(View.GONE);
            labelImageView.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(ImageUriResolver.getLabelUri(vintage))
                    .placeholder(R.drawable.thumbnail_placeholder)
                    .noFade()
                    .error(R.drawable.thumbnail_placeholder)
                    .fit()
                    .centerCrop()
                    .transform(PicassoHelper.whiteBorderTransformation)
                    .into(labelImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            startPostponedEnterTransition();
                        }

                        @Override
                        public void onError(Exception e) {
                            startPostponedEnterTransition();
                        }
                    });
        } else { // no image
            startPostponedEnterTransition();
        }

        // Both listeners receive the extras exactly as read, with -1 or null for missing ones.
        // Only the negative listener is given vintageId.
        negative.setOnClickListener(new NegativeSignalClickListener(this, cardItem, vintageId, wineId, priceId, uuid, bandType));
        positive.setOnClickListener(new SignalClickListener(this, bandType, cardItem, priceId, wineId, uuid));


        // The id sent is the card's vintage id when a card is present, otherwise vintageId. The
        // state preference may be null. A successful body is stored through saveVintageBackend, a
        // failure is ignored, and neither case changes the screen.
        SessionManager.getInstance().getApi()
                .getVintageDetails(String.valueOf(cardItem != null ? cardItem.vintage.getId() : vintageId), true, TopListInclude.reference, true, null, null, CoreApplication.instance.getPreferences().getString("pref_key_state", null))
                .enqueue(new retrofit2.Callback<VintageBackend>() {
                    @Override
                    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                        if (response.isSuccessful()) ImageUriResolver.saveVintageBackend(response.body(), false);
                    }

                    @Override
                    public void onFailure(Call<VintageBackend> call, Throwable t) {
                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (close) icon runs the return transition, but the item still goes on to the base
        // class, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }
}
