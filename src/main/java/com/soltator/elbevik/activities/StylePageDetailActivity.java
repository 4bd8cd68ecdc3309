/*
 * Builds the public page of one wine style from the local database and fills the header, region,
 * grape, food, top list and related style sections that PageDetailBaseActivity provides.
 * loadSections must find the style by objectId; if it is missing, the style browser opens and the
 * page closes. It then fills the header and the sections that have data, and starts a REST request
 * for top lists. Those lists are saved on a background thread and shown on the UI thread.
 * loadBySlug can set objectId from a style's Seo_name, and tapping the header opens
 * StyleDetailActivity for the same id.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.view.View;

import app.vintage.ui.PreferenceQueries;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeToWineStyle;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.soltator.databasemanager.vivinomodels.WineStyleRelatedDao;
import com.soltator.elbevik.R;
import com.soltator.DebouncedClickListener;
import com.soltator.restmanager.vivinomodels.TopListBackend;

import app.feed.ImageUrlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import com.squareup.picasso.Picasso;

import org.greenrobot.greendao.query.QueryBuilder;

import app.network2.SessionManager;

import soltator.database.DatabaseHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.feed.TopListStore;
import market.WineStyleSelection;
import com.soltator.databasemanager.vivinomodels.TopList;

public class StylePageDetailActivity extends PageDetailBaseActivity {
    /**
     * Null until loadSections finds the style; getHeaderTitle dereferences it, so it relies on a
     * successful load.
     */
    public WineStyle wineStyle;

    @Override
    public String getHeaderTitle() {
        return getString(R.string.top_rated_style_name_x, wineStyle.getName());
    }

    @Override
    public void loadSections() {
        // A missing style sends the user to the style browser and finishes this page; the return
        // stops the sections below from reading a null style.
        wineStyle = DatabaseHelper.getWineStyleDao2().load(objectId);
        if (wineStyle == null) {
            final Intent intent = new Intent(this, StyleBrowserActivity.class);
            intent.putExtra("object_type", ObjectTypeId.STYLE);
            startActivity(intent);
            supportFinishAfterTransition();
            return;
        }
        // Same image choice as the profile screen: background image first, then region image. When
        // there is no URL, the bubbles view is shown instead of the image.
        String backgroundImageUrl = null;
        if (wineStyle.getBackgroundImage() != null && wineStyle.getBackgroundImage().getLocation() != null) {
            backgroundImageUrl = wineStyle.getBackgroundImage().getLocation();
        } else if (wineStyle.getLocal_region() != null && wineStyle.getLocal_region().getWineImage() != null) {
            backgroundImageUrl = wineStyle.getLocal_region().getWineImage().getLocation();
        }

        if (backgroundImageUrl != null) {
            // The URL is normalized, then the image is scaled with fit and centerCrop to fill the
            // view, with the red placeholder shown while it loads.
            Picasso.get()
                    .load(ImageUrlHelper.normalizeUrl(backgroundImageUrl))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.winecard_red_placeholder)
                    .into(backgroundImageView, null);
            backgroundImageView.setVisibility(View.VISIBLE);
            bubblesView.setVisibility(View.GONE);
        } else {
            backgroundImageView.setVisibility(View.GONE);
            bubblesView.setVisibility(View.VISIBLE);
        }

        final WineStyleSelection preferenceSummary = PreferenceQueries.findUserWineStyle(CoreApplication.getUserId(), objectId);
        setToolbarTitles(wineStyle.getName(), wineStyle.getBlurb(), null);
        final List<WineStyleFacts> wineStyleFactsList = wineStyle.getWineStyleFactsList();
        headerSection.facts = wineStyleFactsList;
        final String description = wineStyle.getDescription();
        // The levels are whole numbers stored as Float.
        final Integer acidity = wineStyle.getAcidity() != null ? Math.round(wineStyle.getAcidity()) : null;
        final Integer body = wineStyle.getBody() != null ? Math.round(wineStyle.getBody()) : null;
        final WineType wineType = wineStyle.getWine_type_id();
        // Body level scale depends on the wine type
        Integer bodyLevel = null;
        // Dessert, white and sparkling use the white body scale, while red, fortified, rose and
        // unknown use the red scale. Any other type, including a null type, leaves bodyLevel null.
        if (body != null) {
            if (!WineType.DESSERT.equals(wineType) && !WineType.WHITE.equals(wineType)
                    && !WineType.SPARKLING.equals(wineType)) {
                if (WineType.RED.equals(wineType) || WineType.FORTIFIED.equals(wineType)
                        || WineType.ROSE.equals(wineType) || WineType.UNKNOWN.equals(wineType)) {
                    bodyLevel = getRedBodyIcon(body);
                }
            } else {
                bodyLevel = getWhiteBodyIcon(body);
            }
        }
        // The sixth argument is 2 for dessert, white and sparkling and 1 for every other type,
        // including null, which is the same split that picks the body scale above.
        headerSection.setContent(preferenceSummary,
                description,
                acidity,
                bodyLevel,
                wineStyle.getBody_description(),
                WineType.DESSERT.equals(wineStyle.getWine_type_id()) || WineType.WHITE.equals(wineStyle.getWine_type_id())
                        || WineType.SPARKLING.equals(wineStyle.getWine_type_id()) ? 2 : 1,
                new DebouncedClickListener() {
                    @Override
                    public void onThrottledClick(final View v) {
                        final Intent intent = new Intent(StylePageDetailActivity.this, StyleDetailActivity.class);
                        intent.putExtra("object_id", objectId);
                        startActivity(intent);
                    }
                });

        // The region section expands only when the style has a local region.
        if (wineStyle.getLocal_region() != null) {
            titleSection.context = this;
            titleSection.titleResId = R.string.region;
            titleSection.region = wineStyle.getLocal_region();
            titleSection.expand();
        }

        final List<GrapeToWineStyle> grapeToWineStyleList = wineStyle.getGrapeToWineStyleList();
        // Grape links without a grape are dropped, and the section expands only if at least one
        // grape is left.
        if (grapeToWineStyleList != null && !grapeToWineStyleList.isEmpty()) {
            final ArrayList<Grape> grapes = new ArrayList<>();
            for (GrapeToWineStyle grapeToWineStyle : grapeToWineStyleList) {
                if (grapeToWineStyle.getGrape() != null) {
                    grapes.add(grapeToWineStyle.getGrape());
                }
            }

            if (!grapes.isEmpty()) {
                reviewSection.context = this;
                reviewSection.title = R.string.grapes;
                reviewSection.grapes = grapes;
                reviewSection.expand();
            }
        }

        final List<Food> foodList = wineStyle.getFoodList();
        if (foodList != null && !foodList.isEmpty()) {
            labelSection.foods = foodList;
            labelSection.expand();
        }

        // The request is sent each time sections load; its third argument is false.
        SessionManager.getInstance().getRestService().getTopListForWineStyle(CoreApplication.getUserId(), objectId, false)
                .enqueue(new Callback<List<TopListBackend>>() {
                    @Override
                    public void onResponse(Call<List<TopListBackend>> call, Response<List<TopListBackend>>
                            response) {
                        // Failures, unsuccessful responses and null or empty bodies leave the top
                        // lists section unexpanded.
                        if (response.isSuccessful()) {
                            final List<TopListBackend> topLists = response.body();
                            if (topLists != null && !topLists.isEmpty()) {
                                // The top lists are saved off the main thread; a fresh
                                // single-thread executor is created for each successful response.
                                // The saved lists then fill the top lists section.
                                Executors.newSingleThreadExecutor().execute(() -> {
                                    // Each backend list is saved in response order, so
                                    // savedTopLists keeps the order the server sent.
                                    final List<TopList> savedTopLists = new ArrayList<>();
                                    for (TopListBackend topListBackend : topLists) {
                                        savedTopLists.add(TopListStore.saveTopList(topListBackend));
                                    }
                                    // The section is filled only after every list is saved, and on
                                    // the UI thread because it touches views.
                                    runOnUiThread(() -> {
                                        ratingSection.context = StylePageDetailActivity.this;
                                        ratingSection.topLists = savedTopLists;
                                        ratingSection.expand();
                                    });
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<TopListBackend>> call, Throwable t) {

                    }
                });

        // Related styles are matched on this style's id; the raw QueryBuilder returns an untyped
        // list.
        final QueryBuilder relatedBuilder = DatabaseHelper.getWineStyleRelatedDao2().queryBuilder();
        relatedBuilder.where(WineStyleRelatedDao.Properties.Style_id.eq(wineStyle.getId()));
        final List wineStyleRelatedList = relatedBuilder.list();
        if (!wineStyleRelatedList.isEmpty()) {
            tagSection.relatedStyles = wineStyleRelatedList;
            tagSection.context = this;
            tagSection.expand();
        }
    }

    @Override
    public void onInvalidId() {
        // Opens the style browser for the STYLE object type; this method does not finish the
        // activity itself.
        final Intent intent = new Intent(this, StyleBrowserActivity.class);
        intent.putExtra("object_type", ObjectTypeId.STYLE);
        startActivity(intent);
    }

    @Override
    public void loadBySlug(final String slug) {
        // unique() returns null when nothing matches, which leaves objectId unchanged, and
        // greenDAO throws if more than one style has the same Seo_name.
        final QueryBuilder<WineStyle> styleBuilder = DatabaseHelper.getWineStyleDao2().queryBuilder();
        styleBuilder.where(WineStyleDao.Properties.Seo_name.eq(slug));
        final WineStyle wineStyle = styleBuilder.unique();
        if (wineStyle != null) {
            objectId = wineStyle.getId();
        }
    }

    @Override
    public ObjectTypeId getObjectType() {
        return ObjectTypeId.STYLE;
    }

    @Override
    public String getPathPattern() {
        // The single capture group takes everything after /wine-styles/, including any further
        // slashes.
        return "\\/wine-styles\\/(.*)";
    }
}
