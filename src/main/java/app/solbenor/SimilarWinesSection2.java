/*
 * Shows a single "similar wines" row when any similar vintages are set, and no row otherwise.
 * Creating the row does all the work. It fills a PerfectBottleAdapter with the vintages and starts
 * fetching their best reviews. It then writes a subheading chosen from the wine's style, region
 * and type, and loads an image from the user's vintage or the vintage label. Binding changes
 * nothing, so the row shows the lists as they were when it was created.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import analytics.Analytics;
import app.feed.AnalyticsScreen;
import app.feed.UserVintageUris;
import app.feed.ImageUriResolver;
import app.listeners2.VintageListAdapter;
import app.repository.ReviewRepository;
import app.ui.wine.WineTypeUtils;
import app.wine.list.PerfectBottleAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import sections.SectionHost;
import soltator.database.DatabaseHelper;

import java.util.Collections;
import java.util.List;

import soltator.web.app.R;

public class SimilarWinesSection2 extends ToggleCountAdapter {
    /**
     * Both lists start empty so getItemCount works before any data arrives. They are read only
     * when the row is created, so they must be replaced before that.
     */
    public List<Vintage> similarVintages = Collections.emptyList();
    public List<Long> regionIds = Collections.emptyList();
    public final FragmentActivity activity;
    public final UserVintage userVintage;
    public final Vintage vintage;

    public SimilarWinesSection2(SectionHost sectionHost, FragmentActivity activity, UserVintage userVintage, Vintage vintage) {
        super(sectionHost);
        this.activity = activity;
        this.userVintage = userVintage;
        this.vintage = vintage;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimilarWinesHolder similarWinesHolder = (SimilarWinesHolder) holder;
    }


    @Override
    public int getItemCount() {
        // For example, three similar vintages give 1 row and none give 0.
        return !similarVintages.isEmpty() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        SimilarWinesHolder similarWinesHolder = new SimilarWinesHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_wines_layout, parent, false)
        );
        VintageListAdapter vintageAdapter = new PerfectBottleAdapter(
                activity,
                Analytics.AnalyticsEvent.WINE_SIMILAR_WINES_WINE,
                AnalyticsScreen.SIMILAR_WINES_WINE_PAGE,
                false,
                activity.getSupportFragmentManager(),
                null
        );
        vintageAdapter.addVintages(similarVintages);
        vintageAdapter.searchQuery = "Similar Wines";
        similarWinesHolder.wines.setAdapter(vintageAdapter);
        if (similarVintages != null) {
            // The adapter is marked loading and then passed itself to the review fetch.
            vintageAdapter.isLoading = true;
            ReviewRepository.fetchBestReviewsForVintages(vintageAdapter, similarVintages);
        }

        // A subheading is written only when the vintage has a local wine with a style id.
        // Otherwise the text from the layout stays.
        if (vintage != null && vintage.getLocal_wine() != null) {
            final Long styleId = vintage.getLocal_wine().getStyle_id();
            if (styleId != null) {
                final WineStyle wineStyle = DatabaseHelper.getWineStyleDao2().load(styleId);
                similarWinesHolder.subHeading.setText(null);
                // The subheading is chosen in this order. First, the style name, if the style
                // loads and has a name. Next, the region and wine type, if region ids are set and
                // a region name exists. Last, the wine type label alone.
                if (wineStyle != null && !TextUtils.isEmpty(wineStyle.getName())) {
                    similarWinesHolder.subHeading.setText(
                            activity.getString(R.string.interesting_regional_style_wines, wineStyle.getName())
                    );
                } else {
                    if (vintage.getLocal_wine() != null) {
                        String regionName = ImageUriResolver.getRegionName(vintage);
                        if (!regionIds.isEmpty() && !TextUtils.isEmpty(regionName)) {
                            final String type = WineTypeUtils.getWineTypeLabel(vintage.getLocal_wine().getType_id(), activity.getResources());
                            similarWinesHolder.subHeading.setText(activity.getString(R.string.interesting_region_wine_type_wines, regionName, type));
                        } else {
                            final String type = WineTypeUtils.getWineTypeLabel(vintage.getLocal_wine().getType_id(), activity.getResources());
                            similarWinesHolder.subHeading.setText(activity.getString(R.string.wine_type_wines_you_might_like, type));
                        }
                    }
                }
            }
        }
        // Set first so the square placeholder shows while Picasso loads, and stays when there is
        // no uri.
        similarWinesHolder.image.setImageResource(R.drawable.thumbnail_placeholder_square);
        Uri imageUri;
        // The user's vintage image takes priority. The label uri is used only when there is no
        // user vintage.
        if (userVintage != null) {
            imageUri = UserVintageUris.getImageUri(userVintage);
        } else {
            imageUri = ImageUriResolver.getLabelUri(vintage);
        }
        if (imageUri != null) {
            RequestCreator request = Picasso.get().load(imageUri);
            request.placeholder(R.drawable.thumbnail_placeholder_square);
            request.fit();
            request.centerCrop();
            request.into(similarWinesHolder.image, null);
        }


        return similarWinesHolder;
    }

    public static class SimilarWinesHolder extends RecyclerView.ViewHolder {
        public final TextView subHeading;
        public final RecyclerView wines;
        public final ImageView image;

        public SimilarWinesHolder(View itemView) {
            super(itemView);

            image = this.itemView.findViewById(com.facebook.R.id.image);
            final TextView heading = this.itemView.findViewById(R.id.heading);
            subHeading = this.itemView.findViewById(R.id.sub_heading);

            wines = this.itemView.findViewById(R.id.wines);
            // Turns off nested scrolling so this inner list does not take part in nested scrolling
            // with its parent.
            wines.setNestedScrollingEnabled(false);
        }
    }
}
