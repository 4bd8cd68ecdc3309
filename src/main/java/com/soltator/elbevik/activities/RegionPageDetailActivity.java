/*
 * Shows the page-style screen of one region. loadSections loads the region by objectId and opens
 * the region browser instead when it is missing. Otherwise it sets the background photo or
 * bubbles, the toolbar title with country name and flag, and a header whose tap opens
 * RegionDetailActivity. It then fetches the region from the server, saves it off the main thread
 * and passes it to the detail section. loadBySlug turns a slug from a /wine-regions/ link into
 * objectId, and getHeaderTitle reads region, so it needs loadSections to have found one.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.view.View;

import app.vintage.ui.PreferenceQueries;
import market.WineStyleSelection;

import com.soltator.CoreApplication;
import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.views.ViewUtils;

import app.feed.ImageUrlHelper;

import java.util.Locale;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.greenrobot.greendao.query.QueryBuilder;

import app.network2.SessionManager;

import soltator.database.DatabaseHelper;

import app.feed.RegionSaver;

public class RegionPageDetailActivity extends PageDetailBaseActivity {

    /**
     * Set only by loadSections, and still null there when no region matches objectId.
     */
    public Region region;

    @Override
    public void loadSections() {
        region = DatabaseHelper.getRegionDao2().load(objectId);
        // A missing region sends the user to the region browser rather than an empty page, and the
        // return skips all further setup.
        if (region == null) {
            Intent intent = new Intent(this, RegionBrowserActivity.class);
            intent.putExtra("object_type", ObjectTypeId.REGION);
            startActivity(intent);
            supportFinishAfterTransition();
            return;
        }

        String imageUrl = null;
        // Only the image object is checked here; a null location is caught by the next check.
        if (region.getWineImage() != null) {
            imageUrl = region.getWineImage().getLocation();
        }

        // With an image the photo is shown and the bubbles hidden; without one it is the other way
        // round.
        if (imageUrl != null) {
            RequestCreator request = Picasso.get().load(ImageUrlHelper.normalizeUrl(imageUrl));
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.winecard_red_placeholder);
            request.into(backgroundImageView, null);
            backgroundImageView.setVisibility(View.VISIBLE);
            bubblesView.setVisibility(View.GONE);
        } else {
            backgroundImageView.setVisibility(View.GONE);
            bubblesView.setVisibility(View.VISIBLE);
        }

        final WineStyleSelection pageAdapter = PreferenceQueries.findUserRatedRegion(CoreApplication.getUserId(), objectId);

        // The country name is given in the app's language. Any exception leaves the subtitle
        // empty; for example, a null country code makes the Locale constructor throw.
        String country = "";
        try {
            country = new Locale(CoreApplication.locale.getLanguage(), region.getCountry()).getDisplayCountry();
        }
        catch (Exception ignored) {}
        setToolbarTitles(region.getName(), country, ViewUtils.getCountryFlagDrawable(this, region.getCountry()));

        // The header shows the user's region selection with its other arguments left empty, and a
        // tap opens RegionDetailActivity for the same id.
        headerSection.setContent(pageAdapter, "",null,null, null, 0, new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Intent intent = new Intent(RegionPageDetailActivity.this, RegionDetailActivity.class);
                intent.putExtra("object_id", objectId);
                startActivity(intent);
            }
        });

        //request parent regions
        SessionManager.getInstance().getApi().getRegion(objectId).enqueue(new Callback<RegionBackend>() {
            @Override
            public void onResponse(Call<RegionBackend> call, Response<RegionBackend> response) {
                // Only successful responses with a body are handed to a fresh single-thread
                // executor, which stores the region; its parents and sub-regions then show.
                // Failures leave the page as loaded.
                if (response.isSuccessful() && response.body() != null) {
                    final RegionBackend regionBackend = response.body();
                    // The save runs on its own thread to keep the database write off the main
                    // thread. runOnUiThread is then needed because views may only be changed on
                    // the main thread.
                    Executors.newSingleThreadExecutor().execute(() -> {
                        RegionSaver.saveRegion(regionBackend);
                        runOnUiThread(() -> {
                            detailSection.region = regionBackend;
                            detailSection.expand();
                        });
                    });
                }
            }

            @Override
            public void onFailure(Call<RegionBackend> call, Throwable t) {}
        });
    }

    /**
     * Opens the region browser but, unlike the missing-region path in loadSections, does not close
     * this screen.
     */
    @Override
    public void onInvalidId() {
        Intent intent = new Intent(this, RegionBrowserActivity.class);
        intent.putExtra("object_type", ObjectTypeId.REGION);
        startActivity(intent);
    }

    /**
     * unique throws when more than one region has this seo name; when none has it, objectId stays
     * as it was.
     */
    @Override
    public void loadBySlug(String slug) {
        QueryBuilder slugQuery = DatabaseHelper.getRegionDao2().queryBuilder();
        slugQuery.where(RegionDao.Properties.Seo_name.eq(slug));
        Region region = (Region) slugQuery.unique();
        if (region != null) {
            objectId = region.getId();
        }
    }

    @Override
    public ObjectTypeId getObjectType() {
        return ObjectTypeId.REGION;
    }

    /**
     * Reads region directly, so it must run only after loadSections has found one.
     */
    @Override
    public String getHeaderTitle() {
        return getString(R.string.wines_from_region, region.getName());
    }

    /**
     * The whole path must match; the group captures everything after /wine-regions/, so
     * /wine-regions/abc gives abc.
     */
    @Override
    public String getPathPattern() {
        return "\\/wine-regions\\/(.*)";
    }
}
