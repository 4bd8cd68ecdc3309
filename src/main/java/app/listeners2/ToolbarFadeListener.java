package app.listeners2;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarFadeListener implements AppBarLayout.OnOffsetChangedListener {
  public final Toolbar toolbar;

  public final ImageView logoView;

  public ToolbarFadeListener(Toolbar toolbar, ImageView logoView) {
    this.toolbar = toolbar;
    this.logoView = logoView;
  }

  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    // title alpha grows logarithmically with the collapsed fraction, the logo fades out accordingly
    int alpha = Math.max((int) (Math.log((Math.round(Math.abs((float) i / appBarLayout.getTotalScrollRange()) * 255.0F) - 53)
        / 75.0F) * 255.0), 0);
    toolbar.setTitleTextColor(Color.argb(alpha, 255, 255, 255));
    toolbar.setSubtitleTextColor(Color.argb(alpha, 255, 255, 255));
    // The logo alpha mirrors the title alpha so that the two cross-fade.
    logoView.setImageAlpha(255 - alpha);
  }
}
