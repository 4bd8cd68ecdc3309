/*
 * Base activity that registers a context callback in its constructor and runs component injection
 * at most once, guarded by the injected2 flag.
 */
package app.listeners2;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.BaseFragmentActivity;

public abstract class InjectableBaseActivity extends BaseActivity {
    public boolean injected2 = false;

    public InjectableBaseActivity() {
        addOnContextAvailableListener(new ContextCallback(this));
    }

    @Override
    public void injectIfNecessary() {
        if (!injected2) {
            // The flag is set before injecting, so a second call, even one made during injection,
            // does nothing.
            injected2 = true;
            ActivityCallback2 component = ((ActivityCallback2)generatedComponent());
            // The cast needs every subclass to also be a BaseFragmentActivity.
            component.onActivityReady((BaseFragmentActivity) this);
        }
    }

}
