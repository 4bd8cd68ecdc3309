package com.soltator.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.viewModels.ReviewViewModel;

import app.callbacks.PagerListener;
import app.listeners2.ReviewViewModelCallback;
import databinding.ActivityDecimalReviewBinding;

/**
 * The review screen with decimal ratings (the decimal_rating feature flag, ActivityLauncher): it
 * hosts DecimalReviewFragment, whose ReviewViewModel reads the same extras as ReviewActivity and
 * calls finishReview when the review is saved.
 */
public class DecimalReviewActivity extends BaseFragmentActivity implements PagerListener {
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
            fragment = new DecimalReviewFragment();
            getSupportFragmentManager().beginTransaction().add(binding.contentView.getId(), fragment).commit();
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
