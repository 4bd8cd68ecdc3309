/*
 * Plays a video URL on a TextureView with a looping MediaPlayer, and the activity itself serves as
 * the MediaController's player. onCreate reads and checks the URL, which comes from a deep link's
 * query or an extra. It sends short YouTube links to openExternally, which opens them through a
 * CustomTabsLauncher and finishes. The player is built only when the texture's surface becomes
 * available. It is prepared asynchronously, and its prepared and error listeners are given this
 * activity. Any failure while building the player also opens the URL externally. onDestroy unbinds
 * the launcher if one was created, then stops and releases the player.
 */
package com.soltator.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.MediaController;

import com.soltator.views.R;

import app.feed.CustomTabsLauncher;
import app.feed.MessageHelper;

import app.callbacks.ObservableProvider;

import app.listeners2.VideoErrorListener;
import app.listeners2.VideoPreparedListener;

public class VideoPlayActivity extends BaseActivity implements ObservableProvider, TextureView.SurfaceTextureListener,
        MediaController.MediaPlayerControl {
    public CustomTabsLauncher helper;
    public String videoUrl;
    public View progressBar;
    public TextureView videoView;
    public MediaController mediaController;
    public MediaPlayer mediaPlayer;
    public int   savedPosition = 0;
    public int duration;

    public static final int DEFAULT_FLAG = 0;
    public String resolvedUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_play);

        // A deep link's "url" query parameter is copied into the same extra a normal launch uses,
        // so the extras branch below handles both starts. A link without that parameter yields
        // null, which fails isValidUrl and closes the screen.
        if (getIntent().getData() != null) {
            videoUrl = getIntent().getData().getQueryParameter("url");
            getIntent().putExtra("EXTRA_NAME_VIDEO_URL", videoUrl);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("EXTRA_NAME_VIDEO_URL");
            if (!URLUtil.isValidUrl(videoUrl)) {
                MessageHelper.showSnackbar(this, R.string.something_went_wrong_please_try_again_later);
                finish();
                return;
            }

            Uri uri = Uri.parse(videoUrl);
            // Short YouTube links are not played here. openExternally finishes the activity, and
            // returning skips all view setup.
            if ("youtu.be".equals(uri.getHost())) {
                openExternally(videoUrl);
                return;
            }

            Context app = getBaseContext();
            // The caching proxy is not in the build: the video streams from its own URL.
            resolvedUrl = videoUrl;
        }

        // The position that onSaveInstanceState stored under "current_position" is read back here
        // after recreation.
        if (savedInstanceState != null) {
            savedPosition = savedInstanceState.getInt("current_position");
        }
        Window window = getWindow();
        window.setStatusBarColor(Color.BLACK);

        progressBar = findViewById(R.id.progress_bar);
        videoView = findViewById(R.id.video_view);
        // Playback waits for this listener: the player is created only in
        // onSurfaceTextureAvailable, once the texture has a surface to draw on.
        videoView.setSurfaceTextureListener(this);
        // Tapping the video closes the screen.
        videoView.setOnClickListener(v -> finish());

        mediaController = new MediaController(this);
        // The activity is the controller's player, so play, pause and seek from the controller
        // reach the MediaPlayerControl methods below.
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(videoView);
        mediaController.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        // helper exists only if getObservable was called, so it is unbound only in that case.
        if (helper != null) {
            helper.unbindService();
        }
        super.onDestroy();
        if (mediaPlayer != null) {
            // stop() throws IllegalStateException in some player states, such as still preparing.
            // It is caught so that release() still runs. Nulling the field afterwards makes the
            // control methods return their defaults.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w("VideoPlayActivity", "stop() not allowed in current player state", e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaController = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mediaPlayer != null) {
            outState.putInt("current_position", mediaPlayer.getCurrentPosition());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getBaseContext(), Uri.parse(resolvedUrl));
            mediaPlayer.setSurface(new Surface(surface));
            mediaPlayer.setLooping(true);
            // prepareAsync returns at once; the prepared and error listeners set next receive this
            // activity and handle the outcome.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        } catch (Exception e) {
            Log.e("VideoPlayActivity", "Exception", e);
            openExternally(videoUrl);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Fits the video inside the view, scaling down along the limiting axis and centring it; crop
     * forces the width-fit branch. Example: view 1080x1920 and video 1920x1080 give ratio 0.5625
     * and 1080*0.5625 = 607. Since 1920 > 607, the result is 1080x607 with yOffset (1920-607)/2 =
     * 656. A 1920x1080 view and a 1080x1920 video give ratio 1.777 and 1920*1.777 = 3413. Since
     * 1080 is not greater, the result is height 1080, width 1080/1.777 = 607 and xOffset 656.
     */
    public static void applyAspectRatio(TextureView textureView, int videoWidth, int videoHeight, boolean crop) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        double aspectRatio = (double)videoHeight / videoWidth;

        int finalWidth, finalHeight;
        if (crop || viewHeight > (int) (viewWidth * aspectRatio)) {
            // limited by narrow width; restrict height
            finalWidth = viewWidth;
            finalHeight = (int)(viewWidth * aspectRatio);
        } else {
            // limited by short height; restrict width
            finalHeight = viewHeight;
            finalWidth = (int)(viewHeight / aspectRatio);
        }
        int xOffset = (viewWidth - finalWidth) / 2;
        int yOffset = (viewHeight - finalHeight) / 2;

        Matrix transform = new Matrix();
        textureView.getTransform(transform);
        // setScale replaces the matrix that getTransform loaded. The scale shrinks the texture
        // along one axis, and postTranslate then shifts it by the centring offsets.
        transform.setScale((float) finalWidth / viewWidth, (float) finalHeight / viewHeight);
        transform.postTranslate(xOffset, yOffset);
        textureView.setTransform(transform);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    // Implementation of MediaPlayerControl interface methods
    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        // Reports the duration field rather than asking the player; it stays 0 until assigned.
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        // Always reports full buffering, so the controller shows the whole track as loaded.
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public CustomTabsLauncher getObservable() {
        if (helper == null) {
            helper = new CustomTabsLauncher(this);
        }
        return helper;
    }

    public final void openExternally(String videoUrl){
        CustomTabsLauncher observable = getObservable();
        // The remaining options are null and the activity name is the last argument. The URL is
        // opened, then this screen closes.
        observable.setUrl(videoUrl, null, null, null, null, "VideoPlayActivity");
        observable.openUrl();
        finish();
    }

}
