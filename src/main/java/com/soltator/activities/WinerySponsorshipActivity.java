/*
 * Shows a winery's sponsored content page. The sponsorship data arrives as a serializable intent
 * extra and the winery is loaded from the local database; the screen closes if either is missing.
 * The enter transition is postponed in onCreate and resumed either at once when there is no
 * content, or 400 ms after the content list is filled. While started, the activity listens on the
 * default EventBus for review load results and passes those whose key is in exploreData's pending
 * keys on to the list adapter.
 */
package com.soltator.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.feed.AnalyticsScreen;
import app.feed.ContentRenderer;
import app.feed.ImageUriResolver;
import app.cytato.VintageExploreLoader;
import app.listeners2.ToolbarFadeListener;
import app.model2.IdTitleHolder;
import app.model2.ReviewsPage;
import app.wine.list.ResultsFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;
import com.soltator.views.LinearLayoutManagerOffset;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;
import com.soltator.wine_adventure.models.WinerySponsorHeaderBand;

import adventure.WineAdventureChapterAdapter;

import app.adapters.MixedAdapter;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

import org.greenrobot.eventbus.ThreadMode;

public class WinerySponsorshipActivity extends BaseActivity {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Set only when the sponsorship has content; the event handlers call it.
     */
    public ResultsFragment adapter;
    /**
     * Handed to the adapter at construction; its pendingKeys decide which review events are
     * forwarded.
     */
    public VintageExploreLoader.ExploreData exploreData = new VintageExploreLoader.ExploreData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winery_sponsorship);

        // Each path below either finishes after the transition or later resumes it, so the
        // postponed transition is never left waiting.
        this.supportPostponeEnterTransition();

        WinerySponsorshipBackend winerySponsorship = null;
        if (getIntent().hasExtra("ARG_WINERY_SPONSORSHIP_BACKEND")) {
            winerySponsorship = (WinerySponsorshipBackend) getIntent().getSerializableExtra("ARG_WINERY_SPONSORSHIP_BACKEND");
        }

        // Without the sponsorship extra there is nothing to show, so the screen closes.
        if (winerySponsorship == null) {
            this.supportFinishAfterTransition();
            return;
        }

        // The winery is looked up by the id carried in the sponsorship; no local row also closes
        // the screen.
        final Winery winery = DatabaseHelper.getWineryDao2().load(winerySponsorship.wineryId);
        
        if (winery == null) {
            this.supportFinishAfterTransition();
            return;
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setWindowTitle(winery.getName());
            ViewUtils.setActionBarTypeface(this);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        final RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerOffset(this));
        
        ImageView img = findViewById(com.facebook.R.id.image);

        // Compensate for status bar render
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) img.getLayoutParams();

        int statusBarHeight;
        // "status_bar_height" is looked up by name in the platform resources; if it is absent the
        // id is 0 and no offset is applied. The negative bottom margin extends the image down by
        // the status bar height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
        mlp.bottomMargin = -statusBarHeight;
        img.setLayoutParams(mlp);
        
        Uri wineryImageUri = ImageUriResolver.getImageUriFromVariations(winerySponsorship.image != null? winerySponsorship.image.variations : null);

        // No image request is made when no URI could be resolved from the variations.
        if (wineryImageUri != null) {
            RequestCreator imageRequest = Picasso.get().load(wineryImageUri);
            imageRequest.transform(PicassoHelper.transformationCornerRadiusFive);
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(img, null);
        }

        // Passes app bar offset changes to a ToolbarFadeListener that holds the toolbar and the
        // header image.
        appBarLayout.addOnOffsetChangedListener(new ToolbarFadeListener(toolbar, img));

        // With empty content no adapter is set and the postponed enter transition is resumed right
        // away.
        if (!TextUtils.isEmpty(winerySponsorship.content)) {


            // List order: a header band carrying the winery comes first, followed by the items
            // parsed from the sponsorship content.
            List<ChapterContentItemBase> itemBases = new ArrayList<>();

            WinerySponsorHeaderBand headerBand = new WinerySponsorHeaderBand();
            headerBand.type = Adventure.ItemType.WINERY_SPONSOR_HEADER;
            headerBand.winery = winery;
            itemBases.add(headerBand);
            itemBases.addAll(ContentRenderer.parseCustomViews(winerySponsorship.content, null));
            
            // The host gives the adapter the recycler view. On notifyTypeChanged it smooth-scrolls
            // to the position the adapter reports for that item type, if there is one.
            adapter = new ResultsFragment(this, getSupportFragmentManager(), AnalyticsScreen.EDITORIAL_ARTICLE, MixedAdapter.JSON_READER,
                new WineAdventureChapterAdapter.AdapterHost() {
                @Override
                public RecyclerView getRecyclerView() {
                    return mRecyclerView;
                }

                @Override
                public void notifyTypeChanged(Adventure.ItemType type) {
                    Integer typePosition = adapter.findTypePosition(type);
                    if (typePosition != null) {
                        mRecyclerView.smoothScrollToPosition(typePosition);
                    }
                }
            }, exploreData);
            
            // The adapter is attached before the items are appended, so the append goes to the
            // adapter the recycler already shows.
            mRecyclerView.setAdapter(adapter);
            adapter.appendItems(itemBases);
                    
            // A background thread waits 400 ms after the list is filled, then resumes the
            // postponed transition on the UI thread. An interrupt only cuts the wait short.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(400, 0);
                    }
                    catch (InterruptedException e) {
                    }

                    WinerySponsorshipActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            supportStartPostponedEnterTransition();
                        }
                    });
                }
            }).start();
        } else {
            supportStartPostponedEnterTransition();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpfulCommunityReviewsLoadFailedEvent(IdTitleHolder holder) {
        if (isFinishing()) {
            return;
        }

        if (exploreData.pendingKeys.contains(holder.title)) {
            adapter.setReviewed(holder.id, false, null);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpfulCommunityReviewsLoadedEvent(ReviewsPage page) {
        if (isFinishing()) {
            return;
        }
        
        if (exploreData.pendingKeys.contains(page.cursor)) {
            // Only the first review of the page is passed on; an empty review list is reported
            // like a failed load.
            adapter.setReviewed(page.id, !page.reviews.isEmpty(), page.reviews.isEmpty() ? null : page.reviews.get(0));
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registration is tied to onStart and onStop, so events posted while the activity is stopped
     * are not delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    
}
