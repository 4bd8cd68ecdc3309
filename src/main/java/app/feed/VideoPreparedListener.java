/*
 * When the media player is prepared, sizes the TextureView to the video's dimensions, fades the
 * view to full opacity and starts the stored player.
 */
package app.feed;

import android.media.MediaPlayer;
import android.view.TextureView;

import com.soltator.activities.VideoPlayActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TextureView textureView;
    public final MediaPlayer mediaPlayer;

    public VideoPreparedListener(TextureView textureView, MediaPlayer mediaPlayer) {
        this.textureView = textureView;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer preparedPlayer) {
        TextureView textureView = this.textureView;
        MediaPlayer player = this.mediaPlayer;
        // The dimensions come from the prepared player passed in, while playback starts on the
        // player given at construction.
        VideoPlayActivity.applyAspectRatio(textureView, preparedPlayer.getVideoWidth(), preparedPlayer.getVideoHeight(), true);
        textureView.animate().alpha(1.0f).start();
        player.start();
    }
}
