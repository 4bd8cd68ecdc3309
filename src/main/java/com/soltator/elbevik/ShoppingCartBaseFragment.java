package com.soltator.elbevik;

import androidx.fragment.app.Fragment;

import app.model2.PositionHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the cart's fragment (HiltShoppingCartFragment -> ShoppingCartFragment, which the cart
 * activity puts into its container): listens to position events while it is started.
 */
public abstract class ShoppingCartBaseFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionHolder p) {
    }
}
