package com.soltator.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.viewModels.ReviewViewModel;

import app.callbacks.PagerListener;
import app.click.NotConnected;
import app.click.ReviewContract;
import app.click.ReviewSubmitted;
import app.feed.UserVintageUris;
import app.injection.ConfigProvider;
import app.listeners2.ReviewViewModelCallback;
import databinding.ActivityDecimalReviewBinding;
import locator.ServiceLocator;
import settings.NetworkUtils;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The review screen with decimal ratings (the decimal_rating feature flag, ActivityLauncher): it
 * hosts DecimalReviewFragment, whose ReviewViewModel reads the same extras as ReviewActivity and
 * calls finishReview when the review is saved. Opened without a rating, it starts on its rating page.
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
        viewModel.taskRunner = ServiceLocator.get(this, ConfigProvider.class).getConfig();
        String[] ratings = new String[41];
        for (int i = 0; i < ratings.length; i++) {
            ratings[i] = String.format(CoreApplication.locale, "%.1f", (10 + i) / 10f);
        }
        binding.ratingPicker.setMinValue(10);
        binding.ratingPicker.setMaxValue(50);
        binding.ratingPicker.setDisplayedValues(ratings);
        binding.next.setOnClickListener(v -> onNextPage());
        DecimalReviewFragment fragment;
        if (savedInstanceState == null || getSupportFragmentManager().findFragmentById(binding.contentView.getId()) == null) {
            DecimalReviewFragment added = fragment = new DecimalReviewFragment();
            // The fragment reads the loaded vintage as it opens: it is added once the load has posted the rating, its last value
            // (none: the screen starts on the rating page); a rating picked since is the fragment's to show.
            viewModel.rating.observe(this, rating -> {
                if (!added.isAdded()) {
                    showRatingPage(rating == null);
                    getSupportFragmentManager().beginTransaction().add(binding.contentView.getId(), added).commit();
                }
            });
        } else {
            fragment = (DecimalReviewFragment) getSupportFragmentManager().findFragmentById(binding.contentView.getId());
        }
        reviewListener = fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.review_activity, menu);
        menu.findItem(R.id.action_delete_review).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_review) {
            saveReview();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save: with a rating, the review, its place and the user's entry of the wine are stored as
     * ReviewActivity stores them, and the review actions panel shares it, then calls finishReview;
     * offline it shows that there is no connection, and nothing is stored.
     */
    public void saveReview() {
        Float rating = viewModel.rating.getValue();
        long vintageId = getIntent().getLongExtra("VINTAGE_ID", 0L);
        UserVintage userVintage = viewModel.userVintage.getValue() != null ? viewModel.userVintage.getValue() : UserVintageUris.findByVintageId(vintageId);
        if (rating == null || (userVintage == null && vintageId == 0L)) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            viewModel.callback.setValue(new NotConnected());
            return;
        }
        viewModel.isSaving.setValue(true);
        if (userVintage == null) {
            userVintage = UserVintageUris.createForVintage(vintageId);
        }
        viewModel.userVintage.setValue(userVintage);
        viewModel.updateScanLocation(userVintage);
        ReviewActivity.storeReview(userVintage, rating, viewModel.note.getValue().trim());
        viewModel.callback.setValue(new ReviewSubmitted(new ReviewViewModelCallback(this)));
    }

    /** The rating page (a picker of 1.0 to 5.0 in tenths and Next) in place of the review, or the review again. */
    public void showRatingPage(boolean shown) {
        binding.ratingPage.setVisibility(shown ? View.VISIBLE : View.GONE);
        binding.contentView.setVisibility(shown ? View.GONE : View.VISIBLE);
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

    /** The rating chip: back to the rating page, on the rating picked. */
    @Override
    public void onPreviousPage() {
        binding.ratingPicker.setValue(Math.round(viewModel.rating.getValue() * 10));
        showRatingPage(true);
    }

    /** Next on the rating page: the review, with the rating picked. */
    @Override
    public void onNextPage() {
        viewModel.rating.setValue(binding.ratingPicker.getValue() / 10f);
        showRatingPage(false);
    }
}
