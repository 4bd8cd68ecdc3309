/*
 * Runs when the main club video is ready. It sizes the video view to the video's aspect ratio,
 * scales it up to fill, fades it in, then starts playback.
 */
package app.market.handlers;

import android.media.MediaPlayer;

import com.soltator.activities.VideoPlayActivity;
import com.soltator.elbevik.activities.IxdaTixMainActivity;

public final class VideoPreparedListener
        implements MediaPlayer.OnPreparedListener
{
    public final IxdaTixMainActivity.VideoSurfaceListener videoHolder;

    public VideoPreparedListener(IxdaTixMainActivity.VideoSurfaceListener videoHolder)
    {
        this.videoHolder = videoHolder;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer)
    {
        IxdaTixMainActivity.VideoSurfaceListener listener = videoHolder;
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        float scale;

        VideoPlayActivity.applyAspectRatio(listener.outer.binding.videoView, videoWidth, videoHeight, true);

        // The scale is always the larger height over the smaller, so it is never below 1. For
        // example, a 1080 view with 720 video gives 1.5, and a 600 view with 900 video also gives
        // 1.5.
        if (listener.outer.binding.videoView.getHeight() > videoHeight)
        {
            scale = 1.0f * listener.outer.binding.videoView.getHeight() / videoHeight;
        }
        else
        {
            scale = 1.0f * videoHeight / listener.outer.binding.videoView.getHeight();
        }

        // Equal X and Y scales keep the aspect ratio set above.
        listener.outer.binding.videoView.setScaleX(scale);
        listener.outer.binding.videoView.setScaleY(scale);
        // Fades the view to full opacity over 1000 ms.
        listener.outer.binding.videoView.animate().setDuration(1000).alpha(1.0f).start();

        // Playback starts only after sizing and the fade are set up.
        listener.outer.mediaPlayer.start();
    }
}
