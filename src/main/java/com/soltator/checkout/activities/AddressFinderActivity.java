/*
 * Lets the user find a delivery or pickup address during checkout. The user can type a query, use
 * the current location or enter the address by hand, and the screen then opens the address form
 * and passes that form's result back to the caller. onCreate binds the views and reads the
 * country, cart and checkout state from the intent extras, closing at once when there are no
 * extras or no country. Typed text goes to the AddressFinder built in initSearcher, whose
 * suggestions reach the view model and are observed into the list; a tapped suggestion is resolved
 * through the view model's prefill data, which then calls logAddressSelection. Results from the
 * form are kept in purchaseOrder, addressIntentData and card, and finishWithResult hands them back
 * with RESULT_OK every time.
 */
package com.soltator.checkout.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.jsonModels.AddressWSPayload;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.AutocompleteFinder;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.search.SoltatorSearchView2;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import settings.NetworkUtils;

import app.feed.AddressFinder;
import app.feed.InstanceHolder;
import app.feed.CartManager;

import app.network2.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.checkout2.AddressFormController;
import app.checkout2.CheckoutTracker;
import app.checkout2.LocationSettingsChecker;
import app.checkout2.CarrierServiceUtils;

import app.dispatch.ActionRunnable;
import app.dispatch.TaskRunner;

import app.model.CheckoutState;

import app.checkout.listeners.AddressFinderCallback;

import bindings.AddressFinderBinding;

import app.checkout3.AddressFinderViewModel;
import app.checkout3.AddressSuggestionListener;
import app.checkout3.GetAddressCoroutineKt;
import app.feed.ApiResult;

import analytics.Analytics;

import decorations.DividerDecoration;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

public class AddressFinderActivity extends BaseActivity {
    public static final int defaultValue = 0;
    /**
     * Card details copied from the address form's result and returned in the "card" extra by
     * finishWithResult; may be null.
     */
    public PaymentMethodCreateParams.Card card;
    /**
     * Country from the "countryCode" extra; the screen closes in onCreate when it is missing or
     * empty. It goes to the address form and to each suggestion lookup, while initSearcher prefers
     * the cart's shipping country.
     */
    public String countryCode;
    /**
     * Read in onCreate to decide whether the location option is shown; showStatus sets it to
     * false.
     */
    public boolean isEmptyStateShown;
    // Country the searcher was last set up for, to detect changes on resume
    public String lastCountryCode;
    /**
     * Created only when a Geocoder is present, so the permission and activity-result handlers
     * check it for null first.
     */
    public LocationSettingsChecker locationHelper;
    /**
     * Value of the "wine_club_id" extra, passed on to the address form; null when the extra is
     * absent.
     */
    public Long ixdaTixId;
    public AddressFinderBinding binding = null;
    /**
     * From the "return_address" extra; when true, onCreate shows the pickup texts and hides the
     * manual-entry link.
     */
    public boolean returnAddress;
    /**
     * Passed as the second argument of the next non-blank request and then cleared, so it applies
     * to a single request only.
     */
    public String pendingQuery = null;
    /**
     * Looked up from "ARG_SHOPPING_CART_ID" in onCreate and again on each resume; null when that
     * extra is absent.
     */
    public CartBackend cart = null;
    public AddressFinderViewModel viewModel = null;
    /**
     * Rebuilt by initSearcher, which runs again whenever the cart's shipping country changes.
     */
    public AddressFinder addressSearcher = null;
    public AddressResultsAdapter adapter = null;
    public AutocompleteFinder autocompleteFinder = null;
    /**
     * Checkout state that goes to the address form and comes back with its result; starts
     * non-null, because a fresh CheckoutState is made when the extra is absent.
     */
    public CheckoutState addressIntentData = null;
    /**
     * Set only from the form's result and returned by finishWithResult when present.
     */
    public PurchaseOrderBody purchaseOrder = null;
    public boolean isSearchEnabled;
    /**
     * Set to true in onCreate when Geocoder.isPresent() holds.
     */
    public boolean isGeocoderAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same event is tracked for both the return-address branch and the relay branch below,
        // each with its own "Type" value.
        Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.CHECKOUT_PICKUP_LOCATIONS_SHOW;
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the binding below wraps this root as a ConstraintLayout.
        View root = getLayoutInflater().inflate(R.layout.activity_address_finder, null, false);
        AddressFinderBinding inflate = null;
        // Every required view is looked up in turn; the id of the first missing one is reported
        int id = R.id.address_search;
        SoltatorSearchView2 addressSearch = (SoltatorSearchView2) ViewBindings.findChildViewById(root, id);
        if (addressSearch != null) {
            id = R.id.addresses;
            RecyclerView addresses = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (addresses != null) {
                id = R.id.delivery_icon;
                ImageView deliveryIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                if (deliveryIcon != null) {
                    id = R.id.divider;
                    View divider = ViewBindings.findChildViewById(root, id);
                    if (divider != null) {
                        id = R.id.drop_shadow;
                        View dropShadow = ViewBindings.findChildViewById(root, id);
                        if (dropShadow != null) {
                            id = R.id.enter_address;
                            TextView enterAddress = (TextView) ViewBindings.findChildViewById(root, id);
                            if (enterAddress != null) {
                                id = R.id.information_group;
                                Group informationGroup = (Group) ViewBindings.findChildViewById(root, id);
                                if (informationGroup != null) {
                                    id = R.id.loading;
                                    ContentLoadingProgressBar loading = (ContentLoadingProgressBar) ViewBindings.findChildViewById(root, id);
                                    if (loading != null) {
                                        id = R.id.loading_background;
                                        View loadingBackground = ViewBindings.findChildViewById(root, id);
                                        if (loadingBackground != null) {
                                            id = R.id.location_background;
                                            View locationBackground = ViewBindings.findChildViewById(root, id);
                                            if (locationBackground != null) {
                                                id = R.id.location_group;
                                                Group locationGroup = (Group) ViewBindings.findChildViewById(root, id);
                                                if (locationGroup != null) {
                                                    id = R.id.more_results_info;
                                                    TextView moreResultsInfo = (TextView) ViewBindings.findChildViewById(root, id);
                                                    if (moreResultsInfo != null) {
                                                        id = R.id.provider_info;
                                                        TextView providerInfo = (TextView) ViewBindings.findChildViewById(root, id);
                                                        if (providerInfo != null) {
                                                            id = R.id.provider_info_group;
                                                            Group providerInfoGroup = (Group) ViewBindings.findChildViewById(root, id);
                                                            if (providerInfoGroup != null) {
                                                                id = R.id.provider_logo;
                                                                ImageView providerLogo = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                if (providerLogo != null) {
                                                                    id = R.id.subtitle;
                                                                    TextView subtitle = (TextView) ViewBindings.findChildViewById(root, id);
                                                                    if (subtitle != null) {
                                                                        id = R.id.title;
                                                                        TextView title = (TextView) ViewBindings.findChildViewById(root, id);
                                                                        if (title != null) {
                                                                            id = R.id.toolbar;
                                                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, id);
                                                                            if (toolbar != null) {
                                                                                id = R.id.toolbar_bottom_barrier;
                                                                                Barrier toolbarBottomBarrier = (Barrier) ViewBindings.findChildViewById(root, id);
                                                                                if (toolbarBottomBarrier != null) {
                                                                                    id = R.id.use_location;
                                                                                    TextView useLocation = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                    if (useLocation != null) {
                                                                                        inflate = new AddressFinderBinding((ConstraintLayout) root, addressSearch,
                                                                                                addresses, deliveryIcon, divider, dropShadow, enterAddress,
                                                                                                informationGroup, loading, loadingBackground, locationBackground,
                                                                                                locationGroup, moreResultsInfo, providerInfo, providerInfoGroup,
                                                                                                providerLogo, subtitle, title, toolbar, toolbarBottomBarrier,
                                                                                                useLocation);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed, so id still holds the first missing view's id, and
        // its resource name goes into the message.
        if (inflate == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = inflate;
        // Lets content draw under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(inflate.root);
        Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to search for, so the screen closes before any setup.
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }
        if (extras.containsKey("countryCode")) {
            this.countryCode = extras.getString("countryCode");
        }
        if (extras.containsKey("ARG_SHOPPING_CART_ID")) {
            this.cart = CartManager.getCartById(extras.getLong("ARG_SHOPPING_CART_ID", 0L));
        }
        if (extras.containsKey("wine_club_id")) {
            this.ixdaTixId = Long.valueOf(extras.getLong("wine_club_id", 0L));
        }
        if (extras.containsKey("ARG_ADDRESS_FORMAT_AUTOCOMPLETE")) {
            this.autocompleteFinder = (AutocompleteFinder) extras.getSerializable("ARG_ADDRESS_FORMAT_AUTOCOMPLETE");
        }
        if (extras.containsKey("ARG_ADDRESS_INTENT_DATA")) {
            this.addressIntentData = (CheckoutState) extras.getSerializable("ARG_ADDRESS_INTENT_DATA");
        } else {
            // A fresh state keeps addressIntentData non-null for the form and for
            // finishWithResult.
            this.addressIntentData = new CheckoutState();
        }
        // An absent extra reads as false.
        this.returnAddress = extras.getBoolean("return_address");
        // Checked after all extras are read: without a country no searcher can be built.
        if (TextUtils.isEmpty(this.countryCode)) {
            supportFinishAfterTransition();
            return;
        }
        // Recorded only once the screen is known to stay open.
        AddressFormController.recordActivityStartTime();
        // Baseline for onResume, which rebuilds the searcher when the cart's shipping country
        // differs from it.
        this.lastCountryCode = this.countryCode;
        setSupportActionBar(this.binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // The up arrow is tinted after setDisplayHomeAsUpEnabled(true), which is what gives
            // the toolbar a navigation icon to read here.
            Drawable navigationIcon = this.binding.toolbar.getNavigationIcon();
            int i = R.color.smoke_backdrop;
            navigationIcon.setColorFilter(ContextCompat.getColor(this, i), PorterDuff.Mode.SRC_IN);
        }
        ViewUtils.setActionBarTypeface(this, this.binding.toolbar);
        CheckoutTracker.trackCartEvent(this.cart, Analytics.AnalyticsEvent.SOLTATOR_CHECKOUT_ADDRESS_FINDER_SHOW);
        AutocompleteFinder autocompleteFinder = this.autocompleteFinder;
        // Without a provider logo, the provider is named in the info text instead.
        if (autocompleteFinder != null && autocompleteFinder.service_logo == null) {
            this.binding.providerInfo.setText(getString(R.string.address_finder_provider_named_info, autocompleteFinder.service));
        }
        // Return-address mode takes priority; the relay texts apply only when it is off and the
        // cart's selected service is RELAY.
        if (this.returnAddress) {
            Analytics.getInstance().track(analyticsEvent, "Type", "Search location address");
            showStatus(R.drawable.ic_delivery_48, R.string.address_finder_enter_title, R.string.address_finder_pickup_location);
            this.binding.enterAddress.setVisibility(View.GONE);
            this.binding.addressSearch.setQueryHint(getString(R.string.search_pickup_address));
            // Posted to the location group's message queue, so it runs after the current setup has
            // finished.
            this.binding.locationGroup.post(new ActionRunnable(this, 12));
        } else if (CarrierServiceUtils.ServiceType.RELAY.equals(CarrierServiceUtils.findSelectedService(this.cart))) {
            Analytics.getInstance().track(analyticsEvent, "Type", "Search recipient address");
            this.binding.title.setText(R.string.type_the_recipients_address);
            this.binding.subtitle.setText(R.string.recipients_address_legal_info);
            this.binding.addressSearch.setQueryHint(getString(R.string.search_recipient_address));
        }
        // Throws at once if no InstanceHolder instance exists.
        Objects.requireNonNull(InstanceHolder.getInstance());
        // Scoped to this activity, so the same view model serves the prefill observer here and the
        // suggestion observer in initSearcher.
        this.viewModel = new ViewModelProvider(this).get(AddressFinderViewModel.class);
        // The fields of a chosen suggestion open the address form.
        this.viewModel.getAddressPrefill().observe(this, result -> {
            setLoading(false);
            if (result instanceof ApiResult.Success) {
                logAddressSelection(((ApiResult.Success<Map<String, String>>) result).getBody(), false);
            } else {
                showErrorState();
            }
        });
        DividerDecoration dividerDecoration = new DividerDecoration(this, DividerDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.address_finder_divider);
        if (divider != null) {
            dividerDecoration.setDrawable(divider);
        }
        this.binding.addresses.addItemDecoration(dividerDecoration);
        // A tapped suggestion is resolved into the address fields, which open the address form.
        AddressResultsAdapter addressAdapterHolder = new AddressResultsAdapter(item -> {
            // The spinner stays until the prefill observer calls setLoading(false), or until
            // onResume does.
            setLoading(true);
            GetAddressCoroutineKt.getAddressCoroutine(item.id, this.countryCode, this.viewModel);
        });
        this.adapter = addressAdapterHolder;
        this.binding.addresses.setAdapter(addressAdapterHolder);
        // The current-location option is wired and shown only when a Geocoder exists; otherwise
        // locationHelper stays null and the click listener is never set.
        if (Geocoder.isPresent()) {
            this.locationHelper = new LocationSettingsChecker(new AddressFinderCallback(this));
            this.isGeocoderAvailable = true;
            if (!this.isEmptyStateShown) {
                AnimationUtils.showView(this.binding.locationGroup);
            }
            // The location permission is asked first (request 123); with it, the settings are checked.
            this.binding.useLocation.setOnClickListener(v -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    this.locationHelper.checkLocationSettings();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                }
            });
        }
        // Typing the address in by hand opens the empty address form.
        this.binding.enterAddress.setOnClickListener(v -> logAddressSelection(null, false));
        // Each text change searches at once; this listener does not wait for typing to pause.
        this.binding.addressSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Offline, no request is sent and the error state replaces the list.
                if (!NetworkUtils.isConnected()) {
                    AddressFinderActivity.this.showErrorState();
                    return true;
                }
                // Blank or whitespace-only text, such as "  ", trims to length 0 and shows the
                // prompt instead of searching; in the relay case the prompt keeps the recipient
                // texts set in onCreate.
                if (newText.trim().length() > 0) {
                    AddressFinderActivity addressFinderActivity = AddressFinderActivity.this;
                    addressFinderActivity.addressSearcher.requestAddress(newText, addressFinderActivity.pendingQuery, null);
                    AddressFinderActivity.this.pendingQuery = null;
                } else if (CarrierServiceUtils.ServiceType.RELAY.equals(CarrierServiceUtils.findSelectedService(AddressFinderActivity.this.cart))) {
                    AddressFinderActivity.this.showStatus(R.drawable.ic_delivery_48, R.string.type_the_recipients_address, R.string.recipients_address_legal_info);
                } else {
                    AddressFinderActivity.this.showStatus(R.drawable.ic_delivery_48, R.string.address_finder_enter_title, R.string.address_finder_enter_subtitle);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs the same path as typing and reports the event as handled.
                onQueryTextChange(query);
                return true;
            }
        });
        // Must run after viewModel is set, since it observes the view model and wraps it in the
        // suggestion listener.
        initSearcher();
        if (savedInstanceState != null) {
            // Restores the saved query without submitting it.
            this.binding.addressSearch.setQuery(savedInstanceState.getString("ADDRESS SEARCHED"), false);
        }
        this.binding.addressSearch.requestFocus();
    }

    /**
     * Observes the view model's suggestions and builds a new AddressFinder for the search country.
     * The country is the cart's shipping_country when a cart exists, otherwise countryCode, and
     * the session country if that value is null. For example, a cart with a null shipping_country
     * falls back to the session country even when countryCode is set. The
     * AddressSuggestionListener passes results into the view model, so the observer registered
     * here fills the list. onCreate calls this once, and onResume calls it again when the country
     * changes.
     */
    public final void initSearcher() {
        this.viewModel.getAddressSuggestions().observe(this, result -> {
            // Suggestions replace the status view; a failed search shows the error state.
            if (result instanceof ApiResult.Success && ((ApiResult.Success<List<AddressWSPayload>>) result).getBody() != null) {
                this.binding.informationGroup.setVisibility(View.GONE);
                this.binding.addresses.setVisibility(View.VISIBLE);
                this.adapter.setItems(((ApiResult.Success<List<AddressWSPayload>>) result).getBody());
            } else {
                showErrorState();
            }
        });
        CartBackend cartBackend = this.cart;
        String str = cartBackend != null ? cartBackend.shipping_country : this.countryCode;
        if (str == null) {
            str = SessionManager.getCountryCode();
        }
        AddressFinderViewModel addressFinderViewModel = this.viewModel;
        Objects.requireNonNull(addressFinderViewModel);
        // Throws if even the session country is null.
        Intrinsics.checkNotNull(str, "country");
        this.addressSearcher = new AddressFinder(str, new AddressSuggestionListener(addressFinderViewModel));
    }

    /**
     * Converts a geocoded Address into the field map the address form takes, keyed by the
     * lower-cased AddressMappingField names such as "street" and "postal_code". The map is then
     * posted to the UI thread through a TaskRunner, so callers need not be on the UI thread.
     */
    public static void publishAddress(AddressFinderActivity addressFinderActivity, Address address) {
        Objects.requireNonNull(addressFinderActivity);
        HashMap hashMap = new HashMap();
        // The street is the thoroughfare followed by the house number when one exists, for example
        // "Main Street" and "12" give "Main Street 12".
        hashMap.put(AddressMappingField.STREET.name().toLowerCase(), new StringBuilder().append(address.getThoroughfare()).append(address.getSubThoroughfare() != null ? " " + address.getSubThoroughfare() : "").toString());
        // A sub-locality, when present, is used as the city in place of the locality.
        hashMap.put(AddressMappingField.CITY.name().toLowerCase(), address.getSubLocality() != null ? address.getSubLocality() : address.getLocality());
        // The admin-area name is turned into a state code for the address's country; with no admin
        // area the state is null.
        hashMap.put(AddressMappingField.STATE.name().toLowerCase(), address.getAdminArea() != null ? com.soltator.databasemanager.othermodels.Address.getStateCode(address.getAdminArea(), address.getCountryCode(), addressFinderActivity.getResources()) : null);
        hashMap.put(AddressMappingField.POSTAL_CODE.name().toLowerCase(), address.getPostalCode());
        hashMap.put(AddressMappingField.COUNTRY_CODE.name().toLowerCase(), address.getCountryCode());
        addressFinderActivity.runOnUiThread(new TaskRunner(addressFinderActivity, hashMap, 4));
    }

    /**
     * Replaces the results list with the information view using the given icon, title and
     * subtitle. The result extras, the divider and the provider info are hidden along with the
     * list.
     */
    public final void showStatus(int resDrawable, int resTitle, int resSubtitle) {
        this.isEmptyStateShown = false;
        this.binding.moreResultsInfo.setVisibility(View.GONE);
        this.binding.divider.setVisibility(View.GONE);
        this.binding.providerInfoGroup.setVisibility(View.GONE);
        this.binding.addresses.setVisibility(View.GONE);
        this.binding.deliveryIcon.setImageResource(resDrawable);
        this.binding.title.setText(resTitle);
        this.binding.subtitle.setText(resSubtitle);
        AnimationUtils.showView(this.binding.informationGroup);
        if (!this.isEmptyStateShown) {
            AnimationUtils.showView(this.binding.locationGroup);
        }
    }

    /**
     * The error state reuses showStatus with the home icon and the error texts.
     */
    public final void showErrorState() {
        showStatus(R.drawable.ic_home_48, R.string.address_finder_error_title, R.string.address_finder_error_subtitle);
    }

    /**
     * Shows or hides the spinner and the background behind it together; the progress bar's show
     * and hide calls are made on top of the visibility change.
     */
    public final void setLoading(boolean isLoading) {
        this.binding.loadingBackground.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        this.binding.loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            this.binding.loading.show();
        } else {
            this.binding.loading.hide();
        }
    }

    /**
     * Opens the address form with the current country, the "CurrencyCode" extra, the cart id or
     * null, ixdaTixId and the checkout state, and passes "Address finder" as the source label.
     * params is null for manual entry and holds the prefill fields otherwise. Every call in this
     * file passes create as false.
     */
    public final void logAddressSelection(Map<String, String> params, boolean create) {
        AddressFormController.startDeliveryAddressActivity(this, this.countryCode, getIntent().getStringExtra("CurrencyCode"), this.cart != null ? Long.valueOf(this.cart.id) : null, this.ixdaTixId, this.addressIntentData, params, "Address finder", create);
    }

    /**
     * Handles the location-settings prompt (request 1) when location is wired, and the address
     * form's result (request 1003), then passes the result on to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LocationSettingsChecker locationSettingsChecker = this.locationHelper;
        if (locationSettingsChecker != null) {
            Objects.requireNonNull(locationSettingsChecker);
            // Request 1 is the location-settings prompt. Cancelling shows the permission message.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    locationSettingsChecker.checkLocationSettings();
                } else if (resultCode == RESULT_CANCELED) {
                    locationSettingsChecker.showMessage(R.string.soltator_needs_permission_to_use_your_location);
                }
            }
        }
        // Only a successful form result that carries data is copied. The result is then set, and
        // the screen closes only when "CLOSE ACTIVITY" is true.
        if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("PURCHASE_ORDER")) {
                this.purchaseOrder = (PurchaseOrderBody) data.getSerializableExtra("PURCHASE_ORDER");
            }
            if (data.hasExtra("ARG_ADDRESS_INTENT_DATA")) {
                this.addressIntentData = (CheckoutState) data.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
            }
            // Overwritten on each form result, so a result without a "card" extra resets the card
            // to null.
            this.card = (PaymentMethodCreateParams.Card) data.getParcelableExtra("card");
            finishWithResult(data.hasExtra("CLOSE ACTIVITY") && data.getBooleanExtra("CLOSE ACTIVITY", false));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the result without finishing, then lets the base back handling close the screen.
     */
    @Override
    public void onBackPressed() {
        AddressFormController.trackBackButtonClick("Address finder", getIntent().getStringExtra("ARG_LAUNCHED_FROM"), this.cart);
        finishWithResult(false);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow.
        if (item.getItemId() == android.R.id.home) {
            AddressFormController.trackBackButtonClick("Address finder", getIntent().getStringExtra("ARG_LAUNCHED_FROM"), this.cart);
            // Unlike back, the up arrow closes the screen itself through finishWithResult(true).
            finishWithResult(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationSettingsChecker locationSettingsChecker = this.locationHelper;
        if (locationSettingsChecker != null) {
            Objects.requireNonNull(locationSettingsChecker);
            if (requestCode == 123) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationSettingsChecker.checkLocationSettings();
                } else {
                    locationSettingsChecker.showMessage(R.string.soltator_needs_permission_to_use_your_location);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getIntent().hasExtra("ARG_SHOPPING_CART_ID")) {
            CartBackend cartById = CartManager.getCartById(getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0L));
            this.cart = cartById;
            String str = this.lastCountryCode;
            // A null lastCountryCode or a null cart skips the check.
            if (str != null && cartById != null && !str.equals(cartById.shipping_country)) {
                initSearcher();
                this.lastCountryCode = this.cart.shipping_country;
            }
        }
        setLoading(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("ADDRESS SEARCHED", this.binding.addressSearch.getQuery().toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the reply from purchaseOrder, addressIntentData and card, leaving out the first two
     * when they are null, and sets RESULT_OK every time. finish decides only whether this method
     * also closes the screen.
     */
    public final void finishWithResult(boolean finish) {
        Intent intent = new Intent();
        PurchaseOrderBody purchaseOrderBody = this.purchaseOrder;
        if (purchaseOrderBody != null) {
            intent.putExtra("PURCHASE_ORDER", purchaseOrderBody);
        }
        CheckoutState checkoutState = this.addressIntentData;
        if (checkoutState != null) {
            intent.putExtra("ARG_ADDRESS_INTENT_DATA", checkoutState);
        }
        intent.putExtra("card", this.card);
        setResult(RESULT_OK, intent);
        if (finish) {
            supportFinishAfterTransition();
        }
    }
}
