package app.locationpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.e_2;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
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

import app.contracts.RequestPermissionsContract;
import app.contracts.StartForResultContract;

import app.feed.InstanceHolder;

import app.ixdatix.PickupAdapter;

import app.network2.SessionManager;

import com.soltator.tasks.MentionsUpdateRunnable;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.chip.Chip;
import com.stripe.android.view.q_2;
import com.soltator.checkout.R;
import com.soltator.checkout.viewmodels.LocationPickerViewModel;
import com.soltator.restmanager.vivinomodels.Location;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import com.soltator.search.SoltatorSearchView2;
import com.soltator.views.ViewUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.util.Assertions;

import androidx.viewbinding.ViewBindings;

import q7.f_2;
import q7.y_2;
import q7.z_2;

import s7.a_2;
import s7.b_2;

import scheduling.RowCallback;

/**
 * Map screen for choosing a pickup location: a pager of cards kept in sync with map markers, plus
 * an address search.
 */
public class LocationPickerMapFragment extends Fragment implements q7.a_2.b_2, q7.a_2.e_2, q7.a_2.c_2 {

    /**
     * Always 0; only read into unused locals.
     */
    public static final int NO_INDEX;

    public long merchantId;
    public m7.c_2 mapHelper;
    public q7.a_2 map;
    public Bitmap deselectedPin;
    public Bitmap selectedPin;
    public LocationPickerBinding binding;
    public EditText searchEditText;
    public PickupAdapter pickupAdapter;
    public View zoomControls;
    public View locationButton;
    /**
     * Marker i belongs to pager card i; every access locks on this list.
     */
    public final List<a_2> markers;
    public boolean pageChangedByUser;
    public LocationPickerViewModel viewModel;
    /**
     * True when the camera still has to move to an initial location.
     */
    public boolean pendingInitialMove;
    public Geocoder geocoder;
    public Location initialLocation;

    static {
        NO_INDEX = 0;
    }


    public LocationPickerMapFragment() {
        this.markers = new ArrayList<a_2>(30);
        this.pendingInitialMove = false;
        this.initialLocation = null;
    }

    public final q7.c_2 mapReadyCallback = new q7.c_2() {
        @Override
        public void o(q7.a_2 googleMap) {
            LocationPickerMapFragment.this.map = googleMap;
            try {
                // Listeners are wired as soon as the map exists, before any markers are added.
                googleMap.a.C(new f_2(LocationPickerMapFragment.this));
            } catch (RemoteException e1) {
                throw new b_2(e1);
            }
            try {
                if (LocationPickerMapFragment.this == null) {
                    googleMap.a.l0(null);
                } else {
                    googleMap.a.l0(new z_2(LocationPickerMapFragment.this));
                }
            } catch (RemoteException e1) {
                throw new b_2(e1);
            }
            try {
                if (LocationPickerMapFragment.this == null) {
                    googleMap.a.v0(null);
                } else {
                    googleMap.a.v0(new y_2(LocationPickerMapFragment.this));
                }
            } catch (RemoteException e1) {
                throw new b_2(e1);
            }
            // Location permission is requested only once the map is ready, since the result
            // handler enables the my-location layer on it.
            LocationPickerMapFragment.this.permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
            LocationPickerMapFragment fragment = LocationPickerMapFragment.this;
            // Moves the map's built-in controls below the toolbar.
            fragment.locationButton = ((ViewGroup) fragment.binding.map.getChildAt(0).findViewById(Integer.parseInt("1")).getParent()).getChildAt(4);
            fragment.zoomControls = ((View) fragment.binding.map.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.locationButton.getLayoutParams();
            params.addRule(10, 0);
            // Rule 10 is ALIGN_PARENT_TOP; it is cleared and then set to TRUE.
            params.addRule(10, -1);
            int top = fragment.binding.toolbar.getBottom();
            // Margin is the toolbar bottom plus a quarter, e.g. 160 becomes 200, so the controls
            // sit below the toolbar.
            top += top / 4;
            params.setMargins(0, top, 0, 0);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) fragment.zoomControls.getLayoutParams();
            params2.addRule(10, 0);
            params2.addRule(10, -1);
            params2.setMargins(0, top, 0, 0);
            fragment = LocationPickerMapFragment.this;
            Location location = fragment.initialLocation;
            // Applies an initial location that arrived before the map was ready.
            if (location != null) {
                fragment.moveCamera(location, 14);
            }

        }
    };

    /**
     * Queries up to 30 pickup locations within 1000 around the centre of the visible area and
     * refreshes the address format.
     */
    public final void searchVisibleArea() {
        q7.a_2 map = this.map;
        Objects.requireNonNull(map);
        r7.e_2 projection;
        try {
            projection = map.a.k0();
        } catch (RemoteException e1) {
            throw new b_2(e1);
        }
        VisibleRegion region;
        try {
            region = projection.J();
        } catch (RemoteException e1) {
            throw new b_2(e1);
        }
        LatLngBounds latLngBounds = region.latLngBounds;
        double eastLongitude = latLngBounds.northeast.longitude;
        double westLongitude = latLngBounds.southwest.longitude;
        // Visible area crossing the antimeridian.
        if (!(westLongitude <= eastLongitude)) {
            // Unwraps the east edge so the midpoint lies in the visible area: west 170 and east
            // -170 give east 190 and centre 180.
            eastLongitude += 360.0;
        }

        // The centre latitude is a plain mean of the south and north edges.
        LatLng center = new LatLng((latLngBounds.southwest.latitude + latLngBounds.northeast.latitude) / 2.0, (eastLongitude + westLongitude) / 2.0);
        LocationPickerViewModel viewModel = this.viewModel;
        long merchantId = this.merchantId;
        viewModel.restInterface.getPickupLocations(merchantId, "soltator.chronopost-relay", "geo", 30, center.latitude + "," + center.longitude, 1000)
                .enqueue(new PickupLocationsCallback(viewModel));
        viewModel.restInterface.getAddressFormat(SessionManager.getCountry4()).enqueue(new AddressFormatCallback(viewModel));
    }

    public final ActivityResultLauncher<String[]> permissionLauncher = this.registerForActivityResult(new RequestPermissionsContract(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {
            Map results = (Map) result;
            Log.e("activityResultLauncher", e_2.d("").append(results.toString()).toString());
            Iterator granted = results.values().iterator();

            boolean allGranted = true;
            while (granted.hasNext()) {
                Boolean g = (Boolean) granted.next();
                // Any denied permission leaves allGranted false; an empty result counts as
                // granted.
                allGranted = allGranted && g;
            }

            if (allGranted) {
                LocationPickerMapFragment.this.map.f(true);
                LocationPickerMapFragment fragment = LocationPickerMapFragment.this;
                if (fragment.initialLocation == null) {
                    // Without a given location the camera waits for the device's last known
                    // location.
                    fragment.pendingInitialMove = true;
                    if (fragment.mapHelper != null) {
                        fragment.mapHelper.a().h(new RowCallback(fragment, 10));
                    }
                }
            }

        }
    });

    public final ActivityResultLauncher<Intent> authenticationLauncher = this.registerForActivityResult(new StartForResultContract(), new com.stripe.android.payments.core.authentication.threeds2.a_2(this, 3));

    public final void selectMarkerAt(int index) {
        synchronized(this.markers) {
            // Indexes past the marker list, e.g. while markers are still loading, are ignored.
            if (index < this.markers.size()) {
                this.highlightMarker(this.markers.get(index));
            }

        }
    }

    public final void moveCamera(Location location, int zoomFactor) {
        q7.a_2 map = this.map;
        if (map != null) {
            map.b(ng.k_2.J(new LatLng(location.latitude, location.longitude), zoomFactor));
        }
    }

    /**
     * All markers get the plain pin at z-index 0, then the chosen one gets the selected pin at 1
     * so it draws on top.
     */
    public final void highlightMarker(a_2 marker) {
        synchronized(this.markers) {
            for (int index = 0; index < this.markers.size(); index++) {
                this.markers.get(index).a(Assertions.fromBitmap(this.deselectedPin));
                a_2 other = this.markers.get(index);
                Objects.requireNonNull(other);

                try {
                    other.a.zzA(0.0F);
                } catch (RemoteException e1) {
                    throw new b_2(e1);
                }
            }

            marker.a(Assertions.fromBitmap(this.selectedPin));
            try {
                marker.a.zzA(1.0F);
            } catch (RemoteException e1) {
                throw new b_2(e1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getActivity() != null && this.getActivity().getIntent() != null) {
            Bundle extras = this.getActivity().getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("location")) {
                    this.initialLocation = (Location) extras.getSerializable("location");
                    // The camera moves once the map is ready.
                    this.pendingInitialMove = true;
                }

                if (extras.containsKey("merchant_id")) {
                    this.merchantId = extras.getLong("merchant_id");
                }
            }
        }

        // Pins are turned into bitmaps once here and reused for every marker update.
        this.selectedPin = ViewUtils.getBitmapDrawableFromVectorDrawable(this.getContext(), R.drawable.pin_selected).getBitmap();
        this.deselectedPin = ViewUtils.getBitmapDrawableFromVectorDrawable(this.getContext(), R.drawable.pin_deselected).getBitmap();
        this.geocoder = new Geocoder(this.getContext());
        Objects.requireNonNull(InstanceHolder.getInstance());
        LocationPickerViewModel viewModel = new ViewModelProvider(this).get(LocationPickerViewModel.class);
        this.viewModel = viewModel;
        viewModel.pickupLocations.observe(this, new com.stripe.android.googlepaylauncher.c_2(this, 11));
        this.viewModel.addressFormatData.observe(this, new com.stripe.android.c_2(this, 12));
        this.pickupAdapter = new PickupAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_picker, container, false);
        int viewId = R.id.address_search;
        // Each required view is checked in turn; viewId keeps the last id tried for the error
        // below.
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
                                // Gets the text field inside the platform search view by its
                                // framework id name.
                                viewId = this.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
                                this.searchEditText = (EditText) this.binding.addressSearch.findViewById(viewId);
                                ((AppCompatActivity) this.getActivity()).setSupportActionBar(this.binding.toolbar);
                                ((AppCompatActivity) this.getActivity()).getSupportActionBar().r(true);
                                Drawable navigationIcon = this.binding.toolbar.getNavigationIcon();
                                Context context = this.getContext();
                                viewId = R.color.smoke_backdrop;
                                Object defaults = ContextCompat.class;
                                navigationIcon.setColorFilter(ContextCompat.getColor(context, viewId), PorterDuff.Mode.SRC_IN);
                                this.binding.searchArea.setOnClickListener(new q_2(this, 22));
                                this.binding.pickupLocations.setAdapter(this.pickupAdapter);
                                // Keeps the neighbouring cards built so they can peek in at the
                                // sides.
                                this.binding.pickupLocations.setOffscreenPageLimit(1);
                                ViewPager2 pager = this.binding.pickupLocations;
                                ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
                                    @Override
                                    public void a(int state) {
                                        int noIndex = LocationPickerMapFragment.NO_INDEX;
                                        // State 0 is idle: the camera reacts only once a swipe has
                                        // settled.
                                        if (state == 0) {
                                            LocationPickerMapFragment fragment = LocationPickerMapFragment.this;
                                            fragment.binding.pickupLocations.getCurrentItem();
                                            if (fragment.pickupAdapter.getItemCount() != 0) {
                                                int currentItem = fragment.binding.pickupLocations.getCurrentItem();
                                                fragment.selectMarkerAt(currentItem);
                                                PickupLocation pickupLocation = fragment.pickupAdapter.getItem(currentItem);
                                                // Marks the change as user driven, unlike a change
                                                // made from a marker tap.
                                                fragment.pageChangedByUser = true;
                                                q7.a_2 map = fragment.map;
                                                Objects.requireNonNull(map);

                                                r7.e_2 projection;
                                                try {
                                                    projection = map.a.k0();
                                                } catch (RemoteException e1) {
                                                    throw new b_2(e1);
                                                }

                                                VisibleRegion region;
                                                try {
                                                    region = projection.J();
                                                } catch (RemoteException e1) {
                                                    throw new b_2(e1);
                                                }

                                                LatLngBounds bounds = region.latLngBounds;
                                                a_2 marker = fragment.markers.get(currentItem);
                                                Objects.requireNonNull(marker);

                                                LatLng position;
                                                try {
                                                    position = marker.a.zzi();
                                                } catch (RemoteException e1) {
                                                    throw new b_2(e1);
                                                }

                                                Objects.requireNonNull(bounds);
                                                b1.c_2.D(position, "point must not be null.");
                                                // Only move the camera when the marker is outside the visible area.
                                                boolean visible = false;
                                                double coordinate = position.latitude;
                                                if (bounds.southwest.latitude <= coordinate && coordinate <= bounds.northeast.latitude) {
                                                    coordinate = position.longitude;
                                                    double west = bounds.southwest.longitude;
                                                    double east = bounds.northeast.longitude;
                                                    boolean inLongitude;
                                                    // When west is greater than east the area spans the
                                                    // antimeridian, so a point is inside if it lies on
                                                    // either side.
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
                                                    fragment.moveCamera(location, 14);
                                                }
                                            }
                                        }

                                    }
                                };
                                pager.d.a.add(pageCallback);
                                // Touches on the pager are also passed to the map, so the map
                                // still pans through gaps between cards.
                                this.binding.pickupLocations.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
                                    public boolean dragging;

                                    @Override
                                    @SuppressLint({"ClickableViewAccessibility"})
                                    public boolean onTouch(View v, MotionEvent event) {
                                        int noIndex = LocationPickerMapFragment.NO_INDEX;
                                        // Forward the touch to the map underneath the cards.
                                        MotionEvent forwarded = MotionEvent.obtain(event);
                                        // Shifts x by the pager's start padding so the forwarded
                                        // touch lines up with map coordinates.
                                        forwarded.offsetLocation((float) LocationPickerMapFragment.this.binding.pickupLocations.getPaddingStart(), 0.0F);
                                        LocationPickerMapFragment.this.binding.map.getChildAt(0).dispatchTouchEvent(forwarded);
                                        forwarded.recycle();
                                        // With no cards the pager passes every touch through.
                                        if (LocationPickerMapFragment.this.pickupAdapter.getItemCount() == 0) {
                                            return false;
                                        } else {
                                            int action = event.getActionMasked();
                                            if (action != 0) {
                                                if (action != 1) {
                                                    // Action 5 and 6 are pointer down and up; the pager
                                                    // consumes touches only while a gesture is in
                                                    // progress.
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
                                this.binding.pickupLocations.setPageTransformer(new app.pager.PageOffsetCallback(this.getResources().getDimension(R.dimen.location_cards_page_margin)));
                                View pagerChild = this.binding.pickupLocations.getChildAt(0);
                                if (pagerChild instanceof RecyclerView) {
                                    // Mode 2 is OVER_SCROLL_NEVER, removing the edge glow on the
                                    // inner RecyclerView.
                                    pagerChild.setOverScrollMode(2);
                                }

                                return this.binding.root;
                            }
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(viewId);
        // Reached only when a required view is missing from the layout.
        throw new NullPointerException(String.format("Missing required view with ID: %s", missingId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared so the destroyed view tree is not kept alive; callbacks that use
        // it after this point would fail.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            Context context = view.getContext();
            s6.a_2<s6.a_2.d_2.c_2> api = m7.g_2.a;
            // Any failure is swallowed and mapHelper stays null, which the permission handler
            // checks.
            this.mapHelper = new m7.c_2(context);
        } catch (Exception e) {
        }

        SupportMapFragment supportMapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        if (supportMapFragment != null) {
            // The map setup is delayed by 500 ms, so the map callbacks run after the view is laid
            // out.
            this.binding.map.postDelayed(new MentionsUpdateRunnable(this, supportMapFragment, 4), 500L);
        }

    }
}
