package com.soltator.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.views.TextUtils;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Shows the user's review of a scanned wine: its rating and note. Opened read-only from the scan
 * page of a wine that was already rated.
 */
public class ReviewSubmitActivity extends BaseActivity {
    public ShowImageActivity.ImageModel imageModel;
    public boolean readOnly;
    public Review review;

    public static void startReadOnlyReviewActivity(Activity activity, ShowImageActivity.ImageModel imageModel, int requestCode, boolean readOnly, boolean fromScanPage) {
        Intent intent = new Intent(activity, ReviewSubmitActivity.class);
        intent.putExtra("model", imageModel);
        intent.putExtra("read_only", readOnly);
        intent.putExtra("from_scan_page", fromScanPage);
        // A negative request code opens the screen without waiting for a result.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_submit);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        imageModel = (ShowImageActivity.ImageModel) getIntent().getSerializableExtra("model");
        readOnly = getIntent().getBooleanExtra("read_only", true);
        if (imageModel == null || imageModel.reviewId == null) {
            finish();
            return;
        }
        review = DatabaseHelper.getReviewDao2().load(imageModel.reviewId);
        if (review == null) {
            finish();
            return;
        }
        TextView ratingView = findViewById(R.id.rating);
        TextView noteView = findViewById(R.id.review_note);
        ratingView.setText(TextUtils.getRatingString(review.getRating()));
        noteView.setText(review.getNote());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
