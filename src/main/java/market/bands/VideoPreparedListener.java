/*
 * Runs once the banner's MediaPlayer is prepared. It fits the TextureView to the video's aspect
 * ratio, fades the view to full opacity over 500 ms and starts playback of the player stored on
 * the band.
 */
package market.bands;

import android.media.MediaPlayer;

import com.soltator.activities.VideoPlayActivity;

import java.util.Objects;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
   public final IxdaTixVideoSurfaceListener listener;
   public final IxdaTixBannerFragment.IxdaTixHolder holder;

   public VideoPreparedListener(IxdaTixVideoSurfaceListener listener, IxdaTixBannerFragment.IxdaTixHolder holder) {
      this.listener = listener;
      this.holder = holder;
   }

   @Override
   public final void onPrepared(MediaPlayer mediaPlayer) {
      IxdaTixVideoSurfaceListener surfaceListener = this.listener;
      IxdaTixBannerFragment.IxdaTixHolder ixdaTixHolder = this.holder;
      // Throws NullPointerException right away if this was built without a surface listener.
      Objects.requireNonNull(surfaceListener);
      int videoWidth = mediaPlayer.getVideoWidth();
      int videoHeight = mediaPlayer.getVideoHeight();
      VideoPlayActivity.applyAspectRatio(ixdaTixHolder.video, videoWidth, videoHeight, true);
      ixdaTixHolder.video.animate().setDuration(500L).alpha(1.0F).start();
      // Starts the player stored on the band's videoPlayer field, not the mediaPlayer argument
      // passed to this callback.
      surfaceListener.band.videoPlayer.start();
   }
}
