/*
 * Hilt plumbing that the library fragment inherits. When the fragment attaches, its context is
 * wrapped with a component-aware ContextWrapper, and the fragment is then injected exactly once
 * through the generated component, cast to LibraryFragmentInjector. The component manager is
 * created lazily with double-checked locking. getContext, the layout inflater and the default
 * ViewModel factory are all routed through Hilt so that views and ViewModels see the fragment's
 * component.
 */
package adventure.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import com.soltator.wine_adventure.fragments.WineAdventureLibraryFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableFragment extends AdventureLibraryFragmentBase implements GeneratedComponentManager {

    public final Object componentLock = new Object();
    /**
     * Declared volatile so the unsynchronized first null check in generatedComponent sees a fully
     * built manager. componentLock guards the creation itself.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Both onAttach overloads can run for one attach, and this flag keeps injection to a single
     * time.
     */
    public boolean injected = false;
    public ContextWrapper contextWrapper;
    public boolean contextFallbackEnabled;

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            Context baseContext = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(baseContext, this);
            // Read once, together with the wrapper. When this flag is true, getContext keeps
            // returning the wrapper even after the base context has become null.
            contextFallbackEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((LibraryFragmentInjector) generatedComponent())
                .inject((WineAdventureLibraryFragment) this);
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextFallbackEnabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context lets views inflated by this fragment reach the
        // fragment's Hilt component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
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
        // Re-attaching to a different activity after the wrapper was built fails this check, so an
        // instance cannot be reused across activities.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
