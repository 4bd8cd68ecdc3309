/*
 * Builds a one-row list header that shows a carousel of vintages for a grape, a wine style or a
 * country, optionally scoped to a merchant. All of the work happens in onCreateViewHolder. It
 * picks title and footer text from whichever of grape, wine style or country is set, checked in
 * that order. It then attaches a GarvoDexResultsAdapter over the vintages and gives the background
 * either a bubble scheme or a remote image. getScheme and getImageUri work together so that an
 * image is loaded only when a URI exists, and the nested adapter reads the outer grape and wine
 * style to label analytics events.
 */
package app.search;

import android.view.LayoutInflater;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.click.ActionClickListener;
import app.feed.AnalyticsScreen;
import app.feed.ImageUrlHelper;
import app.feed.SwitchingClickListener;
import app.listeners2.VintageListAdapter;
import app.listeners2.VintageListAdapter2;
import app.listeners2.WineRatingViewHolder;
import app.vintage.ui.HeaderPresenter;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.views.BubblesTextureView;

import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import soltator.web.app.R;

/**
 * Always reports one item, and onBindViewHolder is empty, so the header is filled once at
 * creation; later changes to the public fields do not reach a header that has already been
 * created.
 */
public class GarvoDexAdapter extends RecyclerView.Adapter<HeaderPresenter.HeaderViewHolder>{

    /**
     * Passed as-is to the nested results adapter, whose item count decides whether the
     * explore-more footer appears.
     */
    public List<Vintage> vintages;
    public AppCompatActivity activity;
    public FragmentManager fragmentManager;
    public Grape grape;
    public Country country;
    public Merchant merchant;
    public WineStyle wineStyle;
    public final GrapeDeepdive grapeDeepdive;

    public GarvoDexAdapter(AppCompatActivity activity,
                               FragmentManager fragmentManager,
                               List<Vintage> vintages,
                               Grape grape,
                               WineStyle wineStyle,
                               Country country,
                               Merchant merchant,
                               GrapeDeepdive grapeDeepdive
                               ) {
        this.fragmentManager = fragmentManager;
        this.vintages = vintages;
        this.activity = activity;
        this.grape = grape;
        this.wineStyle = wineStyle;
        this.country = country;
        this.merchant = merchant;
        this.grapeDeepdive = grapeDeepdive;
    }

    /**
     * Tries three sources in order: the wine style's own background image, then its local region's
     * image, then the country's largest region image. Returns null when none yields a location,
     * and each URL passes through ImageUrlHelper.normalizeUrl before parsing.
     */
    public Uri getImageUri(){
        if (wineStyle != null) {
            // The region fallback does not check the location itself, so url can still be null
            // here, and the country lookup then gets its turn.
            String url = ((wineStyle.getBackgroundImage() != null && wineStyle.getBackgroundImage().getLocation() != null) ?
                    wineStyle.getBackgroundImage().getLocation() :
                    ((wineStyle.getLocal_region() != null && wineStyle.getLocal_region().getWineImage() != null) ? wineStyle.getLocal_region().getWineImage().getLocation() : null));
            if (url != null) {
                return Uri.parse(ImageUrlHelper.normalizeUrl(url));
            }
        }

        if (country != null && country.getLargestRegion() != null) {
            Region largestRegion = country.getLargestRegion();
            if (largestRegion.getWineImage() != null && largestRegion.getWineImage().getLocation() != null) {
                return Uri.parse(ImageUrlHelper.normalizeUrl(largestRegion.getWineImage().getLocation()));
            }
        }

        return null;
    }

    /**
     * Maps grapeDeepdive.color as follows: 2 gives CASH, 3 or 4 give RUBY, 5 gives CASETTA, and 0,
     * 1 or any other value fall through to GOLDEN. Without deep-dive data, RUBY is returned only
     * when getImageUri finds nothing. A null result therefore means no deep-dive data and a usable
     * image URI.
     */
    public BubblesTextureView.Scheme getScheme() {
        if (grapeDeepdive != null) {
            switch (grapeDeepdive.color) {
                case 0:
                case 1:
                    break;
                case 2:
                    return BubblesTextureView.Scheme.CASH;
                case 3:
                case 4:
                    return BubblesTextureView.Scheme.RUBY;
                case 5:
                    return BubblesTextureView.Scheme.CASETTA;
            }
            return BubblesTextureView.Scheme.GOLDEN;

        } else if (getImageUri() == null) {
            return BubblesTextureView.Scheme.RUBY;
        }

        return null;
    }

    @NonNull
    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HeaderPresenter.HeaderViewHolder holder = new HeaderPresenter.HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_band_base_layout, parent, false));

        // The powered-by text set further down replaces this subtitle, so only that later text is
        // visible.
        holder.subtitle.setText(R.string.explorer_wines_subtitle);
        holder.subtitle.setVisibility(View.VISIBLE);
        String region = wineStyle != null ? wineStyle.getName() : "";

        holder.footer.setVisibility(View.VISIBLE);
        holder.footer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_explorer_wrapper, 0, 0, 0);

        // Grape takes precedence over wine style, and wine style over country. When merchant is
        // set, every branch uses the merchant wording for the footer.
        if (grape != null) {
            // The learn-about link is made visible only for grapes flagged with detailed info;
            // otherwise this code leaves its visibility as inflated.
            if (grape.getHas_detailed_info()) {
                holder.additionalFooter.setText(activity.getString(R.string.learn_about_grape));
                Drawable icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, R.drawable.icon_grape);
                holder.additionalFooter.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                holder.additionalFooter.setVisibility(View.VISIBLE);
            }
            holder.title.setText(activity.getString(R.string.explorer_wines_title_great, grape.getName()));
            holder.footer.setText(activity.getString(merchant != null ? R.string.merchant_explore_more_wines : R.string.explore_more_wines, grape.getName()));
        } else if (wineStyle != null) {
            Drawable icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, R.drawable.icon_winestyle);
            holder.additionalFooter.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            holder.additionalFooter.setText(activity.getString(R.string.learn_about_style));
            holder.additionalFooter.setVisibility(View.VISIBLE);
            holder.footer.setText(activity.getString(merchant != null ? R.string.merchant_explore_more_wines : R.string.explore_more_wines, region));
            holder.title.setText(activity.getString(R.string.explorer_wines_title_great_country, region));
        } else if (country != null) {
            holder.footer.setText(activity.getString(merchant != null ? R.string.merchant_explore_more_wines : R.string.explore_more_wines_country, country.getName()));
            holder.title.setText(activity.getString(R.string.explorer_wines_title_great_country, country.getName()));
        }

        holder.subtitle.setText(activity.getString(R.string.powered_by,"Cellar Scout"));
        // Created fresh for each header with the list held at that moment, so a list assigned to
        // vintages later is not seen by an existing header.
        VintageListAdapter adapter = new GarvoDexResultsAdapter(activity, vintages, fragmentManager);

        holder.recyclerView.setAdapter(adapter);

        // With fewer than five vintages the explore-more footer is hidden and gets no click
        // handler; for example, 4 vintages hide it and 5 show it.
        if (adapter.getItemCount() < 5) {
            holder.footer.setVisibility(View.GONE);
        } else {
            holder.footer.setOnClickListener(new SwitchingClickListener(this, 16));
        }

        holder.additionalFooter.setOnClickListener(new ActionClickListener(this, 15));

        if (getScheme() != null) {
            BubblesTextureView.Scheme scheme = getScheme();
            holder.bubbles.setScheme(scheme);
        } else {
            holder.backgroundImage.setVisibility(View.VISIBLE);
            holder.backgroundImageGroup.setVisibility(View.VISIBLE);
            // This branch runs only when getScheme returned null, which requires a non-null image
            // URI. The placeholder shows until loading finishes, and fit with centerCrop fills the
            // image view.
            RequestCreator imageRequest = Picasso.get().load(getImageUri());
            imageRequest.placeholder(R.drawable.ruby_bold_background);
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(holder.backgroundImage, null);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderPresenter.HeaderViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Declared as an inner class so it can read the outer grape and wineStyle when tracking; it
     * fixes the analytics screen to WINE_EXPLORER.
     */
    public class GarvoDexResultsAdapter extends VintageListAdapter2 {

        public GarvoDexResultsAdapter(FragmentActivity activity, List<Vintage> items, FragmentManager fragmentManager) {
            super(activity,
                    items,
                    AnalyticsScreen.WINE_EXPLORER,
                    fragmentManager, false, null);
        }

        @Override
        public void onVintageOpened(int position) {
            // Sends two events per open. The source label follows the same grape, wine style,
            // country precedence as the title, and it falls to the country label whenever grape
            // and wine style are both null.
            Analytics.getInstance()
                    .track(AnalyticsEvent.SEARCH_WINE_OPEN,
                            "From",
                            grape != null ? "WE - Grape" : (wineStyle != null ? "WE - Regional Style" : "WE - Country"));
            Analytics.getInstance().track(AnalyticsEvent.SEARCH_SUGGESTION_ACTION,
                    "suggestion_type",
                    grape != null ? "grape" : (wineStyle != null ? "wine_style" : "wine_country"));
        }

        @Override
        public void onBindViewHolder(@NonNull WineRatingViewHolder wineViewHolder, int position) {
            super.onBindViewHolder(wineViewHolder, position);
            // The base class has already bound the row; a null vintage stops here, before the
            // rating details are added.
            final Vintage vintage = getVintageAt(position);

            if (vintage == null) {
                return;
            }

            // Every row in this list has its bottle-shot area hidden before rating details are
            // filled in.
            wineViewHolder.perfectBottleShotContainer.setVisibility(View.GONE);
            bindRatingDetails(wineViewHolder, vintage);
        }
    }
}
