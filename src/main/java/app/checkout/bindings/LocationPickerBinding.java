package app.checkout.bindings;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.Chip;
import com.soltator.search.SoltatorSearchView2;

/**
 * The views of fragment_location_picker: the address search, the map, the pickup cards and the
 * "search this area" chip over it.
 */
public final class LocationPickerBinding {
    public final ConstraintLayout root;
    public final SoltatorSearchView2 addressSearch;
    public final FragmentContainerView map;
    public final CardView noPickupLocations;
    public final ViewPager2 pickupLocations;
    public final Chip searchArea;
    public final Toolbar toolbar;

    public LocationPickerBinding(ConstraintLayout root, SoltatorSearchView2 addressSearch, FragmentContainerView map,
            CardView noPickupLocations, ViewPager2 pickupLocations, Chip searchArea, Toolbar toolbar) {
        this.root = root;
        this.addressSearch = addressSearch;
        this.map = map;
        this.noPickupLocations = noPickupLocations;
        this.pickupLocations = pickupLocations;
        this.searchArea = searchArea;
        this.toolbar = toolbar;
    }
}
