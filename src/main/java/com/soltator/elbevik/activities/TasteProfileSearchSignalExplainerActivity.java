/*
 * Short explainer screen for the search signal flow. It enters and exits with a 250 ms visibility
 * transition and shows the user's saved logo image when one is stored. Its single button gets an
 * ActionClickListener built from the intent's action event, tracking type name and search
 * category, and the screen sends a show event. A missing search category logs a warning and closes
 * the screen before the button is wired or anything is tracked.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.market.handlers.ActionClickListener;
import app.transitions.VisibilityTransition;
import app.wine.WineCategory;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;

public class TasteProfileSearchSignalExplainerActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One transition object serves for both entering and exiting, each lasting 250 ms.
        VisibilityTransition visibilityTransition = new VisibilityTransition();
        visibilityTransition.setDuration(250L);
        getWindow().setEnterTransition(visibilityTransition);
        getWindow().setExitTransition(visibilityTransition);

        setContentView(R.layout.activity_taste_profile_search_signal_explainer);

        ImageView imageView = (ImageView) findViewById(R.id.profile_image);
        // With no saved logo URL, Picasso is never asked to load and the image view keeps its
        // layout content.
        final String logoUrl = CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
        if (logoUrl != null) {
            // The placeholder shows until the load completes, and the null callback means the load
            // result is not reported back.
            RequestCreator request = Picasso.get().load(logoUrl);
            request.transform(PicassoHelper.profileTransformation);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.borderedProfileTransformation);
            request.placeholder(PicassoHelper.getUserPlaceholderImage());
            request.into(imageView, null);
        }

        AnalyticsEvent showEvent = (AnalyticsEvent) getIntent().getSerializableExtra("TRACKING_EVENT_SHOW");
        AnalyticsEvent actionEvent = (AnalyticsEvent) getIntent().getSerializableExtra("TRACKING_EVENT_ACTION");
        WineCategory searchType = (WineCategory) getIntent().getSerializableExtra("SEARCH_TYPE");
        String trackingTypeName = getIntent().getStringExtra("TRACKING_TYPE_NAME");

        if (searchType == null) {
            Log.w("TasteProfileSearchSignalExplainerActivity", "Search Type missing");
            supportFinishAfterTransition();
            return;
        }

        findViewById(R.id.button).setOnClickListener(new ActionClickListener(this, actionEvent, trackingTypeName, searchType, 0));

        // When the action event equals the onboarding show event, only a fixed type is sent;
        // otherwise the type name is sent with the plural category label as "Tab" and "Page" =
        // "Explainer".
        if (AnalyticsEvent.MARKET_ONBOARDING_SHOW.equals(actionEvent)) {
            Analytics.getInstance().track(showEvent,
                    "Type", "Search, signal explainer");
        } else {
            Analytics.getInstance().track(showEvent,
                    "Type", trackingTypeName,
                    "Tab", searchType.pluralLabel,
                    "Page", "Explainer");
        }
    }
}
