/*
 * Starts a looping video preview inside a TextureView. The URL is mapped to a path through l_2's
 * shared cache, and a mini thumbnail of that path is shown in the ImageView first. Once the
 * texture's surface is available, the given MediaPlayer is reset, pointed at the path, bound to a
 * Surface over that texture, and prepared asynchronously, with VideoPreparedListener set to handle
 * preparation. Exceptions in either stage are caught and dropped.
 */
package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.google.common.collect.l_2;

public class VideoPreviewHelper {


    public static void playVideoPreview(MediaPlayer mediaPlayer , Context context, String url, TextureView textureView, ImageView imageView) {

        try {
            String path = l_2.getSharedCache(context).getProxyUrl(url);
            // Show a thumbnail of the video until playback starts
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails
                    .MINI_KIND);
            // createVideoThumbnail returns null when no frame can be read; the image view then
            // keeps whatever it showed before.
            if (thumbnail != null) {
                imageView.setImageBitmap(thumbnail);
            }

            textureView.setVisibility(View.VISIBLE);

            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false leaves releasing the SurfaceTexture to the caller instead of
                    // the view.
                    return false;
                }

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int
                        height) {
                    try {

                        // reset() returns a reused player to the idle state, which setDataSource
                        // requires.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(context, Uri.parse(path));
                        mediaPlayer.setSurface(new Surface(surface));
                        // Looping keeps the preview replaying without a completion handler.
                        mediaPlayer.setLooping(true);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(textureView,
                                mediaPlayer));

                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

    }

}
