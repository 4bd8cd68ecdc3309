/*
 * Shows a merchant's pickup points on a Google map, with a paged card list kept in step with the
 * selected marker. onCreate reads the intent extras, builds the pins and view model and observes
 * search results. onCreateView binds the views and wires the pager and touch forwarding, and
 * onViewCreated requests the map after 500 ms. onMapReady installs the camera and marker
 * listeners, draws cached results, asks for location permission and moves to the start point.
 * Searches go through searchVisibleArea, and the results reach showPickupLocations through the
 * view model, which rebuilds markers and cards in the same order.
 */
package app.locationpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.checkout.bindings.LocationPickerBinding;

import app.checkout3.AddressFormatCallback;
import app.checkout3.PickupLocationsCallback;

import app.feed.InstanceHolder;

import app.ixdatix.PickupAdapter;

import app.network2.SessionManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.chip.Chip;
import com.soltator.checkout.R;
import com.soltator.checkout.viewmodels.LocationPickerViewModel;
import com.soltator.restmanager.vivinomodels.Location;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import com.soltator.restmanager.vivinomodels.PickupLocations;
import com.soltator.search.SoltatorSearchView2;
import com.soltator.views.ViewUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.viewbinding.ViewBindings;


import scheduling.RowCallback;

public class LocationPickerMapFragment extends Fragment implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {

    public static final int NO_INDEX;

    /**
     * Read from the "merchant_id" extra in onCreate; it stays 0 when absent and is sent unchanged
     * with every pickup search.
     */
    public long merchantId;
    /**
     * Created in onViewCreated; it stays null if creation throws, and then the permission callback
     * never asks for the last known location.
     */
    public FusedLocationProviderClient mapHelper;
    /**
     * Null until onMapReady; moveCamera and showPickupLocations check it, while searchVisibleArea
     * and the page callback require it to be set.
     */
    public GoogleMap map;
    /**
     * Both pins are built once in onCreate; every marker shows one of them, and highlightMarker
     * swaps between them.
     */
    public Bitmap deselectedPin;
    public Bitmap selectedPin;
    public LocationPickerBinding binding;
    public EditText searchEditText;
    public PickupAdapter pickupAdapter;
    public View zoomControls;
    public View locationButton;
    /**
     * Kept in the same order as the adapter's items, so a pager index is also a marker index. It
     * is rebuilt by showPickupLocations, and the select, highlight and rebuild methods lock on the
     * list itself.
     */
    public final List<Marker> markers;
    public boolean pageChangedByUser;
    public LocationPickerViewModel viewModel;
    /**
     * While true, onCameraIdle does not start its automatic search, so the first search covers the
     * intended start area instead of the map's default view. It is set in onCreate when a
     * "location" extra exists and in the permission callback when none does; onMapReady clears it
     * after moving to initialLocation.
     */
    public boolean pendingInitialMove;
    public Geocoder geocoder;
    /**
     * Start point from the "location" extra; when present, onMapReady centres the map on it at
     * zoom 14.
     */
    public Location initialLocation;

    static {
        NO_INDEX = 0;
    }


    public LocationPickerMapFragment() {
        this.markers = new ArrayList<Marker>(30);
        this.pendingInitialMove = false;
        this.initialLocation = null;
    }

    public final OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            LocationPickerMapFragment.this.map = googleMap;
            googleMap.setOnCameraIdleListener(LocationPickerMapFragment.this);
            googleMap.setOnMarkerClickListener(LocationPickerMapFragment.this);
            googleMap.setOnCameraMoveStartedListener(LocationPickerMapFragment.this);
            // Results that arrived before the map existed have no markers yet, because
            // showPickupLocations only adds markers once map is set; redrawing here pairs them
            // with the cards.
            PickupLocations cached = LocationPickerMapFragment.this.viewModel.pickupLocations.getValue();
            if (cached != null) {
                LocationPickerMapFragment.this.showPickupLocations(cached);
            }
            // Permission is asked only now because its callback turns on the map's my-location
            // layer, which dereferences map.
            LocationPickerMapFragment.this.permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
            LocationPickerMapFragment fragment = LocationPickerMapFragment.this;
            // Moves the map's built-in controls below the toolbar.
            fragment.locationButton = ((ViewGroup) fragment.binding.map.getChildAt(0).findViewById(Integer.parseInt("1")).getParent()).getChildAt(4);
            fragment.zoomControls = ((View) fragment.binding.map.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.locationButton.getLayoutParams();
            params.addRule(10, 0);
            params.addRule(10, -1);
            // The margin is the toolbar's bottom plus a quarter of it in integer pixels, e.g. a
            // bottom of 160 gives 160 + 40 = 200; before layout the bottom is 0, and so is the
            // margin.
            int top = fragment.binding.toolbar.getBottom();
            top += top / 4;
            params.setMargins(0, top, 0, 0);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) fragment.zoomControls.getLayoutParams();
            params2.addRule(10, 0);
            params2.addRule(10, -1);
            params2.setMargins(0, top, 0, 0);
            fragment = LocationPickerMapFragment.this;
            Location location = fragment.initialLocation;
            if (location != null) {
                // Clearing the flag after the move lets the camera-idle event that follows start
                // the first search around this point.
                fragment.moveCamera(location, 14);
                fragment.pendingInitialMove = false;
            }

        }
    };

    /**
     * Searches around the centre of the visible region and throws if called before onMapReady.
     * Both requests run asynchronously with callbacks that receive the view model; shown results
     * come through the pickupLocations observer set in onCreate.
     */
    public final void searchVisibleArea() {
        GoogleMap map = this.map;
        Objects.requireNonNull(map);
        VisibleRegion region = map.getProjection().getVisibleRegion();
        LatLngBounds latLngBounds = region.latLngBounds;
        double eastLongitude = latLngBounds.northeast.longitude;
        double westLongitude = latLngBounds.southwest.longitude;
        // Visible area crossing the antimeridian.
        if (!(westLongitude <= eastLongitude)) {
            // Example: west 170 and east -170 become 170 and 190, so the centre longitude is 180
            // rather than 0; a centre above 180 is sent as it is.
            eastLongitude += 360.0;
        }

        // The latitude centre is a plain mean, e.g. 48.0 and 49.0 give 48.5.
        LatLng center = new LatLng((latLngBounds.southwest.latitude + latLngBounds.northeast.latitude) / 2.0, (eastLongitude + westLongitude) / 2.0);
        LocationPickerViewModel viewModel = this.viewModel;
        long merchantId = this.merchantId;
        // The centre goes out as a "lat,lng" string built from the doubles' default text form.
        viewModel.restInterface.getPickupLocations(merchantId, "soltator.chronopost-relay", "geo", 30, center.latitude + "," + center.longitude, 1000)
                .enqueue(new PickupLocationsCallback(viewModel));
        // The address format is fetched again with every search, for the country that
        // SessionManager reports.
        viewModel.restInterface.getAddressFormat(SessionManager.getCountry4()).enqueue(new AddressFormatCallback(viewModel));
    }

    /**
     * Registered in a field initializer, which runs during construction, because
     * registerForActivityResult must be called before the fragment is created.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {
            Map results = (Map) result;
            Log.e("activityResultLauncher", new StringBuilder("").append(results.toString()).toString());
            Iterator granted = results.values().iterator();

            boolean allGranted = !results.isEmpty();
            while (granted.hasNext()) {
                Boolean g = (Boolean) granted.next();
                // Any denied permission leaves allGranted false; an empty result counts as
                // denied.
                allGranted = allGranted && g;
            }

            // With permission granted, the my-location layer is enabled. When no start point was
            // passed in, a start move is marked pending and the last known location is requested,
            // with its result going to RowCallback along with this fragment.
            if (allGranted) {
                LocationPickerMapFragment.this.map.setMyLocationEnabled(true);
                LocationPickerMapFragment fragment = LocationPickerMapFragment.this;
                if (fragment.initialLocation == null) {
                    fragment.pendingInitialMove = true;
                    if (fragment.mapHelper != null) {
                        fragment.mapHelper.getLastLocation().addOnSuccessListener(new RowCallback(fragment, 10));
                    }
                }
            }

        }
    });

    /**
     * The address finder opened from the search field: a "location" it hands back (as the
     * screen's own "location" extra) moves the map there and searches that area.
     */
    public final ActivityResultLauncher<Intent> authenticationLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();
        // A cancelled result, a missing extra or a map that is not ready yet leaves the camera and
        // cards as they are.
        if (result.getResultCode() == Activity.RESULT_OK && data != null && data.hasExtra("location") && this.map != null) {
            this.moveCamera((Location) data.getSerializableExtra("location"), 14);
            this.searchVisibleArea();
        }
    });

    /**
     * Indexes past the end are ignored, so selecting 0 on an empty list does nothing; a negative
     * index would throw.
     */
    public final void selectMarkerAt(int index) {
        synchronized(this.markers) {
            if (index < this.markers.size()) {
                this.highlightMarker(this.markers.get(index));
            }

        }
    }

    /**
     * Jumps without animation and does nothing before onMapReady; every caller here passes zoom
     * 14.
     */
    public final void moveCamera(Location location, int zoomFactor) {
        GoogleMap map = this.map;
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), zoomFactor));
        }
    }

    /**
     * Every listed marker is reset to the plain pin at z-index 0 before the given one gets the
     * selected pin at 1, so one pin stands out and draws above overlapping pins. A marker that is
     * not in the list is still highlighted.
     */
    public final void highlightMarker(Marker marker) {
        synchronized(this.markers) {
            for (int index = 0; index < this.markers.size(); index++) {
                this.markers.get(index).setIcon(BitmapDescriptorFactory.fromBitmap(this.deselectedPin));
                Marker other = this.markers.get(index);
                Objects.requireNonNull(other);
                other.setZIndex(0.0F);
            }

            marker.setIcon(BitmapDescriptorFactory.fromBitmap(this.selectedPin));
            marker.setZIndex(1.0F);
        }
    }

    /**
     * The found pickup points: one card and one marker each, in the same order; the first one is
     * selected.
     */
    public final void showPickupLocations(PickupLocations result) {
        // A null result or null list counts as empty, which still removes the old markers, empties
        // the cards and shows the no-results card.
        List<PickupLocation> locations = result != null && result.pickup_locations != null ? result.pickup_locations : new ArrayList<>();
        synchronized(this.markers) {
            // Old markers are removed from the map before the list is cleared, so none stay drawn
            // without being tracked.
            for (Marker marker : this.markers) {
                marker.remove();
            }
            this.markers.clear();
            // Without a map, the list stays empty while the adapter still gets the items;
            // onMapReady redraws from the cached view-model value to restore the pairing.
            if (this.map != null) {
                for (PickupLocation pickupLocation : locations) {
                    this.markers.add(this.map.addMarker(new MarkerOptions()
                            .position(new LatLng(pickupLocation.location.latitude, pickupLocation.location.longitude))
                            .icon(BitmapDescriptorFactory.fromBitmap(this.deselectedPin))));
                }
            }
        }
        // The adapter is updated even when no view exists, since it lives as long as the fragment;
        // only the bound views are skipped.
        this.pickupAdapter.setItems(locations);
        if (this.binding != null) {
            this.binding.noPickupLocations.setVisibility(locations.isEmpty() ? View.VISIBLE : View.GONE);
            // Jumps to the first card without animation, matching the marker selected next.
            this.binding.pickupLocations.setCurrentItem(0, false);
        }
        this.selectMarkerAt(0);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // A move made by the user offers a search of the new area.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE && this.binding != null) {
            // Moves made through moveCamera are not gestures, so they leave the chip as it is.
            this.binding.searchArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraIdle() {
        // The first area shown is searched without asking.
        if (this.pickupAdapter.getItemCount() == 0 && !this.pendingInitialMove) {
            // The condition is rechecked at every idle, so while an area has returned no points,
            // each idle starts another search.
            this.searchVisibleArea();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // indexOf gives -1 for markers outside the list, and those are ignored; the click is
        // always consumed, so the map's default marker behaviour does not run.
        int index = this.markers.indexOf(marker);
        if (index >= 0 && this.binding != null) {
            this.highlightMarker(marker);
            this.pageChangedByUser = false;
            // The pager scrolls with animation, and when it settles the page callback selects the
            // same marker again and moves the camera only if that marker is off-screen.
            this.binding.pickupLocations.setCurrentItem(index);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start point and merchant come from the host activity's intent; without either extra,
        // the fields keep their defaults.
        if (this.getActivity() != null && this.getActivity().getIntent() != null) {
            Bundle extras = this.getActivity().getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("location")) {
                    // The extra must hold a serialized Location, or the cast fails.
                    this.initialLocation = (Location) extras.getSerializable("location");
                    this.pendingInitialMove = true;
                }

                if (extras.containsKey("merchant_id")) {
                    this.merchantId = extras.getLong("merchant_id");
                }
            }
        }

        // The pins come from vector drawables turned into bitmaps, because marker icons here are
        // made from bitmaps.
        this.selectedPin = ViewUtils.getBitmapDrawableFromVectorDrawable(this.getContext(), R.drawable.pin_selected).getBitmap();
        this.deselectedPin = ViewUtils.getBitmapDrawableFromVectorDrawable(this.getContext(), R.drawable.pin_deselected).getBitmap();
        this.geocoder = new Geocoder(this.getContext());
        // Throws at once if the shared instance holder has not been set up.
        Objects.requireNonNull(InstanceHolder.getInstance());
        // Scoped to this fragment, so it keeps the last results when the view is recreated.
        LocationPickerViewModel viewModel = new ViewModelProvider(this).get(LocationPickerViewModel.class);
        this.viewModel = viewModel;
        // Observers are tied to the fragment's lifecycle rather than the view's;
        // showPickupLocations still checks binding before touching views.
        viewModel.pickupLocations.observe(this, this::showPickupLocations);
        // With the country's address format known, a tap on the search field opens the address finder.
        this.viewModel.addressFormatData.observe(this, format -> {
            if (this.searchEditText != null) {
                // LiveData delivers only once the fragment is started, after onCreateView has set
                // searchEditText; each new format replaces the listener.
                this.searchEditText.setOnTouchListener(new TouchDispatchListener(this, format, 0));
            }
        });
        // Created before any view exists, so camera-idle and result handling can read it without a
        // null check.
        this.pickupAdapter = new PickupAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound by hand; each lookup first stores its id in viewId, so the exception at
        // the end names the first view that was missing.
        View view = inflater.inflate(R.layout.fragment_location_picker, container, false);
        int viewId = R.id.address_search;
        SoltatorSearchView2 searchEditText = (SoltatorSearchView2) ViewBindings.findChildViewById(view, viewId);

        if (searchEditText != null) {
            viewId = R.id.map;
            FragmentContainerView mapView = (FragmentContainerView) ViewBindings.findChildViewById(view, viewId);
            if (mapView != null) {
                viewId = R.id.no_pickup_locations;
                CardView noPickupLocation = (CardView) ViewBindings.findChildViewById(view, viewId);
                if (noPickupLocation != null) {
                    viewId = R.id.pickup_locations;
                    ViewPager2 pickupLocations = (ViewPager2) ViewBindings.findChildViewById(view, viewId);
                    if (pickupLocations != null) {
                        viewId = R.id.search_area;
                        Chip searchArea = (Chip) ViewBindings.findChildViewById(view, viewId);
                        if (searchArea != null) {
                            viewId = R.id.toolbar;
                            Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(view, viewId);
                            if (toolBar != null) {
                                this.binding = new LocationPickerBinding((ConstraintLayout) view, searchEditText, mapView, noPickupLocation, pickupLocations, searchArea, toolBar);
                                // Finds the search view's inner text field by its platform
                                // resource name, since its id is not an app resource.
                                viewId = this.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
                                this.searchEditText = (EditText) this.binding.addressSearch.findViewById(viewId);
                                ((AppCompatActivity) this.getActivity()).setSupportActionBar(this.binding.toolbar);
                                ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                Drawable navigationIcon = this.binding.toolbar.getNavigationIcon();
                                Context context = this.getContext();
                                viewId = R.color.smoke_backdrop;
                                // Tints the up arrow with the smoke backdrop colour.
                                navigationIcon.setColorFilter(ContextCompat.getColor(context, viewId), PorterDuff.Mode.SRC_IN);
                                this.binding.searchArea.setOnClickListener(v -> {
                                    // Searches the area now shown; the chip comes back with the next move.
                                    this.binding.searchArea.setVisibility(View.GONE);
                                    this.searchVisibleArea();
                                });
                                // The pager shows the same adapter instance whose items mirror the
                                // marker list.
                                this.binding.pickupLocations.setAdapter(this.pickupAdapter);
                                // Keeps one page on each side of the current one created and laid
                                // out.
                                this.binding.pickupLocations.setOffscreenPageLimit(1);
                                ViewPager2 pager = this.binding.pickupLocations;
                                // Acts only when the scroll state becomes 0 and there are cards.
                                // It then selects the current card's marker and recentres the map
                                // on that point if the pin lies outside the visible bounds.
                                ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        int noIndex = LocationPickerMapFragment.NO_INDEX;
                                        if (state == 0) {
                                            LocationPickerMapFragment fragment = LocationPickerMapFragment.this;
                                            fragment.binding.pickupLocations.getCurrentItem();
                                            if (fragment.pickupAdapter.getItemCount() != 0) {
                                                int currentItem = fragment.binding.pickupLocations.getCurrentItem();
                                                fragment.selectMarkerAt(currentItem);
                                                PickupLocation pickupLocation = fragment.pickupAdapter.getItem(currentItem);
                                                fragment.pageChangedByUser = true;
                                                GoogleMap map = fragment.map;
                                                Objects.requireNonNull(map);

                                                VisibleRegion region = map.getProjection().getVisibleRegion();

                                                LatLngBounds bounds = region.latLngBounds;
                                                Marker marker = fragment.markers.get(currentItem);
                                                Objects.requireNonNull(marker);

                                                LatLng position = marker.getPosition();

                                                Objects.requireNonNull(bounds);
                                                Objects.requireNonNull(position, "point must not be null.");
                                                // Only move the camera when the marker is outside the visible area.
                                                boolean visible = false;
                                                double coordinate = position.latitude;
                                                if (bounds.southwest.latitude <= coordinate && coordinate <= bounds.northeast.latitude) {
                                                    coordinate = position.longitude;
                                                    double west = bounds.southwest.longitude;
                                                    double east = bounds.northeast.longitude;
                                                    boolean inLongitude;
                                                    if (west <= east) {
                                                        if (west <= coordinate && coordinate <= east) {
                                                            inLongitude = true;
                                                        } else {
                                                            inLongitude = false;
                                                        }
                                                    } else if (west <= coordinate || coordinate <= east) {
                                                        inLongitude = true;
                                                    } else {
                                                        inLongitude = false;
                                                    }

                                                    if (inLongitude) {
                                                        visible = true;
                                                    }
                                                }

                                                if (!visible && fragment.map != null) {
                                                    Location location = pickupLocation.location;
                                                    // Recentres at zoom 14, which can change the zoom
                                                    // the user had chosen.
                                                    fragment.moveCamera(location, 14);
                                                }
                                            }
                                        }

                                    }
                                };
                                pager.registerOnPageChangeCallback(pageCallback);
                                // Touches on the card strip are copied to the map first, so the
                                // map also receives every touch made there.
                                this.binding.pickupLocations.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
                                    public boolean dragging;

                                    @Override
                                    @SuppressLint({"ClickableViewAccessibility"})
                                    public boolean onTouch(View v, MotionEvent event) {
                                        int noIndex = LocationPickerMapFragment.NO_INDEX;
                                        // Forward the touch to the map underneath the cards.
                                        MotionEvent forwarded = MotionEvent.obtain(event);
                                        // The copy is shifted right by the pager's start padding,
                                        // e.g. a touch at x 10 with 32 px of padding reaches the
                                        // map at x 42; the copy is recycled after dispatch.
                                        forwarded.offsetLocation((float) LocationPickerMapFragment.this.binding.pickupLocations.getPaddingStart(), 0.0F);
                                        LocationPickerMapFragment.this.binding.map.getChildAt(0).dispatchTouchEvent(forwarded);
                                        forwarded.recycle();
                                        // With no cards, the touch is left to the pager as usual.
                                        if (LocationPickerMapFragment.this.pickupAdapter.getItemCount() == 0) {
                                            return false;
                                        } else {
                                            // Action codes 0 and 5 set dragging, 1 and 6 clear it,
                                            // and others keep it. Returning true skips the view's
                                            // own onTouchEvent for that event.
                                            int action = event.getActionMasked();
                                            if (action != 0) {
                                                if (action != 1) {
                                                    if (action == 5) {
                                                        this.dragging = true;
                                                    } else if (action == 6) {
                                                        this.dragging = false;
                                                    }
                                                } else {
                                                    this.dragging = false;
                                                }
                                            } else {
                                                this.dragging = true;
                                            }

                                            return this.dragging;
                                        }
                                    }
                                });
                                // Page transforms get the card margin dimension in pixels.
                                this.binding.pickupLocations.setPageTransformer(new app.pager.PageOffsetCallback(this.getResources().getDimension(R.dimen.location_cards_page_margin)));
                                View pagerChild = this.binding.pickupLocations.getChildAt(0);
                                // Overscroll is set on the pager's inner RecyclerView, which is
                                // its first child.
                                if (pagerChild instanceof RecyclerView) {
                                    pagerChild.setOverScrollMode(2);
                                }

                                return this.binding.root;
                            }
                        }
                    }
                }
            }
        }

        // viewId still holds the id of the lookup that returned null.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException(String.format("Missing required view with ID: %s", missingId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets later callbacks detect that no view exists; the null checks on
        // binding rely on this.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            Context context = view.getContext();
            // Any failure is swallowed and mapHelper stays null, which only skips the
            // last-location request.
            this.mapHelper = LocationServices.getFusedLocationProviderClient(context);
        } catch (Exception e) {
        }

        // The map is a child fragment held in the R.id.map container.
        SupportMapFragment supportMapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        if (supportMapFragment != null) {
            // The map is requested 500 ms later on the main thread, so onMapReady and everything
            // it sets up run after that delay.
            this.binding.map.postDelayed(() -> supportMapFragment.getMapAsync(this.mapReadyCallback), 500L);
        }

    }
}
