package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.search.SoltatorSearchView2;

/**
 * The views of the address finder screen (activity_address_finder), looked up by
 * AddressFinderActivity.
 */
public final class AddressFinderBinding {
    public final ConstraintLayout root;
    public final SoltatorSearchView2 addressSearch;
    public final RecyclerView addresses;
    public final ImageView deliveryIcon;
    public final View divider;
    public final View dropShadow;
    public final TextView enterAddress;
    public final Group informationGroup;
    public final ContentLoadingProgressBar loading;
    public final View loadingBackground;
    public final View locationBackground;
    public final Group locationGroup;
    public final TextView moreResultsInfo;
    public final TextView providerInfo;
    public final Group providerInfoGroup;
    public final ImageView providerLogo;
    public final TextView subtitle;
    public final TextView title;
    public final Toolbar toolbar;
    public final Barrier toolbarBottomBarrier;
    public final TextView useLocation;

    public AddressFinderBinding(ConstraintLayout root, SoltatorSearchView2 addressSearch, RecyclerView addresses,
            ImageView deliveryIcon, View divider, View dropShadow, TextView enterAddress, Group informationGroup,
            ContentLoadingProgressBar loading, View loadingBackground, View locationBackground, Group locationGroup,
            TextView moreResultsInfo, TextView providerInfo, Group providerInfoGroup, ImageView providerLogo,
            TextView subtitle, TextView title, Toolbar toolbar, Barrier toolbarBottomBarrier, TextView useLocation) {
        this.root = root;
        this.addressSearch = addressSearch;
        this.addresses = addresses;
        this.deliveryIcon = deliveryIcon;
        this.divider = divider;
        this.dropShadow = dropShadow;
        this.enterAddress = enterAddress;
        this.informationGroup = informationGroup;
        this.loading = loading;
        this.loadingBackground = loadingBackground;
        this.locationBackground = locationBackground;
        this.locationGroup = locationGroup;
        this.moreResultsInfo = moreResultsInfo;
        this.providerInfo = providerInfo;
        this.providerInfoGroup = providerInfoGroup;
        this.providerLogo = providerLogo;
        this.subtitle = subtitle;
        this.title = title;
        this.toolbar = toolbar;
        this.toolbarBottomBarrier = toolbarBottomBarrier;
        this.useLocation = useLocation;
    }
}
