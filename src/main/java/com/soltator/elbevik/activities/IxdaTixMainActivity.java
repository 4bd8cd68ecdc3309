package com.soltator.elbevik.activities;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;
import com.soltator.jsonModels.IxdaTix;

import analytics.Analytics;
import app.injection.ApiConfig;
import app.market.handlers.VideoPreparedListener;
import app.ui.listeners.ProfileClickListener;

/**
 * The wine club's main signup page ("wine_club_id", optionally "wine_club" and
 * "show_usp_campaign"): a looping presentation video behind a Join button, which opens the club
 * preview (ProfileClickListener kind 27).
 */
public class IxdaTixMainActivity extends BaseActivity {

    public long ixdaTixId;
    public IxdaTix ixdaTix;
    public boolean showUspCampaign;
    public Binding binding;
    public MediaPlayer mediaPlayer;

    /** The views of activity_ixda_tix_main. */
    public static class Binding {
        public TextureView videoView;
        public android.view.View joinButton;
    }

    /** Plays the club video on the texture once its surface exists. */
    public class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
        public final IxdaTixMainActivity outer = IxdaTixMainActivity.this;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            try {
                outer.mediaPlayer = new MediaPlayer();
                outer.mediaPlayer.setDataSource(getVideoUrl());
                outer.mediaPlayer.setSurface(new Surface(surfaceTexture));
                outer.mediaPlayer.setLooping(true);
                outer.mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
                outer.mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // Without the video the page still works: the background colour shows.
                Log.e("IxdaTixMainActivity", "video", e);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            releasePlayer();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixda_tix_main);
        ixdaTixId = getIntent().getLongExtra("wine_club_id", 0);
        ixdaTix = (IxdaTix) getIntent().getSerializableExtra("wine_club");
        showUspCampaign = getIntent().getBooleanExtra("show_usp_campaign", false);

        binding = new Binding();
        binding.videoView = findViewById(R.id.ixda_tix_main_video);
        binding.joinButton = findViewById(R.id.ixda_tix_main_join);
        binding.videoView.setSurfaceTextureListener(new VideoSurfaceListener());
        binding.joinButton.setOnClickListener(new ProfileClickListener(this, 27));

        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW, "Club ID", ixdaTixId, "Type", "Signup", "Page", "Main page");
    }

    /** The club presentation video, served by the app's API host. */
    public String getVideoUrl() {
        return ApiConfig.getBaseUrl() + "/ixda_tix/" + ixdaTixId + "/video.mp4";
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
