package app.checkout;

import com.soltator.activities.BaseActivity;

/**
 * Hilt base of com.soltator.checkout.ShippingOptionsActivity. Its injector (ShippingOptionsInjector) has no members,
 * so the screen gets only what BaseActivity injects.
 */
public abstract class ShippingOptionsInjectingActivity extends BaseActivity {
}
