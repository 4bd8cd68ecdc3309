package com.soltator.elbevik.activities;

import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

import org.greenrobot.greendao.query.QueryBuilder;

import app.market.handlers.GrapeDetailClickListener;
import app.vintage.ui.PreferenceQueries;
import soltator.database.DatabaseHelper;

/**
 * Page-style grape detail (started with "object_id"): the grape's name and the user's rating of
 * it, whose facts section opens the grape detail screen. A grape missing from the local database
 * closes the page.
 */
public class GrapePageDetailActivity extends PageDetailBaseActivity {
    public Grape grape;

    @Override
    public String getHeaderTitle() {
        return grape != null ? grape.getName() : null;
    }

    @Override
    public void loadSections() {
        grape = DatabaseHelper.getGrapeDao2().load(objectId);
        if (grape == null) {
            supportFinishAfterTransition();
            return;
        }
        backgroundImageView.setVisibility(View.GONE);
        bubblesView.setVisibility(View.VISIBLE);
        setToolbarTitles(grape.getName(), null, null);
        headerSection.setContent(PreferenceQueries.findUserRatedGrape(CoreApplication.getUserId(), objectId),
                null, null, null, null, 1, new GrapeDetailClickListener(this));
    }

    @Override
    public void onInvalidId() {
        supportFinishAfterTransition();
    }

    @Override
    public void loadBySlug(final String slug) {
        final QueryBuilder<Grape> grapeBuilder = DatabaseHelper.getGrapeDao2().queryBuilder();
        grapeBuilder.where(GrapeDao.Properties.Seo_name.eq(slug));
        final Grape grape = grapeBuilder.unique();
        if (grape != null) {
            objectId = grape.getId();
        }
    }

    @Override
    public ObjectTypeId getObjectType() {
        return ObjectTypeId.GRAPE;
    }

    @Override
    public String getPathPattern() {
        return "\\/grapes\\/(.*)";
    }
}
