package com.soltator.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.workers.AddReviewWorker;
import com.soltator.workers.EditReviewWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Date;

import app.feed.UserVintageUris;
import app.listeners2.CheckedChangeListener;
import app.listeners2.DialogClickListener;
import app.listeners2.KeyboardVisibilityListener2;
import app.listeners2.MultiModeCheckedListener;
import app.listeners2.ReviewActivityBase;
import app.model2.UserVintageList;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Rates a wine of the user's and writes a note on it (ActivityLauncher.openReview): the extras name
 * the user vintage (LOCAL_USER_VINTAGE_ID) or, for a wine the user has no entry of, the vintage
 * (VINTAGE_ID), its label scan (local_label_id) and a rating already picked ("rating"). Saving stores the review and queues its upload; the result is RESULT_OK.
 */
public class ReviewActivity extends ReviewActivityBase {
    /** The vintage reviewed when the user has no entry of it yet (extra VINTAGE_ID). */
    public Long vintageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        rootView = findViewById(R.id.review_root);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        scrollView = findViewById(R.id.review_scroll);
        ratingBar = findViewById(R.id.review_rating_bar);
        ratingHint = new RatingHint((TextView) findViewById(R.id.review_rating_hint));
        inputField = findViewById(R.id.review_note);
        checkBox = findViewById(R.id.review_share_toggle);
        toggleView = findViewById(R.id.review_share_options);
        instagramToggle = findViewById(R.id.review_instagram_toggle);
        loginButton = findViewById(R.id.review_facebook_login);
        keyboardOverlay = findViewById(R.id.review_keyboard_overlay);
        sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.review_sheet));
        bottomSheet = sheetBehavior;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("LOCAL_USER_VINTAGE_ID")) {
                userVintage = DatabaseHelper.getUserVintageDao2().load(extras.getLong("LOCAL_USER_VINTAGE_ID"));
            }
            if (userVintage == null && extras.containsKey("VINTAGE_ID")) {
                // A wine the user has no entry of yet (the wine page's rating bar): the user's own
                // entry of that vintage, or a new one made when the review is saved.
                vintageId = extras.getLong("VINTAGE_ID");
                userVintage = UserVintageUris.findByVintageId(vintageId);
            }
            if (extras.containsKey("local_label_id")) {
                labelScan = DatabaseHelper.getLabelScanDao2().load(extras.getLong("local_label_id"));
            }
        }
        if (labelScan == null && userVintage != null) {
            labelScan = userVintage.getLabelScan();
        }
        Review review = userVintage != null ? userVintage.getLocal_review() : null;
        if (review != null) {
            ratingBar.setRating(review.getRating());
            inputField.setText(review.getNote());
        }
        if (extras != null && extras.containsKey("rating")) {
            ratingBar.setRating(extras.getFloat("rating"));
        }
        if (ratingBar.getRating() == 0f) {
            ratingHint.show();
        }
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> ratingHint.hide());
        checkBox.setOnCheckedChangeListener(new MultiModeCheckedListener(this, 0));
        instagramToggle.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener2(
                new LayoutListenerHolder(this), new Rect(), getResources().getDisplayMetrics().heightPixels));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.review_activity, menu);
        // Only a review that is already stored can be deleted.
        menu.findItem(R.id.action_delete_review).setVisible(userVintage != null && userVintage.getLocal_review() != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save_review) {
            saveReview();
            return true;
        } else if (id == R.id.action_delete_review) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.review_delete_question)
                    .setPositiveButton(R.string.review_delete, new DialogClickListener(this, 2))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        } else if (id == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new review is stored and queued for upload; an existing one is updated and its edit queued
     * once the server knows it. Without a rating nothing is saved and the hint shows.
     */
    public void saveReview() {
        float rating = ratingBar.getRating();
        if (rating == 0f || (userVintage == null && vintageId == null)) {
            ratingHint.show();
            return;
        }
        if (userVintage == null) {
            userVintage = UserVintageUris.createForVintage(vintageId);
        }
        Review review = storeReview(userVintage, rating, inputField.getText().toString().trim());
        Intent result = new Intent();
        result.putExtra("review_id", review.getLocal_id());
        setResult(Activity.RESULT_OK, result);
        hideKeyboard();
        supportFinishAfterTransition();
    }

    /**
     * Stores the user's review of the wine (also DecimalReviewActivity's): a new one is inserted and
     * its upload queued, an existing one is updated and its edit queued once the server knows it.
     */
    public static Review storeReview(UserVintage userVintage, float rating, String note) {
        Review review = userVintage.getLocal_review();
        if (review == null) {
            review = new Review();
            review.setRating(rating);
            review.setNote(note);
            review.setUser_vintage_id(userVintage.getId());
            review.setUserId(CoreApplication.getUserId());
            review.setVintageId(userVintage.getVintage_id());
            review.setCreated_at(new Date());
            DatabaseHelper.getReviewDao2().insert(review);
            userVintage.setLocal_review(review);
            userVintage.update();
            AddReviewWorker.enqueueReview(userVintage, review);
        } else {
            review.setRating(rating);
            review.setNote(note);
            DatabaseHelper.getReviewDao2().update(review);
            if (review.getId() != null) {
                EditReviewWorker.queueReviewEdit(review);
            }
        }
        EventBus.getDefault().post(new UserVintageList(Collections.singletonList(userVintage)));
        return review;
    }
}
