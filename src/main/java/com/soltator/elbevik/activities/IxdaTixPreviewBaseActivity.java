package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

import java.util.Arrays;
import java.util.List;

import app.checkout2.IxdaTixPreviewBinder;
import app.market.handlers.IxdaTixImageTextRunnable;
import app.market.handlers.IxdaTixPreviewRunnable;
import app.users.LoadState;
import ixdatix.ClubPreviewViewModel;
import soltator.web.app.R;

/**
 * The wine club preview ("wine_club_id"): a few pages (picture and text) walked through with the
 * primary button, and the sample case of the selected price tier, loaded through ClubPreviewViewModel
 * once the club's price options are in (a failed load is tried again a few times) and shown with its
 * costs.
 */
public abstract class IxdaTixPreviewBaseActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    static final int MAX_LOAD_ATTEMPTS = 3;

    /** One preview page: its picture and text. */
    public static class Page {
        public final int imageResId;
        public final int textResId;

        public Page(int imageResId, int textResId) {
            this.imageResId = imageResId;
            this.textResId = textResId;
        }
    }

    /** The picture and text the pages are shown in. */
    public static class ImageTextHolder {
        public ImageView image;
        public TextView label;
    }

    public static final List<Page> pages = Arrays.asList(
            new Page(R.drawable.ixda_tix_preview_page, R.string.ixda_tix_preview_page_club),
            new Page(R.drawable.ixda_tix_preview_page, R.string.ixda_tix_preview_page_tiers),
            new Page(R.drawable.ixda_tix_preview_page, R.string.ixda_tix_preview_page_case));

    public long clubId;
    public int selectedTierIndex = DEFAULT_INDEX;
    public int currentPage;
    public MixedCaseWithCosts preview;
    /** The club and its price options; its sample case's view (IxdaTixPreviewBinder). */
    public IxdaTix club;
    public View caseView;
    public final ImageTextHolder imageTextHolder = new ImageTextHolder();
    public TextView tierText;
    public Button primaryButton;
    final Handler handler = new Handler(Looper.getMainLooper());
    ClubPreviewViewModel viewModel;
    /** The failed loads of the sample case before the one running. */
    int loadAttempt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixda_tix_preview);
        clubId = getIntent().getLongExtra("wine_club_id", 0L);
        imageTextHolder.image = findViewById(R.id.ixda_tix_preview_image);
        imageTextHolder.label = findViewById(R.id.ixda_tix_preview_text);
        tierText = findViewById(R.id.ixda_tix_preview_tier);
        primaryButton = findViewById(R.id.ixda_tix_preview_primary);
        primaryButton.setOnClickListener(v -> onPrimaryButtonClicked());
        caseView = findViewById(R.id.ixda_tix_preview_case);
        viewModel = new ViewModelProvider(this).get(ClubPreviewViewModel.class);
        viewModel.clubLiveData.observe(this, found -> {
            if (found != null) {
                club = found;
                loadPage(selectedTierIndex, 0);
            }
        });
        viewModel.previewResult.observe(this, result -> {
            preview = result;
            showPreview();
        });
        viewModel.previewStatus.observe(this, status -> {
            if (status == LoadState.FAILED && loadAttempt + 1 < MAX_LOAD_ATTEMPTS && !isFinishing()) {
                handler.postDelayed(new IxdaTixPreviewRunnable(this, selectedTierIndex, loadAttempt), 1000L);
            }
        });
        viewModel.setSearchTerm(null, true);
        showPage(DEFAULT_INDEX);
        updateTierSelection();
    }

    /** The selected tier's sample case with its costs, once it and the club's price options are in. */
    public void showPreview() {
        if (club != null && preview != null && club.options != null && selectedTierIndex < club.options.size()) {
            IxdaTixPreviewBinder.bindPreview(preview, caseView, club.options.get(selectedTierIndex));
        }
    }

    public void showPage(int index) {
        currentPage = index;
        Page page = pages.get(index);
        handler.post(new IxdaTixImageTextRunnable(this, page.imageResId, true, getString(page.textResId)));
    }

    /** Goes on to the next page; after the last one the preview starts over. */
    public void onPrimaryButtonClicked() {
        showPage(currentPage < pages.size() - 1 ? currentPage + 1 : DEFAULT_INDEX);
    }

    /** Shows the selected tier and loads its sample case. */
    public void updateTierSelection() {
        tierText.setText(getString(R.string.ixda_tix_preview_tier, selectedTierIndex + 1));
        loadPage(selectedTierIndex, 0);
    }

    /** Loads the sample case of the tier (its price option, once the club is in); attempt counts the failed loads before this one. */
    public void loadPage(int tierIndex, int attempt) {
        loadAttempt = attempt;
        if (club != null && club.options != null && tierIndex < club.options.size()) {
            viewModel.optionsInput.setValue(club.options.get(tierIndex));
        }
    }
}
