/*
 * Captures two objects and an action code and, when run, casts them to what that code expects and
 * does one step. The steps include sending an SQL string to a query callback, replaying a search,
 * following a link's redirect, loading an image, starting a taste animation, and setting list
 * items. Others check an address country against a cart, load prices, refresh a token before
 * Google login, blur or confetti effects, and cycle a ViewAnimator. Action 3 opens an HTTP
 * connection in the calling thread, and action 9 posts its result through the main handler. The
 * default branch reposts a new instance of itself every two seconds. The second constructor builds
 * the token-refresh task directly from two strings.
 */
package app.dispatch2;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.FindFriendsActivity;
import com.soltator.activities.SendgridActivity;
import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.jsonModels.CountryManager;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.wine_adventure.activities.PritaroActivity;

import app.click.WineSearchFragment;
import app.feed.CartManager;
import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiManager;
import app.feed.PriceUtils;
import app.checkout.listeners.AddressFinderCallback;
import app.checkout2.LocationSettingsChecker;
import app.locationpicker.LocationPickerMapFragment;
import app.model2.ApiResponseHolder;
import app.login.SocialLogin;
import app.network2.SessionManager;
import app.search.SearchResultsAdapter;
/* app.selection.SelectionPresenter (kind 13) exists nowhere:
import app.selection.SelectionPresenter;
*/
import app.market.binders.TopListsAdapter;
import app.ui.SwitchRunnable;
import app.pritaro.ExpandAnimationListener;
import app.solbenor.TasteCharacteristicsSection;
/* adapters.CountryUserLoader (kind 12) exists nowhere:
import adapters.CountryUserLoader;
*/
import app.checkout3.AddressFinderViewModel;
import app.checkout3.ValidateShippingLocationCoroutineKt;
import app.feed.ApiResult;
import adventure.binders.HeaderBandAdapter;
/* callbacks.CountryUserCallback (kind 12) exists nowhere:
import callbacks.CountryUserCallback;
*/
import app.feed.ParticleSystemFactory;
import app.background2.MatchesLoader;
import soltator.web.app.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

/**
 * Runs one of several small tasks, selected by {@code action}, on a target and an argument.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Every value outside 0 to 16 falls to the default ViewAnimator branch, which reposts itself
     * with 17 and so lands there again.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                {
                    ResponseHolder holder = (ResponseHolder) target;
                    String sql = (String) argument;
                    // Forwards the SQL with an empty argument list, the no-argument form of
                    // RequestRunnable action 0.
                    holder.listener.onQuery(sql, new ArrayList<>(0));
                    return;
                }
            case 1:
                // R8 merged Firebase components internal code here (an event is handed to one of its subscribers); no app code creates this kind: the library runs its own.
                /*
                {
                    Map.Entry entry = (Map.Entry) target;
                    jb.a_2 event = (jb.a_2) argument;
                    ((jb.b_2) entry.getKey()).a(event);
                    return;
                }
                */
                return;
            case 2:
                {
                    FindFriendsActivity activity = (FindFriendsActivity) target;
                    String query = (String) argument;
                    // Replays the query through the activity's text listener as if the user had
                    // typed it.
                    activity.queryTextListener.onQueryTextChange(query);
                    return;
                }
            case 3:
                {
                    Activity activity = (SendgridActivity) target;
                    Intent intent = (Intent) argument;
                    try {
                        // Follows a single redirect by hand. With redirects disabled, the Location
                        // header of the response to the intent's data URL can be read, and that
                        // URL is opened in a VIEW intent limited to this app's package. A missing
                        // Location header makes new URL(null) throw, and that, like a network
                        // error, only finishes the activity.
                        String dataString = intent.getDataString();
                        HttpURLConnection connection = (HttpURLConnection) new URL(dataString).openConnection();
                        connection.setInstanceFollowRedirects(false);
                        // open the redirect target inside this app
                        Intent viewIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse(new URL(connection.getHeaderField("Location")).toString()));
                        viewIntent.setPackage(activity.getPackageName());
                        activity.startActivity(viewIntent);
                        // The activity finishes on both paths, so it never stays on screen.
                        activity.finish();
                    } catch (Exception e) {
                        activity.finish();
                    }
                    return;
                }
            case 4:
                {
                    VintageDetailsActivity activity = (VintageDetailsActivity) target;
                    Uri uri = (Uri) argument;
                    // Loads the URI into the details image with the activity's transformation and
                    // no fade-in, scaled down to fit inside the view bounds by fit plus
                    // centerInside.
                    RequestCreator request = Picasso.get().load(uri);
                    request.transform(activity.imageTransformation);
                    request.noFade();
                    request.fit();
                    request.centerInside();
                    request.into(activity.binding.image, null);
                    return;
                }
            case 5:
                {
                    VintageDetailsActivity activity = (VintageDetailsActivity) target;
                    RecyclerView.OnScrollListener onScrollListener = (RecyclerView.OnScrollListener) argument;
                    // Starts the taste characteristics animation once its summary container is at
                    // least 150 dp above the list bottom. E.g. a list height of 1800 px and a
                    // container top at 1400 px leave 400 px. At density 2 the threshold is 300 px,
                    // so the check passes. Nothing happens until wine data is present and the
                    // container is laid out.
                    if (activity.wineData != null) {
                        View view = activity.binding.recyclerView.findViewById(R.id.taste_characteristics_summary_container);
                        if (view != null) {
                            view.getLocationOnScreen(new int[2]);
                            if (activity.binding.recyclerView.getHeight() - view.getTop()
                                    >= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F, activity.getResources().getDisplayMetrics())) {
                                if (onScrollListener != null) {
                                    // The scroll listener is removed once the threshold is
                                    // reached, so the check stops repeating; a null listener is
                                    // simply not removed.
                                    activity.binding.recyclerView.removeOnScrollListener(onScrollListener);
                                }
                                TasteCharacteristicsSection.TasteState tasteState = activity.tasteSection.state;
                                // The reset and rebind run only the first time animations are
                                // switched on. Clearing the animated positions and the previous
                                // structure lets the rebind start with no earlier animation state.
                                if (!tasteState.animationsEnabled) {
                                    tasteState.animationsEnabled = true;
                                    tasteState.animatedPositions.clear();
                                    activity.tasteSection.state.previousStructure = null;
                                    activity.bindTasteCharacteristics(activity.tasteData);
                                }
                            }
                        }
                    }
                    return;
                }
            case 6:
                {
                    LocationPickerMapFragment fragment = (LocationPickerMapFragment) target;
                    List items = (List) argument;
                    // Replaces the pickup list contents with the given items.
                    fragment.pickupAdapter.setItems(items);
                    return;
                }
            case 7:
                {
                    LocationSettingsChecker checker = (LocationSettingsChecker) target;
                    Address address = (Address) argument;
                    AddressFinderCallback callback = (AddressFinderCallback) checker.host;
                    // Validation is needed only when a cart exists and the address has a country
                    // code that differs, ignoring case, from the cart's shipping country;
                    // otherwise the address is published at once. E.g. a cart shipping to SE
                    // publishes an address coded se directly, while DK goes to validation. On both
                    // paths the host's onCancel runs right afterwards, without waiting for the
                    // validation result.
                    if (callback.activity.cart != null && !TextUtils.isEmpty(address.getCountryCode())
                            && !address.getCountryCode().equalsIgnoreCase(callback.activity.cart.shipping_country)) {
                        AddressFinderActivity addressFinderActivity = callback.activity;
                        addressFinderActivity.setLoading(true);
                        AddressFinderActivity addressFinderActivity2 = callback.activity;
                        AddressFinderViewModel viewModel = addressFinderActivity2.viewModel;
                        long merchantId = addressFinderActivity2.cart.merchant_id;
                        String countryCode = address.getCountryCode();
                        // Loading is shown while the merchant id and the address country are
                        // checked.
                        ValidateShippingLocationCoroutineKt.validateShippingLocation(merchantId, countryCode, viewModel, address);
                        // A country the merchant ships to publishes the address; otherwise the screen says why.
                        viewModel.getCountrySupport().removeObservers(callback.activity);
                        // Observers from earlier addresses were removed first, so a result is
                        // handled once. The observer ends loading, then acts by result: a
                        // successful COUNTRY_SUPPORTED result publishes the address. Any other
                        // successful result shows a long toast naming the country. A non-success
                        // result shows the error state.
                        viewModel.getCountrySupport().observe(callback.activity, result -> {
                            callback.activity.setLoading(false);
                            if (result instanceof ApiResult.Success && ((ApiResult.Success<kotlin.Pair<AddressFinderViewModel.CountrySupport, String>>) result).getBody().getFirst() == AddressFinderViewModel.CountrySupport.COUNTRY_SUPPORTED) {
                                AddressFinderActivity.publishAddress(callback.activity, address);
                            } else if (result instanceof ApiResult.Success) {
                                android.widget.Toast.makeText(callback.activity, callback.activity.getString(R.string.this_merchant_does_not_ship_to_x, address.getCountryName()), android.widget.Toast.LENGTH_LONG).show();
                            } else {
                                callback.activity.showErrorState();
                            }
                        });
                    } else {
                        AddressFinderActivity.publishAddress(callback.activity, address);
                    }
                    ((AddressFinderCallback) checker.host).onCancel();
                    return;
                }
            case 8:
                {
                    WineSearchFragment wineSearchFragment = (WineSearchFragment) target;
                    List items = (List) argument;
                    // Page 0 replaces the results, clearing and adding under the adapter lock so
                    // the two happen together; any later page appends.
                    if (wineSearchFragment.currentPage == 0L) {
                        SearchResultsAdapter searchResultsAdapter = wineSearchFragment.adapter;
                        synchronized (searchResultsAdapter) {
                            searchResultsAdapter.items.clear();
                            searchResultsAdapter.addItems(items);
                        }
                    } else {
                        wineSearchFragment.adapter.addItems(items);
                    }
                    return;
                }
            case 9:
                {
                    List list = (List) target;
                    PriceUtils.ResponseCallback responseCallback = (PriceUtils.ResponseCallback) argument;
                    // Fetches the price availabilities for the list in this thread, then posts the
                    // response and the callback to the main handler as MatchesLoader action 6.
                    PriceAvailabilityResponse response = PriceUtils.fetchPriceAvailabilities(list);
                    PriceUtils.mainHandler.post(new MatchesLoader(responseCallback, response, 6));
                    return;
                }
            case 10:
                {
                    CartManager.CartCallback cartCallback = (CartManager.CartCallback) target;
                    String message = (String) argument;
                    ArrayList<CartBackend> carts = CartManager.carts;
                    // Reports a cart error with a fixed reason string and the given message.
                    cartCallback.onCartError("fetch ship to failed", message);
                    return;
                }
            case 11:
                {
                    // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
                    /*
                    StylePageDetailActivity.TopListsCallback topListsCallback = (StylePageDetailActivity.TopListsCallback) target;
                    List topLists = (List) argument;
                    PageDetailBaseActivity activity = topListsCallback.this$0;
                    TopListsAdapter topListsAdapter = activity.ratingSection;
                    topListsAdapter.context = activity;
                    topListsAdapter.topLists = topLists;
                    topListsAdapter.notifyDataSetChanged();
                    */
                    return;
                }
            case 12:
                {
                    // The only app creator of this kind (adapters.ExploreResultsAdapter, an offer row) hands an
                    // adapter and a row holder, not this loader, whose classes exist nowhere: the lines stay as they were.
                    /*
                    CountryUserLoader loader = (CountryUserLoader) target;
                    CountryUserCallback callback = (CountryUserCallback) argument;
                    String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
                    String stateCode = com.soltator.databasemanager.othermodels.Address.getStateCode(CoreApplication.instance.getPreferences()
                            .getString("pref_key_state", null), loader.activity.getResources());
                    if (!TextUtils.isEmpty(countryCode)) {
                        try {
                            Response response = SessionManager.getInstance().getService().getCountryManager(countryCode, countryCode, stateCode).execute();
                            if (response != null && response.isSuccessful()) {
                                CountryManager countryManager = (CountryManager) response.body();
                                if (countryManager != null) {
                                    User user = countryManager.user;
                                    if (user != null && user.getAlias() != null && !loader.activity.isFinishing()) {
                                        loader.activity.runOnUiThread(new SwitchRunnable(callback, countryManager, 12));
                                    }
                                }
                            }
                        } catch (IOException e) {}
                    }
                    */
                    return;
                }
            case 13:
                {
                    // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
                    /*
                    SelectionPresenter presenter = (SelectionPresenter) target;
                    SelectionPresenter.Selection selection = (SelectionPresenter.Selection) argument;
                    presenter.select(selection.position, selection.item);
                    */
                    return;
                }
            case 14:
                {
                    // Set up by the second constructor: argument holds its first parameter and
                    // target its second, and they reach loginGoogle in that order.
                    String first = (String) argument;
                    String second = (String) target;
                    try {
                        // Refreshes the current access token with its refresh token. A
                        // non-successful response is posted on EventBus wrapped in an
                        // ApiResponseHolder, and an IOException posts a holder with null. Only a
                        // successful refresh goes on to the Google login, using the new access
                        // token.
                        Response response = SessionManager.refreshAccessToken(SessionManager.currentToken.getRefreshToken());
                        if (!response.isSuccessful()) {
                            EventBus.getDefault().post(new ApiResponseHolder(response));
                        } else {
                            SocialLogin.loginGoogle(first, second, ((OAuth) response.body()).getAccessToken());
                        }
                    } catch (IOException e) {
                        EventBus.getDefault().post(new ApiResponseHolder(null));
                    }
                    return;
                }
            case 15:
                {
                    FragmentActivity activity = (FragmentActivity) target;
                    ViewGroup container = (ViewGroup) argument;
                    try {
                        // Blurs the activity content onto the container, animated, with radius 10
                        // and downsampling 2, computed asynchronously.
                        Blurry.Composer builder = Blurry.with(activity);
                        builder.animate();
                        builder.radius(10);
                        builder.sampling(2);
                        builder.async();
                        builder.onto(container);
                    } catch (Exception e) {
                        // the effect is skipped when it cannot be shown
                    }
                    return;
                }
            case 16:
                {
                    PritaroActivity activity = (PritaroActivity) target;
                    ViewGroup container = (ViewGroup) argument;
                    Bitmap snapshot = PritaroActivity.cachedBitmap;
                    // Starts raining yellow, red and blue confetti over the container, then
                    // scrolls scrollView to 0 over 500 ms, easing in and out.
                    // ExpandAnimationListener gets the confetti manager and is attached to the
                    // scroll animator.
                    ConfettiManager overlay = CommonConfetti.rainingConfetti(container, new int[]{android.graphics.Color.YELLOW, android.graphics.Color.RED, android.graphics.Color.BLUE}).getConfettiManager();
                    ExpandAnimationListener listener = new ExpandAnimationListener(activity, overlay);
                    ObjectAnimator animator = ObjectAnimator.ofInt(activity.scrollView, "scrollY", new int[]{0}).setDuration(500L);
                    animator.addListener(listener);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.start();
                    return;
                }
            default:
                {
                    HeaderBandAdapter headerBandAdapter = (HeaderBandAdapter) target;
                    ViewAnimator viewAnimator = (ViewAnimator) argument;
                    // Shows the next child. The repost uses action 17, which lands in this same
                    // default branch again, so each step schedules the next and nothing here ends
                    // the cycle.
                    viewAnimator.showNext();
                    // keeps cycling through the children every two seconds
                    viewAnimator.postDelayed(new TaskRunnable(headerBandAdapter, viewAnimator, 17), 2000L);
                    return;
                }
        }
    }

    /**
     * Builds the action 14 token-refresh task; the first parameter becomes argument and the second
     * target.
     */
    public TaskRunnable(String argument, String target) {
        action = 14;
        this.argument = argument;
        this.target = target;
    }
}
