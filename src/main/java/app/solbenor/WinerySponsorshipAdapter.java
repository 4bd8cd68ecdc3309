/*
 * Shows one winery sponsorship card: the winery image, a country flag, the sponsorship image, the
 * extract text, and a click listener on the whole card. Callers set winery and sponsorship on the
 * public fields before binding. Until both are non-null, bind leaves the holder's views as they
 * were.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sections.SectionHost;
import app.feed.ImageUriResolver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import soltator.web.app.R;

public class WinerySponsorshipAdapter extends ToggleCountAdapter {

    public final BaseActivity activity;
    public Winery winery;
    public WinerySponsorshipBackend sponsorship;
    public long sponsorshipId;

    public WinerySponsorshipAdapter(SectionHost sectionHost, BaseActivity baseActivity) {
        super(sectionHost);
        this.activity = baseActivity;
    }

    public static class WinerySponsorshipViewHolder extends RecyclerView.ViewHolder {

        public final TextView extractText;
        public final ImageView sponsorshipImage;
        public final ImageView wineryImage;
        public final ImageView countryImage;

        public WinerySponsorshipViewHolder(View view) {
            super(view);
            wineryImage = view.findViewById(R.id.winery_image);
            countryImage = view.findViewById(R.id.winery_country_image);
            sponsorshipImage = view.findViewById(R.id.sponsorship_card_image);
            extractText = view.findViewById(R.id.extract);
            TextView readMoreText = view.findViewById(R.id.read_more);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new WinerySponsorshipViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.winer_sponsorship_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WinerySponsorshipViewHolder winerySponsorshipViewHolder = (WinerySponsorshipViewHolder) holder;
        // Both objects are needed, since every step below reads from one or the other.
        if (winery != null && sponsorship != null) {
            Uri wineryImage = ImageUriResolver.getImageUri(winery.getWineImage());
            // When no URI resolves, the load is skipped and the ImageView keeps its current
            // content.
            if (wineryImage != null) {
                RequestCreator request = Picasso.get().load(wineryImage);
                // The winery image uses the profile transformation, while the sponsorship image
                // below uses transformationCornerRadiusFive; both are fitted and center-cropped.
                request.transform(PicassoHelper.profileTransformation);
                request.fit();
                request.centerCrop();
                request.into(winerySponsorshipViewHolder.wineryImage, null);
            }
            // A winery without a local region passes a null country to the flag lookup.
            String country = winery.getLocal_region() != null ? winery.getLocal_region().getCountry() : null;
            winerySponsorshipViewHolder.countryImage.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, country));
            WineImageBackend wineImageBackend = sponsorship.image;
            // A sponsorship without an image passes null variations to the resolver.
            Uri sponsorshipImage = ImageUriResolver.getImageUriFromVariations(wineImageBackend != null ? wineImageBackend.variations : null);
            if (sponsorshipImage != null) {
                RequestCreator request = Picasso.get().load(sponsorshipImage);
                request.transform(PicassoHelper.transformationCornerRadiusFive);
                request.fit();
                request.centerCrop();
                request.into(winerySponsorshipViewHolder.sponsorshipImage, null);
            }
            winerySponsorshipViewHolder.extractText.setText(sponsorship.extract);
            // A new listener holding this adapter and the holder is set on every bind.
            winerySponsorshipViewHolder.itemView.setOnClickListener(new WinerySponsorshipClickListener(this, winerySponsorshipViewHolder));
        }
    }
}
