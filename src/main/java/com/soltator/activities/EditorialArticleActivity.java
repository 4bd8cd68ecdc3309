package com.soltator.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.models.ExploreBand;
import com.soltator.models.TopListBand;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.viewModels.EditorialArticleViewModel;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import adventure.WineAdventureChapterAdapter;
import analytics.Analytics;
import app.adapters.CompositeTask;
import app.contract.SourceProvider;
import app.cytato.VintageExploreLoader;
import app.dispatch.TaskRunnable;
import app.feed.AnalyticsScreen;
import app.feed.ContentRenderer;
import app.listeners2.CampaignScrollListener;
import app.listeners2.EditorialRecyclerBinder;
import app.listeners2.ToolbarAlphaListener;
import explore.BandsRefresher;
import locator.ServiceLocator;
import soltator.web.app.R;

/**
 * An editorial article: the campaign comes with the intent ("merchandizing campaign") or is
 * loaded from the article link in the intent data. Its content is rendered as chapter items; the
 * top list and explore bands in it are filled on a worker thread (TaskRunnable kind 7).
 */
public class EditorialArticleActivity extends BaseActivity implements BandsRefresher {

    public Binding binding;
    public WineAdventureChapterAdapter adapter;
    public LinearLayoutManager layoutManager;
    public EditorialArticleViewModel viewModel;
    public MerchandizingCampaign campaign;
    public Analytics analyticsTracker;
    /** The bands of the article whose content is loaded after it shows. */
    public final VintageExploreLoader.ExploreData exploreData = new VintageExploreLoader.ExploreData();
    /** Scroll milestones, each tracked once (CampaignScrollListener). */
    public final AtomicBoolean scrolledOnePage = new AtomicBoolean(false);
    public final AtomicBoolean reachedBottom = new AtomicBoolean(false);

    /** The views of activity_editorial_article. */
    public static class Binding {
        public RecyclerView recyclerView;
        public Toolbar toolbar;
        public ImageView headerImage;
        public AppBarLayout appBar;
        public View progress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editorial_article);
        analyticsTracker = Analytics.getInstance();
        if (analytics == null) {
            analytics = analyticsTracker;
        }

        binding = new Binding();
        binding.recyclerView = findViewById(R.id.editorial_recycler_view);
        binding.toolbar = findViewById(R.id.editorial_toolbar);
        binding.headerImage = findViewById(R.id.editorial_header_image);
        binding.appBar = findViewById(R.id.editorial_app_bar);
        binding.progress = findViewById(R.id.editorial_progress);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.appBar.addOnOffsetChangedListener(new ToolbarAlphaListener(this));
        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);

        // The view model loads the campaign from the link path, or takes the one handed over.
        final Map<String, Object> state = new HashMap<>();
        Uri data = getIntent().getData();
        if (data != null) {
            state.put("arg_uri_path", data.getPath());
        } else {
            state.put("merchandizing campaign", getIntent().getSerializableExtra("merchandizing campaign"));
        }
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new EditorialArticleViewModel(new SavedStateHandle(state),
                        ServiceLocator.get(EditorialArticleActivity.this, SourceProvider.class).getSource());
            }
        }).get(EditorialArticleViewModel.class);
        viewModel.campaignState.observe(this, new Observer<MerchandizingCampaign>() {
            @Override
            public void onChanged(MerchandizingCampaign merchandizingCampaign) {
                viewModel.cancelTimer();
                showCampaign(merchandizingCampaign);
            }
        });
        viewModel.timeoutState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean timedOut) {
                // Nothing arrived in time: the article cannot be shown.
                if (Boolean.TRUE.equals(timedOut) && campaign == null) {
                    supportFinishAfterTransition();
                }
            }
        });
    }

    /** Shows the article; a missing campaign closes the screen. */
    public void showCampaign(MerchandizingCampaign merchandizingCampaign) {
        binding.progress.setVisibility(View.GONE);
        if (merchandizingCampaign == null) {
            supportFinishAfterTransition();
            return;
        }
        campaign = merchandizingCampaign;
        setTitle(campaign.headline);
        if (campaign.image != null && !TextUtils.isEmpty(campaign.image.mobile)) {
            Picasso.get().load(campaign.image.mobile).into(binding.headerImage);
        }

        adapter = new WineAdventureChapterAdapter(this, getSupportFragmentManager(), new CompositeTask(this, campaign),
                AnalyticsScreen.EDITORIAL_ARTICLE, campaign.headline, new EditorialRecyclerBinder(this), exploreData);
        binding.recyclerView.setAdapter(adapter);
        List<ChapterContentItemBase> items = ContentRenderer.parseCustomViews(campaign.content != null ? campaign.content : "", campaign);
        for (ChapterContentItemBase item : items) {
            if (item instanceof TopListBand) {
                exploreData.topListBands.add((TopListBand) item);
            } else if (item instanceof ExploreBand) {
                exploreData.exploreBands.add((ExploreBand) item);
            }
        }
        adapter.appendItems(items);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        binding.recyclerView.addOnScrollListener(new CampaignScrollListener(this, metrics, campaign));

        if (!exploreData.topListBands.isEmpty() || !exploreData.exploreBands.isEmpty()) {
            new Thread(new TaskRunnable(this, 7)).start();
        }
    }

    @Override
    public void onExploreBandsLoaded() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopListBandsLoaded() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        supportFinishAfterTransition();
        return true;
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            viewModel.cancelTimer();
        }
        super.onDestroy();
    }
}
