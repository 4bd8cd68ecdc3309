/*
 * A base settings fragment wired for dependency injection through a Hilt fragment component
 * manager. On attach it builds a context wrapper tied to this fragment and then injects itself
 * once through the generated component. getContext and the layout inflater both hand out wrapped
 * contexts, so views inflated from them can reach the fragment's component. The component manager
 * is created lazily under a lock, and the injected flag stops repeated attaches from injecting
 * twice.
 */
package app.settings.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.settings.SettingsBaseFragment;
import com.soltator.settings.SettingsBaseFragment2;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltSettingsFragment extends SettingsBaseFragment2 implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    /**
     * Holds the result of the FragmentGetContextFix flag check. When it is true, getContext keeps
     * returning the wrapper even after the base context has become null.
     */
    public boolean contextInitialized;

    /**
     * Volatile, so that the double-checked locking in generatedComponent sees a fully built
     * manager from any thread.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean fragmentInjected = false;

    public HiltSettingsFragment() {
        super();
    }

    /**
     * Builds the wrapper only once; later calls keep the first one. For that reason
     * onAttach(Activity) checks that an existing wrapper belongs to the same activity.
     */
    public final void initContext() {
        if (contextWrapper == null) {
            Context baseContext = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(baseContext, this);
            contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Returns the wrapped context so that views inflated from it can be injected.
    @Override
    public Context getContext() {
        // Before the first attach, contextInitialized is still false, so a null base context
        // yields null instead of a wrapper around nothing. Once initContext has run with the fix
        // flag set, the wrapper is returned even while the fragment is detached.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory =
              super.getDefaultViewModelProviderFactory();
        // Wraps the default factory, so that view models created for this fragment go through
        // Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(this, defaultViewModelProviderFactory);
    }

    public void injectFragment() {
        // Only the first call injects. attachFragment receives this fragment cast to
        // SettingsBaseFragment, so a concrete subclass must be one.
        if (!fragmentInjected) {
            fragmentInjected = true;
            ((SettingsFragmentInjector) generatedComponent()).attachFragment((SettingsBaseFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is prepared before injectFragment runs, so getContext already returns it
        // while dependencies are being attached.
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrap the inflater so that inflated views are injected.
        return LayoutInflater.from(
              FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked check skips the lock once the manager exists, and
        // the second check inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A wrapper left over from an earlier attach must belong to this same activity; if it does
        // not, checkState fails with the given message.
        Preconditions.checkState(
              contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments should not be "
                    + "retained.");
        initContext();

        injectFragment();
    }
}
