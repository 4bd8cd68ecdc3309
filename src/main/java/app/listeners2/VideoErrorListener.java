/*
 * On any playback error, passes the activity's video URL to openExternally; returning true marks
 * the error handled, so MediaPlayer doesn't then call its completion listener.
 */
package app.listeners2;

import android.media.MediaPlayer;

import com.soltator.activities.VideoPlayActivity;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private final VideoPlayActivity activity;

    public VideoErrorListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        activity.openExternally(activity.videoUrl);
        return true;
    }

}
