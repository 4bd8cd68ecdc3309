/*
 * Header-only market band built on MarketBinder. Each created holder gets a new HeaderPresenter
 * bound to this object, which supplies the header content through the HeaderData getters. Every
 * getter defaults to null or 0 and the stardust decoration is off, so a subclass overrides what
 * its band shows. getAdapter exposes the inherited dataSource.
 */
package app.market;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

import app.vintage.ui.HeaderPresenter;
import sections.SectionHost;
import app.wine.list.PerfectBottleAdapter;

public abstract class SimpleMarketBinder extends MarketBinder<HeaderPresenter.HeaderViewHolder> implements HeaderPresenter.HeaderData {

    public SimpleMarketBinder(SectionHost context) {
        super(context);
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderPresenter adapter = new HeaderPresenter(this);
        HeaderPresenter.HeaderViewHolder holder = new HeaderPresenter.HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_band_base_layout, parent, false));
        adapter.bind(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(HeaderPresenter.HeaderViewHolder holder, int position) {

    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public int getBackgroundRes() {
        return 0;
    }

    @Override
    public int getSchemeVariant() {
        return 0;
    }

    @Override
    public Uri getBackgroundImageUri() {
        return null;
    }

    @Override
    public Uri getProfileImageUri() {
        return null;
    }

    @Override
    public View.OnClickListener getProfileClickListener(ImageView profileImage) {
        return null;
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return null;
    }

    @Override
    public String getFooter() {
        return null;
    }

    @Override
    public View.OnClickListener getFooterClickListener(ImageView profileImage) {
        return null;
    }

    @Override
    public PerfectBottleAdapter getAdapter() {
        return dataSource;
    }

    @Override
    public int getProfileImageRes() {
        return 0;
    }

    @Override

    public boolean isStardustVisible() {
        // Unlike BaseMarketBinder, this does not check for StardustBand and never shows the
        // decoration.
        return false;
    }
}
