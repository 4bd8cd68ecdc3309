/*
 * Opens one shopping cart. onCreate takes the cart id from the intent or from a /carts/<id> link,
 * sending signed-out users to sign in first, then shows a cached cart or reloads all carts from
 * the server. showCart checks the cart's address format and asks for a missing state or zip before
 * handleCart. handleCart decides the offer flag passed to checkoutCart, which builds the cart
 * screen through ShoppingCartFragmentLoader in a background task. cart and fromCartsOverview keep
 * the last cart shown, so a CartChangedEvent received between onStart and onStop replays
 * handleCart.
 */
package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.InputZipCodeBottomSheetActivity;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.ViewUtils;

import settings.NetworkUtils;

import app.background.BackgroundTask;

import app.feed.AnalyticsScreen;
import app.feed.CartHelper;
import app.feed.CartManager;
import app.feed.CartSubscription;
import app.feed.OfferLoader;
import app.feed.ShipToController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model2.CartChangedEvent;

import app.repository.UserRepository;

import app.network2.SessionManager;

import org.greenrobot.eventbus.ThreadMode;

import market.RefreshListener;

import app.market.handlers.ShoppingCartFragmentLoader;

import handlers.ActivityResultHandler;

import analytics.Analytics;


public class ShoppingCartActivity extends BaseActivity implements RefreshListener {

	public static final int DEFAULT_POSITION = 0;

	/**
	 * Created in onCreate, stopped in onDestroy, and also stopped in onResume whenever it has no
	 * current cart.
	 */
	public CartSubscription cartRequest;

	public View progressBar;
	/**
	 * The last cart and flag given to showCart; the CartChangedEvent handler replays handleCart
	 * with them.
	 */
	public CartBackend cart;
	public boolean fromCartsOverview;
	
	public ActionBar actionBar;
	/**
	 * 0 when no id came in, which sends onCreate down the all-carts path.
	 */
	public long cartId;
	public View countryTypeContainer;
	public TextView subHeading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shopping_cart);
		
		cartRequest = new CartSubscription(sessionStore, preferences);

		progressBar = findViewById(R.id.progress_bar);
		countryTypeContainer = findViewById(R.id.country_type_container);
        countryTypeContainer.setVisibility(View.GONE);
		subHeading = findViewById(R.id.sub_heading);

		findViewById(R.id.retry).setOnClickListener(v -> loadCarts());

		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		ViewUtils.setActionBarTypeface(this);

		Intent intent = getIntent();
		
		//Open cart from url
		if(intent != null && intent.getData() != null) {
			Uri uri = intent.getData();
			// A signed-out user gets the sign-in screen with the same link on a new, cleared task,
			// and this screen closes without reading a cart id.
			if(UserRepository.getCurrentUser() == null) {
		        Intent signInIntent = new Intent();
		        signInIntent.setClassName(this, "com.soltator.activities.SignInActivity");
		        signInIntent.setData(uri);
		        signInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        startActivity(signInIntent);
		        supportFinishAfterTransition();
			} else {
	        	// The id is put back into the intent so the getLongExtra call below reads it for
	        	// both links and explicit extras; for example, /carts/123 gives 123. A path that
	        	// does not match fully adds no id, and digits beyond the range of a long make
	        	// parseLong throw.
	        	Pattern pattern = Pattern.compile("\\/carts\\/(\\d+)");
	        	Matcher matcher = pattern.matcher(uri.getPath());
	        	if(matcher.matches() && matcher.groupCount() == 1) {
	        		intent.putExtra("ARG_SHOPPING_CART_ID", Long.parseLong(matcher.group(1)));
	        	}
	        }
		}
		
		// getIntent returns the same intent that the link handling above may have updated.
		cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0);

		// With an id, an offline device only shows a snackbar. Online, a cached cart is shown at
		// once and an uncached one triggers a full reload, and the second argument is true only
		// when exactly one cart is known.
		if (cartId > 0) {
			CartBackend cartBackend = CartManager.getCartById(cartId);
			if(NetworkUtils.isOnline()) {
                if (cartBackend == null) {
                    loadCarts();
                } else {
                    showCart(cartBackend, CartManager.getCartCount() == 1);
                }
			 } else {
				 CoreApplication.showNoInternetSnackbar(this);
			 }
		} else {
             // With no id, a single known cart is tracked as opened from the navbar icon before
             // all carts are reloaded.
             List carts = CartManager.carts;
			 if(carts.size() == 1) {
                 CartBackend cartBackend = (CartBackend) carts.get(DEFAULT_POSITION);
				 Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_SCREEN_SHOW,
                            new Serializable[]{"Source", "Navbar Cart icon", "Merchant id", cartBackend != null ? Long.valueOf(cartBackend.merchant_id) : null});
			 }
			 loadCarts();
		}
	}

	@Override
	public void onDestroy() {
		if (cartRequest != null) {
			cartRequest.stop();
		}

		super.onDestroy();
	}

	/**
	 * Runs on the main thread and does nothing until showCart has stored a cart.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CartChangedEvent event) {
		if (cart != null) {
			handleCart(cart, fromCartsOverview);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// After this cleanup the carts are refreshed with no callback, so the result reaches this
		// screen only through events.
		if (cartRequest.getCurrentCart() == null) {
			cartRequest.stop();
		}
		Analytics.getInstance().track(Analytics.AnalyticsEvent.CARTS_OVERVIEW_SCREEN_SHOW, new Serializable[]{"Number of carts", CartManager.getCartCount()});
		CartManager.refreshCarts(null);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The check prevents a second registration, because EventBus throws when the same
		// subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * The cart is stored before the address lookup so that events can replay it even if the lookup
	 * fails. A null cart stores null and starts nothing.
	 */
	public final void showCart(final CartBackend selectedCart, final boolean fromCartsOverview) {
		this.cart = selectedCart;
		this.fromCartsOverview = fromCartsOverview;
		if (selectedCart != null) {
			setLoading(true);
			CartManager.runInBackground(this, selectedCart.shipping_country, new CartManager.AddressCallback() {

				@Override
				public void onAddressFormat(AddressFormat addressFormat) {

					setLoading(false);
					// A missing state is asked for before a missing zip. A state field with an
					// empty state starts shipping selection, otherwise a zip field with an empty
					// zip opens the zip sheet for this cart, and only when neither is missing does
					// handleCart run. With no ship_to, only the spinner stops.
					final ShipTo shipTo = addressFormat != null ? addressFormat.ship_to : null;
					if (shipTo != null) {
						if (ShipToController.hasStateField(shipTo) && TextUtils.isEmpty(selectedCart.shipping_state)) {
							if (countryTypeContainer != null) countryTypeContainer.setVisibility(View.VISIBLE);
							subHeading.setText(R.string.your_state_is_used_to_find_the_best_available_delivery_options_and_discounts);
							ShipToController.startShippingSelection(ShoppingCartActivity.this, AnalyticsScreen.SINGLE_CART,
									"Show all carts", selectedCart.shipping_country, false, null, selectedCart.id);

						} else if (ShipToController.hasZipField(shipTo) && TextUtils.isEmpty(selectedCart.shipping_zip)) {
							if (countryTypeContainer != null) countryTypeContainer.setVisibility(View.VISIBLE);
							subHeading.setText(R.string.your_postcode_is_used_to_find_the_best_available_delivery_options_and_discounts);
							Activity activity = ShoppingCartActivity.this;
							String shippingCountry = selectedCart.shipping_country;
							Long selectedCartId = selectedCart.id;
							Intent zipIntent = new Intent(activity, InputZipCodeBottomSheetActivity.class);
							if (shippingCountry != null) {
								zipIntent.putExtra("countryCode", shippingCountry);
							}
							zipIntent.putExtra("source_string", "Show all carts");
							zipIntent.putExtra("ARG_FROM_PILL", false);
							if (selectedCartId != null) {
								zipIntent.putExtra("ARG_SHOPPING_CART_ID", selectedCartId);
							}
							activity.startActivity(zipIntent);

						} else {
							handleCart(selectedCart, fromCartsOverview);
						}
                    }
				}

				// An address error only stops the spinner; the cart is not opened.
				@Override
				public void onAddressError(String rage_code, String error_message) {
					setLoading(false);
				}
			});
		}
	}
	
	/**
	 * On success the carts replace CartManager's list and a BackgroundTask handles them off the
	 * main thread. A null body, an error status or a network failure closes the screen, and the
	 * isFinishing check ignores replies that arrive after the screen is already closing.
	 */
	public void loadCarts() {
		if (NetworkUtils.isOnline()) {
			setLoading(true);
			
			SessionManager.getInstance().getApi().getCarts().enqueue(new Callback<ArrayList<CartBackend>>() {
				@Override
				public void onResponse(Call<ArrayList<CartBackend>> call, Response<ArrayList<CartBackend>> response) {
					if (isFinishing()) {
						return;
					}
					if (response.isSuccessful()) {
						ArrayList<CartBackend> carts = response.body();
						CartManager.replaceCarts(carts);
						if(carts == null) {
							supportFinishAfterTransition();
						}
						else {
							ActivityResultHandler resultHandler = new ActivityResultHandler(ShoppingCartActivity.this, carts, 8);
							Executors.newSingleThreadExecutor().execute(new BackgroundTask(ShoppingCartActivity.this, carts, resultHandler, 3));
						}
					}
					else {
						supportFinishAfterTransition();
					}
				}

				@Override
				public void onFailure(Call<ArrayList<CartBackend>> call, Throwable t) {
					supportFinishAfterTransition();
				}
			});
		} else {
			setLoading(false);
			CoreApplication.showNoInternetSnackbar(this);
		}
	}
	
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

    /**
     * Every path ends in checkoutCart. A different shipping country or an inactive merchant passes
     * false, while an active merchant passes whether the loaded offer ids contain merchant_id, and
     * a null id list counts as false.
     */
    public final void handleCart(CartBackend cart, boolean fromCartsOverview) {
        if (countryTypeContainer != null) countryTypeContainer.setVisibility(View.GONE);
        if (cart != null) {
            if (!CartHelper.isShippingCountryDifferent(cart)) {
                if (!CartManager.hasActiveMerchant(cart)) {
                    checkoutCart(cart, false);
                } else {
                    // The cart opens once it is known whether its merchant has offers.
                    OfferLoader.loadOffers(ids -> checkoutCart(cart, ids != null && ids.contains(cart.merchant_id)));
                }
            } else {
                checkoutCart(cart, false);
            }

			if(fromCartsOverview) {
				Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_SCREEN_SHOW, new Serializable[]{"Source", "Carts Overview",
					"Merchant id", cart.merchant_id});
			}
		}
    }

    /**
     * Loads the address format again, then wraps the cart in a one-item list for a BackgroundTask
     * whose ShoppingCartFragmentLoader callback gets the cart, the offer flag and ship_to. A
     * missing ship_to shows a generic error snackbar instead.
     */
    public final void checkoutCart(final CartBackend cartBackend, final boolean onBackgroundReady) {
        setLoading(true);

        if (NetworkUtils.isOnline()) {
            CartManager.runInBackground(this, cart.shipping_country, new CartManager.AddressCallback() {

                @Override
                public void onAddressFormat(AddressFormat addressFormat) {
                    if (isFinishing()) {
                        return;
                    }
                    // When ship_to exists, the spinner is turned off and straight back on, so it
                    // stays visible through the background task.
                    setLoading(false);
                    final ShipTo shipTo = addressFormat != null ? addressFormat.ship_to : null;
                    if (shipTo != null) {
                        setLoading(true);

                        ShoppingCartFragmentLoader callback = new ShoppingCartFragmentLoader(ShoppingCartActivity.this, cartBackend, onBackgroundReady, shipTo);

                        ArrayList<CartBackend> list = new ArrayList<>(1);
                        list.add(cartBackend);
                        Executors.newSingleThreadExecutor().execute(new BackgroundTask(ShoppingCartActivity.this, list, callback, 3));
                    } else {
                        CoreApplication.showSnackbar(ShoppingCartActivity.this, getString(R.string.something_went_wrong_please_try_again_later));
                    }
                }

                @Override
                public void onAddressError(String rage_code, String error_message) {
                    setLoading(false);
                }
            });
        } else {
            setLoading(false);
            CoreApplication.showNoInternetSnackbar(this);
        }
    }

    @Override
    public void onRefresh() {
        loadCarts();
    }

	/**
	 * Runs after the normal back handling: a cart whose items list is null is removed from
	 * CartManager, while a cart with items, or an id with no cart, is left alone.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CartBackend cart = CartManager.getCartById(cartId);
		if(cart != null && cart.items == null) {
			CartManager.removeCart(cart.id);
		}
	}
}
