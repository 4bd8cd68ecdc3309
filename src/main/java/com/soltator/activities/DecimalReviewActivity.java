package com.soltator.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.viewModels.ReviewViewModel;

import app.callbacks.PagerListener;
import app.click.ReviewContract;
import app.listeners2.ReviewViewModelCallback;
import databinding.ActivityDecimalReviewBinding;
import soltator.database.DatabaseHelper;

/**
 * The review screen with decimal ratings (the decimal_rating feature flag, ActivityLauncher): it
 * hosts DecimalReviewFragment, whose ReviewViewModel reads the same extras as ReviewActivity and
 * calls finishReview when the review is saved.
 */
public class DecimalReviewActivity extends BaseFragmentActivity implements PagerListener, ReviewContract.ReviewPresenter {
    /** What the review fragment is told by its screen. */
    public interface ReviewListener {
        void trackSubmit();

        void trackDiscard();

        void clearText();
    }

    public ActivityDecimalReviewBinding binding;
    public ReviewViewModel viewModel;
    public ReviewListener reviewListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDecimalReviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(ReviewViewModel.class);
        viewModel.callback.setValue(new ReviewViewModelCallback(this));
        DecimalReviewFragment fragment;
        if (savedInstanceState == null) {
            DecimalReviewFragment added = fragment = new DecimalReviewFragment();
            // The fragment reads the loaded vintage as it opens: it is added once the load has posted the rating, its last value.
            viewModel.rating.observe(this, rating -> getSupportFragmentManager().beginTransaction().add(binding.contentView.getId(), added).commit());
        } else {
            fragment = (DecimalReviewFragment) getSupportFragmentManager().findFragmentById(binding.contentView.getId());
        }
        reviewListener = fragment;
    }

    /** The review is saved: the screen closes with the view model's result. */
    public void finishReview() {
        if (reviewListener != null) {
            reviewListener.trackSubmit();
        }
        setResult(Activity.RESULT_OK, viewModel.resultIntent.getValue());
        supportFinishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        if (reviewListener != null) {
            reviewListener.trackDiscard();
        }
        super.onBackPressed();
    }

    /** The place picker (the place row) answers with the chosen place's "localLocationId". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("localLocationId")) {
            onPlaceSelected(data.getLongExtra("localLocationId", 0L));
        }
    }

    @Override
    public void onSharePrepared() {
    }

    /** The share screen is started: the review is done. */
    @Override
    public void onShareFinished() {
        finishReview();
    }

    @Override
    public void onPlaceSelected(Long placeId) {
        viewModel.place.setValue(DatabaseHelper.getPlaceDao2().load(placeId));
    }

    @Override
    public void onPlacesLoadFailed() {
    }

    @Override
    public void onSignInRequested() {
    }

    @Override
    public void onLoginRequired() {
    }

    /** The place row: ScannedAtActivity picks where the wine was had and only hands back its id. */
    @Override
    public void onFirstOptionSelected() {
        Intent intent = new Intent(this, ScannedAtActivity.class);
        intent.putExtra("provide_data", true);
        startActivityForResult(intent, 1);
    }

    /** The price row: AddPriceActivity for the user vintage, as the wine log opens it. */
    @Override
    public void onSecondOptionSelected() {
        Intent intent = new Intent(this, AddPriceActivity.class);
        intent.putExtra("from", "DecimalReviewActivity");
        if (viewModel.userVintage.getValue() != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", viewModel.userVintage.getValue().getLocal_id());
        }
        startActivityForResult(intent, 2010);
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onPreviousPage() {
        onBackPressed();
    }

    /** The review is one page. */
    @Override
    public void onNextPage() {
    }
}
