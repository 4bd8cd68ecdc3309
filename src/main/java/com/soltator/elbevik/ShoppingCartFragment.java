/*
 * Subclass of `HiltShoppingCartFragment` that overrides the main-thread `PositionHolder` event
 * handler with an empty body, so calling it does nothing here.
 */
package com.soltator.elbevik;

import app.model2.PositionHolder;

import org.greenrobot.eventbus.Subscribe;

import market.HiltShoppingCartFragment;

import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCartFragment extends HiltShoppingCartFragment {

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionHolder p) {

    }
}
