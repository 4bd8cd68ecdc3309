/*
 * Base activity that wires Hilt injection by hand: the constructor registers a listener for when a
 * context is available, the component manager is built lazily under a lock, and injectIfNecessary
 * hands this activity to the generated component once. It also wraps the default ViewModel factory
 * with Hilt's activity factory.
 */
package app.listeners2;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.activities.ActivityBase;
import com.soltator.activities.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableActivity extends ActivityBase implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked locking in generatedComponent publishes a fully built manager
     * to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        // Injection is deferred to InjectionContextListener, which runs once the activity has a
        // context.
        this.addOnContextAvailableListener(new InjectionContextListener(this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModel = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getActivityFactory(this, defaultViewModel);
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            Object object = this.componentLock;
            synchronized (object) {
                // Checked again under the lock so two racing threads build only one manager.
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public void injectIfNecessary() {
        // The flag makes repeated calls no-ops, so injection happens once per activity instance.
        if (!this.injected) {
            this.injected = true;
            ActivityCallback activityCallback = (ActivityCallback)this.generatedComponent();
            // The generated component must implement ActivityCallback and the subclass must be a
            // BaseActivity, or these casts fail.
            activityCallback.onActivityAvailable((BaseActivity)this);
        }
    }
}
