/*
 * Displays a region's image and a "region, country" line with a flag for the region whose id
 * arrives under the "object_id" argument. Tapping the text opens the region page for that id.
 */
package com.soltator.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.elbevik.activities.RegionPageDetailActivity;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import app.feed.CountryRepository;
import app.feed.ImageUriResolver;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import soltator.web.app.R;

public class RegionImageDetailsFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    public RegionImageDetailsFragment() {
        super(R.layout.fragment_region_image_details);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, the inflated layout stays unpopulated.
        if (getArguments() == null) {
            return;
        }

        // A missing key yields 0 from Bundle.getLong, which normally loads no region.
        long regionId = getArguments().getLong("object_id");

        Region region = DatabaseHelper.getRegionDao2().load(regionId);
        // An unknown region leaves the views empty.
        if (region == null) {
            return;
        }

        ImageView imageView = view.findViewById(R.id.region_image);
        TextView countryTextView = view.findViewById(R.id.region_info);

        WineImage wineImage = region.getWineImage();
        // Picks the image variation for the screen density; the placeholder shows while loading
        // and on error, and fit waits for measurement.
        RequestCreator imageRequest = Picasso.get().load(ImageUriResolver.getVariationUriForDensity(wineImage));
        imageRequest.noFade();
        imageRequest.placeholder(R.drawable.red_bubbles_placeholder);
        imageRequest.error(R.drawable.red_bubbles_placeholder);
        imageRequest.fit();
        imageRequest.centerInside();
        imageRequest.into(imageView, null);

        countryTextView.setText(getString(R.string.region_country, region.getName(), CountryRepository.getCountryName(region.getCountry())));
        countryTextView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(getContext(), region.getCountry()), null, null, null);

        // Debounced, so rapid repeated taps do not open several pages.
        countryTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Intent intent = new Intent(RegionImageDetailsFragment.this.getContext(), RegionPageDetailActivity.class);
                // Passes the id under the same key this fragment reads.
                intent.putExtra("object_id", region.getId());
                RegionImageDetailsFragment.this.startActivity(intent);

                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_SCREEN_ACTION, "Type", "Open region page");
            }
        });
    }
}
