/*
 * Binds a sponsored winery header with an image, a name and a flag, region and country line, and
 * resumes the hosting activity's postponed enter transition. When an image URI resolves, Picasso
 * loads it with the winery transformation, and PostponedTransitionCallback starts the transition
 * after the load succeeds or fails. Without a URI, the transition is started at once. Missing
 * region or country values become empty strings before the string resource is formatted.
 */
package adventure.binders;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AnalyticsScreen;
import app.feed.CountryRepository;
import app.feed.ImageUriResolver;
import sections.SectionHost;

import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.WinerySponsorHeaderBand;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class WineryHeaderBinder extends BaseBinder<RecyclerView.ViewHolder> {

    public WineryHeaderBinder(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource) {
        super(sectionHost, context, fragmentManager, bandSource);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WineryHeaderHolder viewHolder = (WineryHeaderHolder) holder;
        WinerySponsorHeaderBand winerySponsorHeaderBand = (WinerySponsorHeaderBand) getItem(position);

        // When winery is null, nothing is bound, so a recycled holder keeps its old content, and
        // this method does not start the postponed transition.
        if (winerySponsorHeaderBand.winery != null) {
            Uri wineryImageUri = ImageUriResolver.getImageUri(winerySponsorHeaderBand.winery.getWineImage());

            if (wineryImageUri != null) {
                RequestCreator request = Picasso.get().load(wineryImageUri);
                request.transform(PicassoHelper.wineryTransformation);
                request.fit();
                request.centerCrop();
                // The transition is started only after Picasso finishes, so the shared image is in
                // place before the screen animates in.
                request.into(viewHolder.wineryImage, new PostponedTransitionCallback(WineryHeaderBinder.this));
            } else {
                // With no image to wait for, the transition is started immediately so the screen
                // is not held back.
                if (context instanceof FragmentActivity) {
                    ((FragmentActivity) context).supportStartPostponedEnterTransition();
                }
            }

            viewHolder.wineryName.setText(winerySponsorHeaderBand.winery.getName());

            Region region = winerySponsorHeaderBand.winery.getLocal_region();
            // Both values start as null and stay that way when the winery has no local region,
            // which the checks below turn into empty strings.
            String regionString = null;
            String countryString = null;
            if (region != null) {
                regionString = winerySponsorHeaderBand.winery.getLocal_region().getName();
                countryString = winerySponsorHeaderBand.winery.getLocal_region().getCountry();
            }

            // Region and country are normalised to empty strings so that neither the formatter nor
            // CountryRepository receives null.
            if (regionString == null) {
                regionString = "";
            }
            
            if (countryString == null) {
                countryString = "";
            }

            // The arguments are, in order, the country string, the region name and the display
            // name looked up from that country string. A winery with no region therefore formats
            // with three values derived from empty strings.
            String regionCountry = context.getResources().getString(R.string.flag_winery_in_region_country, countryString, regionString, CountryRepository.getCountryName(countryString));
            viewHolder.flagRegionCountry.setText(regionCountry);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.winery_sponsor_header_binder_item, parent, false);
        return new WineryHeaderHolder(view);
    }

    public static class WineryHeaderHolder extends RecyclerView.ViewHolder {
        public final ImageView wineryImage;
        public final TextView wineryName;
        public final SpannableTextView flagRegionCountry;

        public WineryHeaderHolder(View v) {
            super(v);
            wineryImage = v.findViewById(R.id.winery_image);
            wineryName = v.findViewById(R.id.winery_name);
            flagRegionCountry = v.findViewById(R.id.flag_region_country);
        }
    }
}
