/*
 * Lists the shared `CartManager.carts` in a RecyclerView through `ShoppingCartsAdapter`, with this
 * fragment as the adapter's host. `cartsCallback` links `CartHelper` operations to the progress
 * overlay and to `replaceCart`. `onResume` removes empty carts, hides the view and asks the host
 * activity to refresh when none remain, then re-sorts and redraws. EventBus is registered only
 * between `onStart` and `onStop`. During that time, `PositionHolder` events redraw the list, and
 * `CartItemPrice` events change the bottle count in the cart holding that item.
 */
package com.soltator.elbevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.CartHelper;
import market.RefreshListener;
import app.feed.CartManager;
import app.model2.CartItemPrice;
import app.model2.PositionHolder;
import app.vintage.ui.OrderHistoryHelper;

import adapters.ShoppingCartsAdapter;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import java.util.Iterator;

import app.feed.AppConfigManager;
import market.HiltShoppingCartsOverviewFragment;

import org.greenrobot.eventbus.ThreadMode;

/**
 * @description Provides a {@link RecyclerView} for Shopping Carts.
 */
public class ShoppingCartsOverviewFragment extends HiltShoppingCartsOverviewFragment implements ShoppingCartsAdapter.OverviewHost {

  /**
   * Compared with `CartManager.getCartCount()` in `onResume`.
   */
  public static final int ZERO_VALUE = 0;
  public ShoppingCartsAdapter cartAdapter;
  /**
   * Created in `onCreateView`. `onActivityResult` and the price handler pass it to `CartHelper`,
   * so they rely on the view having been created first.
   */
  public CartHelper.CartView cartsCallback;
  public RefreshListener fragmentCallback;
  public TextView merchantView;
  public View progressBarContainer;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_shopping_carts_overview, container, false);
    cartsCallback = new CartHelper.CartView() {

      @Override
      public void showProgress() {
        ShoppingCartsOverviewFragment.this.showProgress();
      }

      @Override
      public void hideProgress() {
        ShoppingCartsOverviewFragment.this.hideProgress();
      }

      @Override
      public void onCartUpdated(CartBackend updatedCart) {
        ShoppingCartsOverviewFragment.this.replaceCart(updatedCart);
      }
    };

    merchantView = view.findViewById(R.id.merchants_text_view);

    RecyclerView cartView = view.findViewById(R.id.carts_recycler_view);
    progressBarContainer = view.findViewById(R.id.progressBarContainer);

    // Must run after `merchantView` is assigned, because it writes into that view.
    updateMerchantsText();

    cartView.setNestedScrollingEnabled(false);
    // Sorting happens before the list is handed to the adapter, so the first display is already
    // ordered.
    CartManager.sortCarts();
    cartAdapter = new ShoppingCartsAdapter(getActivity(), CartManager.carts, ShoppingCartsOverviewFragment.this, AppConfigManager.getInstance());
    cartView.setAdapter(cartAdapter);

    TextView infoTextView = (TextView) view.findViewById(R.id.info_text_view);
    TextView goToTextView = (TextView) view.findViewById(R.id.go_to_text_view);
    goToTextView.setOnClickListener(clickedView -> {
      Analytics.getInstance().track(Analytics.AnalyticsEvent.CARTS_OVERVIEW_BUTTON_BROWSE_MARKET);
      CartManager.openCartTab(getContext());
    });

    OrderHistoryHelper.loadOrderHistoryPrompt(getContext(), null, infoTextView, goToTextView, false);


    return view;
  }

  public void showProgress() {
    progressBarContainer.setVisibility(View.VISIBLE);
  }

  public void hideProgress() {
    progressBarContainer.setVisibility(View.GONE);
  }

  /**
   * The plural form and the number shown both come from the cart count. For example, 3 carts
   * select the plural resource's form for 3 and insert 3. Nothing happens while detached, because
   * `getActivity()` is null then.
   */
  public final void updateMerchantsText() {
    if (getActivity() != null) {
      merchantView.setText(getActivity().getResources().getQuantityString(R.plurals.shopping_carts_overview_merchants_plural, CartManager.carts.size(), CartManager.carts.size()));
    }
  }

  /**
   * `CartManager.updateCart` runs first. The list entry with the same id is then replaced at its
   * index, and only that row is redrawn. If no entry has the id, the list and adapter are left
   * untouched.
   */
  public void replaceCart(CartBackend updatedCart) {
    CartManager.updateCart(updatedCart);

    CartBackend cartToReplace = null;
    for (CartBackend cartInList : CartManager.carts) {
      if (cartInList.id == updatedCart.id) {
        cartToReplace = cartInList;
        break;
      }
    }
    if (cartToReplace != null) {
      int positionToReplace = CartManager.carts.indexOf(cartToReplace);
      CartManager.carts.set(positionToReplace, updatedCart);
      cartAdapter.notifyItemChanged(positionToReplace);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only handles request code 1006 when it returns OK with data and the ice-pack extra is
    // `true`.
    if (requestCode == 1006 && resultCode == Activity.RESULT_OK && data != null) {
      if (data.hasExtra("ARG_ICE_PACK_ACCEPTED") && data.getBooleanExtra("ARG_ICE_PACK_ACCEPTED", false)) {
        // -1 marks a missing cart id, and the update is skipped in that case.
        long cartId = data.getLongExtra("ARG_SHOPPING_CART_ID", -1);
        if (cartId != -1) {
          CartBackend cart = CartManager.getCartById(cartId);
          // `cartsCallback` is the `CartView` that the helper is given, so its progress and
          // cart-update calls reach this fragment.
          CartHelper.updateCart2(getActivity(), cartsCallback, cart, true);
        }
      }
    }
    // The superclass always receives the result, whether or not it was handled above.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The host activity must implement RefreshListener; otherwise attaching fails with an
      // explicit message.
      fragmentCallback = (RefreshListener) getActivity();
    } catch (ClassCastException e) {
      throw new ClassCastException(getActivity().toString() + " must implement RefreshListener");
    }
  }

  /**
   * Points the adapter back at `CartManager.carts` and redraws every row.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PositionHolder p) {
    CartManager.carts = CartManager.carts;
    cartAdapter.carts = CartManager.carts;

    cartAdapter.notifyDataSetChanged();
  }

  /**
   * Drops empty carts, hides the view when no carts are left and refreshes the list.
   */
  @Override
  public void onResume() {
    super.onResume();
    // Pruning holds the `CartManager` class lock, which only excludes other code that locks the
    // same object. `Iterator.remove` lets entries be dropped while iterating. For example, [A with
    // 2 items, B empty, C with null items] becomes [A].
    synchronized (CartManager.class) {
      Iterator<CartBackend> iterator = CartManager.carts.iterator();

      for (; iterator.hasNext(); ) {
        CartBackend cart = iterator.next();

        if (cart.items == null || cart.items.isEmpty()) {
          iterator.remove();
        }
      }
    }

    // With no carts left after the pruning the view is hidden and the host is asked to refresh.
    if (CartManager.getCartCount() == ZERO_VALUE) {
      // Execution continues after hiding, so the list is still sorted and redrawn below.
      getView().setVisibility(View.GONE);
      fragmentCallback.onRefresh();
    }

    // Sorting after pruning keeps the displayed order consistent with the remaining carts.
    CartManager.sortCarts();

    updateMerchantsText();

    cartAdapter.carts = CartManager.carts;
    cartAdapter.notifyDataSetChanged();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Both subscriber methods use `cartAdapter` or `cartsCallback`, which only exist after
    // `onCreateView`.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    // Unregistering before `super.onStop` stops event delivery before the fragment is fully
    // stopped.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * Finds the cart that contains the priced item by item id. The `break` only leaves the inner
   * loop, so if several carts contain the item, the last one scanned is used. With no match,
   * nothing is changed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CartItemPrice cartItemPrice) {
    CartBackend matchingCart = null;
    for (CartBackend cart : CartManager.carts) {
      if (cart != null && cart.items != null) {
        for (CartItemBackend item : cart.items) {
          if (item.id == cartItemPrice.item.id) {
            matchingCart = cart;
            break;
          }
        }
      }
    }

    if (matchingCart != null) {
      // Passes the matching cart's id with the item, price and quantity from the event.
      // `cartsCallback` is where the helper's progress and updated-cart reports arrive.
      CartHelper.changeBottleCount(getActivity(), cartsCallback, matchingCart.id, cartItemPrice.item, cartItemPrice.price, cartItemPrice.quantity);
    }
  }
}
