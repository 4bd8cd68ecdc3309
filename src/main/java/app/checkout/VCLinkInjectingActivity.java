package app.checkout;

import com.soltator.activities.BaseActivity;

/**
 * Hilt base of com.soltator.checkout.VCLinkActivity. Its injector (VCLinkInjector) has no members,
 * so the screen gets only what BaseActivity injects.
 */
public abstract class VCLinkInjectingActivity extends BaseActivity {
}
