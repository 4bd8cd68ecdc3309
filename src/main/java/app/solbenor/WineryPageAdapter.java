/*
 * Builds the winery section of a wine page: a header with name, location, stats, group and
 * description, a map with the winery marker, a nested list of the winery's best wines and a
 * summary of reviews of its other wines. Header data is resolved and written once in
 * onCreateViewHolder, taken from user corrections, the local winery record or a light winery.
 * onBindViewHolder handles the parts that can change later: the map marker, the visibility of the
 * best-of list and the reviews. The map loads asynchronously: onMapReady stores the map and the
 * marker bitmap and calls notifyDataSetChanged, so the next bind can place the marker.
 */
package app.solbenor;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import crash.CrashReporter;

import com.soltator.activities.WineryDetailsActivity;
import com.soltator.elbevik.activities.RegionDetailActivity;

import org.greenrobot.greendao.DaoException;

import android.view.LayoutInflater;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.views.FriendsView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.Util;
import com.soltator.views.ViewUtils;

import analytics.Analytics;
import app.feed.AnalyticsScreen;
import app.feed.PriceUtils;
import app.feed.CountryRepository;
import app.feed.ImageUriResolver;
import app.listeners2.VintageListAdapter;
import app.listeners2.WineItemViewHolder;
import sections.SectionHost;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

/**
 * Extends the raw ToggleCountAdapter, so holders are typed as RecyclerView.ViewHolder and cast to
 * WineryViewHolder in onBindViewHolder. The adapter itself receives the map-ready callback.
 */
public class WineryPageAdapter extends ToggleCountAdapter implements OnMapReadyCallback {
    public static final int DEFAULT_INDEX = 0;
    public final FragmentActivity activity;
    public final UserVintage userVintage;
    public Vintage vintage;
    public Bitmap markerIcon;
    public GoogleMap googleMap;
    public final Long wineryId;
    /**
     * Starts empty, which keeps the review section hidden until a list is assigned and the row is
     * bound again.
     */
    public List<Review> reviews = Collections.emptyList();
    public final Winery winery;
    /**
     * Created in the constructor with an empty list. On each bind, the best-of section's
     * visibility follows its item count.
     */
    public BestOfWineryAdapter bestOfWineryAdapter;

    public WineryPageAdapter(SectionHost owner, FragmentActivity activity, FragmentManager fragmentManager, UserVintage userVintage, Vintage vintage, Long wineryId) {
        super(owner);
        this.activity = activity;
        this.userVintage = userVintage;
        this.vintage = vintage;
        this.wineryId = null;
        // vintage is dereferenced here, so it must be non-null. winery stays null when the vintage
        // has no local wine, which turns off the description, the map marker and details
        // navigation.
        this.winery = (vintage.getLocal_wine() != null ? vintage.getLocal_wine().getLocal_winery() : null);
        this.bestOfWineryAdapter = new BestOfWineryAdapter(fragmentManager);
    }

    /**
     * Resolves and writes every header field once per created holder. onBindViewHolder never
     * touches these fields.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        WineryViewHolder wineryViewHolder = new WineryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_winery, parent, false));
        // The group row starts hidden and is shown only when the local winery has a group with a
        // non-empty name.
        wineryViewHolder.groupContainer.setVisibility(View.GONE);
        String name = null;
        String region;
        String country;
        String ratingAverage;
        Integer winesCount = null;
        Integer ratingsCount = null;
        TextView locationView;
        Long regionId = null;
        // Sources are tried in this order: the user's own correction if it has a winery name, then
        // the local wine's winery record, then its light winery. With neither a correction nor a
        // local wine, only empty defaults remain.
        if (userVintage != null && userVintage.getLocal_corrections() != null && !TextUtils.isEmpty(userVintage.getLocal_corrections().getWinery_name())) {

            name = userVintage.getLocal_corrections().getWinery_name();
            region = userVintage.getLocal_corrections().getRegion_name();
            country = userVintage.getLocal_corrections().getCountry();
            ratingAverage = "";

        } else if (vintage != null && vintage.getLocal_wine() != null) {

            // The database path is taken whenever a winery id exists, and also when there is no
            // light winery at all. In that second case the id is null and name stays null.
            if (vintage.getLocal_wine().getWinery_id() != null || vintage.getLocal_wine().getLightWinery() == null) {
                Long wineryId = vintage.getLocal_wine().getWinery_id();
                region = "";
                country = null;
                ratingAverage = "";
                if (wineryId != null) {
                    // Only this path sets regionId, so the location becomes a region link only for
                    // wineries loaded from the local database.
                    Winery localWinery = DatabaseHelper.getWineryDao2().load(wineryId);
                    if (localWinery != null) {
                        name = localWinery.getName();
                        if (localWinery.getLocal_region() != null) {
                            regionId = localWinery.getLocal_region().getId();
                            if (!TextUtils.isEmpty(localWinery.getLocal_region().getName())) {
                                region = localWinery.getLocal_region().getName();
                            }
                            country = localWinery.getLocal_region().getCountry();
                        }
                        if (localWinery.getWineryStatistics() != null) {
                            // Stats of zero or less leave their variables null or empty, which
                            // keeps their views hidden below.
                            if (localWinery.getWineryStatistics().getWines_count() > 0) {
                                winesCount = localWinery.getWineryStatistics().getWines_count();
                            }

                            if (localWinery.getWineryStatistics().getRatings_average() > 0) {
                                ratingAverage = com.soltator.views.TextUtils.getRatingString(localWinery.getWineryStatistics().getRatings_average());
                            }

                            if (localWinery.getWineryStatistics().getRatings_count() > 0) {
                                ratingsCount = localWinery.getWineryStatistics().getRatings_count();
                            }
                        }
                        if (localWinery.getWineryGroup() != null && !TextUtils.isEmpty(localWinery.getWineryGroup().getName())) {
                            wineryViewHolder.groupContainer.setVisibility(View.VISIBLE);
                            wineryViewHolder.groupView.setText(wineryViewHolder.itemView.getResources().getString(R.string.winery_group, localWinery.getWineryGroup().getName()));
                        }
                    }
                }
            } else {
                name = vintage.getLocal_wine().getLightWinery().getName();
                region = vintage.getLocal_wine().getLightWinery().getRegion();
                country = vintage.getLocal_wine().getLightWinery().getCountry();
                ratingAverage = "";
            }
        } else {
            region = "";
            country = null;
            ratingAverage = "";
        }

        wineryViewHolder.nameView.setText(name);
        wineryViewHolder.locationView.setText("");
        wineryViewHolder.locationView.setVisibility(View.GONE);
        // With both region and country, the text comes from R.string.region_country and the
        // country flag is added. A region alone is shown as is, without a flag. A country alone
        // shows the country name with its flag.
        if (!TextUtils.isEmpty(region) && !TextUtils.isEmpty(country)) {
            wineryViewHolder.locationView.setText(activity.getString(R.string.region_country, region, CountryRepository.getCountryName(country)));
            wineryViewHolder.locationView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(activity, country), null, null, null);
        } else if (!TextUtils.isEmpty(region)) {
            wineryViewHolder.locationView.setText(region);
        } else if (!TextUtils.isEmpty(country)) {
            wineryViewHolder.locationView.setText(CountryRepository.getCountryName(country));
            wineryViewHolder.locationView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(activity, country), null, null, null);
        }
        // The location view is shown only if one of the branches above wrote text.
        if (!TextUtils.isEmpty(wineryViewHolder.locationView.getText())) {
            wineryViewHolder.locationView.setVisibility(View.VISIBLE);
        }
        // A known region turns the location into a padded, clickable item that opens
        // RegionDetailActivity with the region id as object_id. Otherwise the vertical padding is
        // zero and any click listener is removed.
        if (regionId != null) {
            locationView = wineryViewHolder.locationView;
            locationView.setPadding(
                    Util.dpToPx(activity, 24),
                    Util.dpToPx(activity, 16),
                    Util.dpToPx(activity, 24),
                    Util.dpToPx(activity, 16));
            locationView.setBackgroundResource(R.drawable.background_page_detail_item);
            // Copied into a final local because regionId is reassigned above, and the anonymous
            // listener can only capture effectively final variables.
            final Long clickedRegionId = regionId;
            locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, RegionDetailActivity.class);
                    intent.putExtra("object_id", clickedRegionId);
                    activity.startActivity(intent);
                }
            });
        } else {
            locationView = wineryViewHolder.locationView;
            locationView.setPadding(
                    Util.dpToPx(activity, 24),
                    Util.dpToPx(activity, 0),
                    Util.dpToPx(activity, 24),
                    Util.dpToPx(activity, 0));
            locationView.setBackgroundResource(R.color.glass_bright);
            locationView.setOnClickListener(null);
        }

        // Stats
        wineryViewHolder.wineCountView.setVisibility(View.GONE);
        // For example, winesCount 12 selects the plural form for 12 in R.plurals.x_wines and
        // passes 12 as the format argument.
        if (winesCount != null) {
            wineryViewHolder.wineCountView.setVisibility(View.VISIBLE);
            wineryViewHolder.wineCountView.setText(wineryViewHolder.itemView.getResources().getQuantityString(R.plurals.x_wines, winesCount, winesCount));
        }

        wineryViewHolder.averageRatingChip.setVisibility(View.GONE);
        // ratingAverage is empty on every path except a local winery with a positive average, so
        // the chip appears only there.
        if (!ratingAverage.isEmpty()) {
            wineryViewHolder.averageRatingChip.setVisibility(View.VISIBLE);
            wineryViewHolder.averageRatingChip.setText(ratingAverage);
        }

        wineryViewHolder.ratingsCountView.setVisibility(View.GONE);
        if (ratingsCount != null) {
            wineryViewHolder.ratingsCountView.setVisibility(View.VISIBLE);
            wineryViewHolder.ratingsCountView.setText(wineryViewHolder.ratingsCountView.getResources().getQuantityString(R.plurals.x_ratings, ratingsCount, ratingsCount));
        }

        //Description
        wineryViewHolder.descriptionContainer.setVisibility(View.GONE);
        // Uses the winery resolved in the constructor, not the record loaded above. Its
        // description is parsed as HTML, and tapping the container opens the winery page.
        if (winery != null) {
            if (!TextUtils.isEmpty(winery.getDescription())) {
                wineryViewHolder.descriptionContainer.setVisibility(View.VISIBLE);
                wineryViewHolder.descriptionView.setText(Html.fromHtml(winery.getDescription(), Html.FROM_HTML_MODE_LEGACY));
                wineryViewHolder.descriptionContainer.setOnClickListener(new WineryDetailsClickListener());
            }
        }

        wineryViewHolder.wineList.setNestedScrollingEnabled(false);
        wineryViewHolder.wineList.setAdapter(bestOfWineryAdapter);

        // The more-about section is made visible only for a winery with a positive id.
        if (winery != null) {
            if (winery.getId() != null && winery.getId() > 0) {
                wineryViewHolder.moreAboutSection.setVisibility(View.VISIBLE);
            }
        }

        // Starts the MapView lifecycle by hand and requests the map asynchronously, so onMapReady
        // fires later. Any exception here is swallowed.
        try {
            wineryViewHolder.mapView.onCreate(null);
            wineryViewHolder.mapView.onResume();
            wineryViewHolder.mapView.getMapAsync(this);
        } catch (Exception ignore) {
        }

        return wineryViewHolder;
    }

    /**
     * Runs on the first bind and again after onMapReady calls notifyDataSetChanged. It updates
     * only the map, the best-of section and the reviews.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WineryViewHolder viewHolder = (WineryViewHolder) holder;
        if (winery != null) {
            try {
                // Reloads the winery from the database. A DaoException is ignored, and the values
                // already in memory are used.
                winery.refresh();
            } catch (DaoException ignored) {
            }

            FrameLayout mapView = viewHolder.mapView;
            // A null or exactly 0.0 latitude counts as no location. Nothing is drawn until
            // onMapReady has set both googleMap and markerIcon.
            if (winery.getLatitude() != null && winery.getLatitude() != 0.0D) {
                if (googleMap != null && markerIcon != null) {
                    LatLng wineryLatLng = new LatLng(winery.getLatitude(), winery.getLongitude());
                    try {
                        // Centres the camera on the winery at zoom 13.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(wineryLatLng, 13.0F));
                        GoogleMap map = this.googleMap;
                        MarkerOptions markerOptions = new MarkerOptions();
                        // An anchor of (0.5, 1.0) puts the bottom centre of the icon on the
                        // position, so the tip of the pin marks the winery.
                        markerOptions.anchor(0.5F, 1.0F);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(this.markerIcon));
                        markerOptions.position(wineryLatLng);
                        map.addMarker(markerOptions);
                        GoogleMap map2 = this.googleMap;
                        map2.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    } catch (Exception ignore) {
                    }
                    // The map is made visible after the marker attempt, even if that attempt
                    // threw.
                    mapView.setVisibility(View.VISIBLE);
                }
            }
        }

        viewHolder.bestOfSection.setVisibility(bestOfWineryAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        if (reviews.isEmpty()) {
            viewHolder.reviewSection.setVisibility(View.GONE);
        } else {
            int size;
            viewHolder.reviewSection.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.GONE);

            // A non-null description or any best-of item means something sits above the reviews.
            // The divider is shown only when both are absent.
            boolean descriptionVisible =
                    winery != null &&
                            winery.getDescription() != null;
            boolean bestOfVisible = bestOfWineryAdapter.getItemCount() > 0;
            if (!descriptionVisible && !bestOfVisible) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            String friendsWhoRatedText = "";
            // size starts as the review count. It selects the plural form here and is reduced to
            // the overflow count below.
            String xReviewsOfOtherWines = viewHolder.itemView.getResources().getQuantityString(R.plurals.x_reviews_of_other_wines, size = reviews.size(), size);
            int friendsOrder = 0;
            viewHolder.friendsView.clear();
            viewHolder.reviewsByFriendsView.setText(xReviewsOfOtherWines);

            Map<Long, String> peopleRated = new HashMap<>();
            for (Review review : reviews) {
                if (review.getReview_user() != null) {
                    User user = review.getReview_user();
                    Uri imageUri = ImageUriResolver.getImageUri(user.getWineImage());
                    // At most four face images are added, counting only users whose image resolves
                    // to a URI. friendsOrder counts them.
                    if (friendsOrder < 4 && imageUri != null) {
                        viewHolder.friendsView.addFriendImage(imageUri);
                        friendsOrder++;
                    }
                    // peopleRated keeps one display name per user id, so several reviews by the
                    // same user name them once. The current user appears as the R.string.you text.
                    if (user.getId() != null && !peopleRated.containsKey(user.getId())) {
                        String value;
                        // A user with an empty alias is skipped for naming and never stored, so
                        // later reviews by that user are checked again.
                        if (TextUtils.isEmpty(user.getAlias())) continue;

                        if (user.getId() == CoreApplication.getUserId()) {
                            value = viewHolder.itemView.getContext().getString(R.string.you);
                        } else {
                            value = user.getAlias();
                        }
                        peopleRated.put(user.getId(), value);
                    }
                }
            }
            // Reviews not shown as faces become the more count. For example, 7 reviews with 4
            // faces give 3, while 4 reviews that all have images give 0 and no count is set.
            size -= friendsOrder;
            if (size > 0) {
                viewHolder.friendsView.setMoreCount(size);
            }
            viewHolder.friendsWhoRatedView.setText(friendsWhoRatedText);
            if (!peopleRated.isEmpty()) {
                // Names come from HashMap values, so the order in which names appear does not
                // follow review order.
                List<String> ratedNames = new ArrayList<>(peopleRated.values());
                if (ratedNames.size() == 1) {
                    viewHolder.friendsWhoRatedView.setText(ratedNames.get(0));
                } else if (ratedNames.size() == 2) {
                    viewHolder.friendsWhoRatedView.setText(viewHolder.itemView.getContext().getString(R.string.x_and_y, ratedNames.get(0), ratedNames.get(1)));
                } else {
                    // For example, 5 names show the first two and ratedOthers 3 through
                    // x_y_and_z_others. With 3 names, ratedOthers is 1 and the singular
                    // x_y_and_z_other string is used.
                    int ratedOthers = ratedNames.size() - 2;
                    if (ratedOthers == 1) {
                        viewHolder.friendsWhoRatedView.setText(viewHolder.itemView.getContext().getString(R.string.x_y_and_z_other, ratedNames.get(0), ratedNames.get(1), ratedOthers));
                    } else {
                        viewHolder.friendsWhoRatedView.setText(viewHolder.itemView.getContext().getString(R.string.x_y_and_z_others, ratedNames.get(0), ratedNames.get(1), ratedOthers));
                    }
                }
            }

            // When reviews are present, tapping anywhere on the row opens the winery page.
            viewHolder.itemView.setOnClickListener(new WineryDetailsClickListener());
        }
    }

    /**
     * Nested list of the winery's best wines. It starts with an empty list and shows its header.
     */
    public class BestOfWineryAdapter extends VintageListAdapter {
        public BestOfWineryAdapter(FragmentManager fragmentManager) {
            super(WineryPageAdapter.this.activity, new ArrayList<>(), AnalyticsScreen.BEST_OF_WINERY, fragmentManager, null);
            this.showHeader = true;
        }

        /**
         * Overridden without calling super, so a click here only records the analytics event.
         */
        @Override public void onItemClicked(int position) {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_WINERY, "Button", "Open Wine");
        }

        /**
         * Past the first check, the price is chosen in this order: the market price when its type
         * is in PriceUtils.visibleTypes, then the median shown as an average price, then the
         * no-price label. A missing currency also leads to the no-price label.
         */
        @Override public void bindVintageItem(WineItemViewHolder holder, Vintage vintage) {
            holder.noPriceView.setText(null);
            if (countryManager != null) {
                return;
            }
            holder.averagePriceView.setVisibility(View.GONE);
            holder.noPriceView.setVisibility(View.GONE);
            // priceView is made INVISIBLE rather than GONE, so it keeps its space in the row while
            // another price view or the no-price label is shown.
            holder.priceView.setVisibility(View.INVISIBLE);

            PriceAvailability availability = vintage.getPriceAvailability();
            if (availability != null && availability.getCurrency() != null) {
                // First: market price, if its type is shown
                if (availability.getMarketPrice() != null) {
                    // A market price whose type is not in visibleTypes falls through to the
                    // median.
                    if (PriceUtils.visibleTypes.contains(availability.getMarketPrice().getType())) {
                        showPrice(holder.priceView, availability.getMarketPrice().getAmount(), availability.getCurrency());
                        return;
                    }
                }

                // Fall back: median price
                if (availability.getMedian() != null) {
                    showAveragePrice(holder.averagePriceView, availability.getMedian().getAmount(), availability.getCurrency());
                } else {
                    holder.noPriceView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.noPriceView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class WineryViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE_DEFAULT = 0;
        public final TextView nameView = (TextView) this.itemView.findViewById(R.id.name);
        public final TextView locationView = (TextView) this.itemView.findViewById(R.id.location);
        public final TextView wineCountView = (TextView) this.itemView.findViewById(R.id.number_of_wines);
        public final Chip averageRatingChip = (Chip) this.itemView.findViewById(R.id.average_rating);
        public final TextView ratingsCountView = (TextView) this.itemView.findViewById(R.id.ratings_amount);
        public final View groupContainer = this.itemView.findViewById(R.id.winery_group_container);
        public final TextView groupView = (TextView) this.itemView.findViewById(R.id.winery_group);
        public final View descriptionContainer = this.itemView.findViewById(R.id.description_container);
        public final TextView descriptionView = (TextView) this.itemView.findViewById(R.id.description);
        public final MapView mapView = (MapView) this.itemView.findViewById(R.id.map_view);
        public final View bestOfSection = this.itemView.findViewById(R.id.best_of_winery_section);
        public final RecyclerView wineList = (RecyclerView)this.itemView.findViewById(R.id.wine_list);
        public final View reviewSection = this.itemView.findViewById(R.id.review_section);
        public final View divider = this.itemView.findViewById(R.id.divider);
        public final TextView reviewsByFriendsView = (TextView)this.itemView.findViewById(R.id.number_of_reviews_by_friends);
        public final FriendsView friendsView = (FriendsView)this.itemView.findViewById(R.id.friends_view);
        public final TextView friendsWhoRatedView = (TextView)this.itemView.findViewById(R.id.friends_who_rated);
        public final View moreAboutSection = this.itemView.findViewById(R.id.more_about_section);

        public WineryViewHolder(View view) {
            super(view);
            // Field lookups run after super(view), so moreAboutSection is already set when its
            // listener is attached here.
            moreAboutSection.setOnClickListener(new WineryDetailsClickListener());
        }
    }

    /** Opens the winery's own page (details, map, other wines). */
    public final void openWineryDetails() {
        // Does nothing when no winery was resolved. Otherwise the winery's id is passed as the
        // winery_id extra.
        if (winery != null) {
            Intent intent = new Intent(activity, WineryDetailsActivity.class);
            intent.putExtra("winery_id", winery.getId());
            activity.startActivity(intent);
        }
    }

    /**
     * Attached to the description container, the more-about section and, when reviews exist, the
     * whole row.
     */
    public final class WineryDetailsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openWineryDetails();
        }
    }

    @Override public void onMapReady(GoogleMap googleMap) {
        try {
            // Initializes the maps library before BitmapDescriptorFactory is used in
            // onBindViewHolder.
            MapsInitializer.initialize(this.activity);
            // The marker is drawn from a vector drawable into a Bitmap, because
            // BitmapDescriptorFactory.fromBitmap needs a Bitmap.
            this.markerIcon = IndicatorRatingBar.getBitmapFromVectorDrawable(AppCompatResources.getDrawable(this.activity, R.drawable.ic_winery_32dp));
            this.googleMap = googleMap;

            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    openWineryDetails();
                }
            });

            GoogleMap map = this.googleMap;
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setMapToolbarEnabled(false);

            // Rebinds the row so that onBindViewHolder, now with googleMap and markerIcon set, can
            // place the marker.
            notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure is reported. If it happens before googleMap is assigned, later binds
            // skip the marker.
            CrashReporter.getInstance().recordException(e);
        }
    }
}
