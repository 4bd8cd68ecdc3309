/*
 * Starts a looping video on the banner's TextureView as soon as its surface exists. It builds a
 * MediaPlayer, stores it in the band's videoPlayer field and prepares it asynchronously;
 * VideoPreparedListener then sizes the view, fades it in and starts playback.
 */
package market.bands;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;


public class IxdaTixVideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final IxdaTixBannerFragment band;
    public final IxdaTixBannerFragment.IxdaTixHolder holder;

    public IxdaTixVideoSurfaceListener(IxdaTixBannerFragment band, IxdaTixBannerFragment.IxdaTixHolder holder) {
        this.band = band;
        this.holder = holder;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Any failure here, such as a bad source or an illegal player state, is logged and
        // swallowed, so the banner stays up without video instead of crashing.
        try {
            String url = "https://images.example/misc/club/signup/vwc_edit4.mp4";
            // Each time a surface becomes available, a new player replaces the band's reference.
            band.videoPlayer = new MediaPlayer();
            band.videoPlayer.setDataSource(holder.itemView.getContext(), Uri.parse(url));
            band.videoPlayer.setSurface(new Surface(surfaceTexture));
            band.videoPlayer.setLooping(true);
            band.videoPlayer.prepareAsync();
            band.videoPlayer.setOnPreparedListener(new VideoPreparedListener(this, holder));
        } catch (Exception e) {
            Log.e("z0", "Exception", e);
        }

    }
}
