/*
 * Base for market bands whose single header row is built by a HeaderPresenter. onCreateViewHolder
 * inflates the shared band layout, wraps it in a HeaderViewHolder and has a new presenter bind it.
 * The presenter reads the header content back from this object through the HeaderData getters.
 * Each getter returns null or 0 here, so a subclass overrides only what its band shows, and
 * getAdapter hands over whatever PerfectBottleAdapter was stored in dataSource.
 */
package app.market;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

import java.util.Locale;

import bands.StardustBand;
import app.vintage.ui.HeaderPresenter;
import sections.AdapterContext;
import app.wine.list.PerfectBottleAdapter;

public abstract class BaseMarketBinder<T> extends MarketBandAdapter<T, HeaderPresenter.HeaderViewHolder> implements HeaderPresenter.HeaderData {

    /**
     * Exposed through getAdapter; it stays null until something assigns it, and the presenter then
     * receives null.
     */
    public PerfectBottleAdapter dataSource;
    public HeaderPresenter adapter;

    public BaseMarketBinder(AdapterContext context) {
        super(context);
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        // A new presenter is made for each created holder, so this field refers to the one made
        // for the most recent holder.
        adapter = new HeaderPresenter(this);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_band_base_layout, parent, false);
        Locale locale = CoreApplication.locale;
        HeaderPresenter.HeaderViewHolder holder = new HeaderPresenter.HeaderViewHolder(view);
        adapter.bind(holder);
        return holder;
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
        // The stardust decoration follows the type alone: subclasses that also implement
        // StardustBand show it, and all others do not.
        return this instanceof StardustBand;
    }
}
