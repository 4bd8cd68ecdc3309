package app.listeners2;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;

import com.soltator.activities.VideoPlayActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
  public final VideoPlayActivity activity;

  public VideoPreparedListener(VideoPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    int videoWidth = mediaPlayer.getVideoWidth();
    int videoHeight = mediaPlayer.getVideoHeight();
    // The duration is only known once the player is prepared, so it is stored here.
    activity.duration = mediaPlayer.getDuration();
    VideoPlayActivity.applyAspectRatio(activity.videoView, videoWidth, videoHeight, false);
    activity.start();
    activity.progressBar.setVisibility(View.GONE);
    MediaController controller = activity.mediaController;
    if (controller != null) {
      controller.show();
    }
    // Seeking after starting resumes from the stored position, for example after a configuration
    // change.
    activity.seekTo(activity.savedPosition);
  }
}
