/*
 * Shows a winery's header: a background video or image, the name, a region line and an optional
 * link into the sponsorship screen. onViewCreated reads the winery id and an optional sponsorship
 * payload from the arguments, loads the winery from the local database and fills the view. It
 * returns early and leaves the view as inflated when there are no arguments or no winery is found.
 * The MediaPlayer field ties onViewCreated, which creates it, to onDestroy, which releases it.
 */
package com.soltator.fragments;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.Analytics;

import app.feed.CountryRepository;
import app.feed.ImageUriResolver;
import app.feed.VideoPreviewHelper;

import com.soltator.DebouncedClickListener;
import com.soltator.activities.WinerySponsorshipActivity;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class WineryImageDetailsFragment extends Fragment {
    public MediaPlayer backgroundPlayer;
    public static final int UNSET = 0;

    public WineryImageDetailsFragment() {
        // The layout is passed to the superclass, so the base Fragment inflates it and no
        // onCreateView override is needed.
        super(R.layout.fragment_winery_image_details);
    }

    /**
     * The player is created in onViewCreated, which releases the one of an earlier view, and the
     * last is released here; it is nulled so a second destroy does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backgroundPlayer != null) {
            try {
                // The catch keeps release() below reachable when stop() is rejected, as it can be
                // for a player that was created but never prepared, which is the image-only case.
                backgroundPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w("WineryImageDetailsFragment", "stop() not allowed in current player state", e);
            }
            backgroundPlayer.release();
            backgroundPlayer = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        // A missing key gives 0 from getLong instead of failing.
        final long wineryId = getArguments().getLong("object_id");

        // The payload decides only whether the read-more link is shown and what the sponsorship
        // screen receives.
        final WinerySponsorshipBackend sponsorshipBackend = getArguments().containsKey("ARG_WINERY_SPONSORSHIP_BACKEND") ? (WinerySponsorshipBackend) getArguments().getSerializable("ARG_WINERY_SPONSORSHIP_BACKEND") : null;

        final Winery winery = DatabaseHelper.getWineryDao2().load(wineryId);
        // Returning here means no player is created, so onDestroy finds nothing to release.
        if (winery == null) {
            return;
        }

        final ImageView imageView = view.findViewById(R.id.winery_image);
        final TextureView videoView = view.findViewById(R.id.parallax_video);

        final TextView name = view.findViewById(R.id.winery_name);
        final TextView readMore = view.findViewById(R.id.read_more);
        final TextView regionFlag = view.findViewById(R.id.region_flag_country);

        final WineImage backgroundImage = winery.getBackgroundImage();
        // A null video string gives no Uri, which selects the image branch below.
        final Uri backgroundVideo = winery.getBackgroundVideo() != null ? Uri.parse(winery.getBackgroundVideo()) : null;

        // Created even when there is only an image, so onDestroy always has a player to release
        // once a winery loaded. A player left from an earlier view is released first.
        if (backgroundPlayer != null) {
            backgroundPlayer.release();
        }
        backgroundPlayer = new MediaPlayer();

        if (backgroundVideo != null) {
            // Both views are passed in, and the helper decides which of them ends up showing.
            VideoPreviewHelper.playVideoPreview(backgroundPlayer, getActivity().getBaseContext(), backgroundVideo.toString(), videoView, imageView);
        } else {
            // Image branch: the density-specific variant of the background image, with the same
            // placeholder while loading and on failure. fit and centerCrop scale it to fill the
            // view once the view is measured.
            final Uri url = ImageUriResolver.getVariationUriForDensity(backgroundImage);
            final RequestCreator request = Picasso.get().load(url);
            request.noFade();
            request.placeholder(R.drawable.red_bubbles_placeholder);
            request.error(R.drawable.red_bubbles_placeholder);
            request.fit();
            request.centerCrop();
            request.into(imageView, null);
        }

        name.setText(winery.getName());

        final Region wineryRegion = winery.getLocal_region();
        // Without a local region the line keeps its layout state. Otherwise the format string gets
        // the region name, the country value and the resolved country name.
        if (wineryRegion != null) {
            regionFlag.setText(getString(R.string.region_flag_country, wineryRegion.getName(), wineryRegion.getCountry(), CountryRepository.getCountryName(wineryRegion.getCountry())));
            regionFlag.setVisibility(View.VISIBLE);
        }

        if (sponsorshipBackend != null) {
            // Debounced, so a burst of taps opens the sponsorship screen once. The payload is
            // passed on under the same key used in the arguments, and each opening tracks an
            // analytics event.
            readMore.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    final Intent intent = new Intent(getContext(), WinerySponsorshipActivity.class);
                    intent.putExtra("ARG_WINERY_SPONSORSHIP_BACKEND", sponsorshipBackend);
                    getActivity().startActivity(intent);
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_MEET_WINERY_OPEN);
                }
            });
        } else {
            // With no sponsorship data there is no screen to open, so the link is hidden.
            readMore.setVisibility(View.GONE);
        }
    }
}
