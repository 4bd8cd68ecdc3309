/*
 * Gives a dialog fragment Hilt dependency injection by hand. The fragment's context is wrapped in
 * a Hilt context wrapper, and a FragmentComponentManager is created lazily to provide the
 * generated component. Both onAttach overloads ensure the wrapper exists and then inject exactly
 * once through NetPromoterInjector. getContext, the layout inflater and the default ViewModel
 * factory are all routed through Hilt, so views and ViewModels see the wrapped context.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.dialogfragments.NetPromoterDialogFragment;
import com.soltator.dialogfragments.NetPromoterDialogFragment2;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltBaseDialogFragment extends NetPromoterDialogFragment2 implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * volatile so the double-checked locking in generatedComponent publishes a fully built manager
     * to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public boolean injected = false;
    public final Object componentLock = new Object();
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled; getContext uses
     * it to decide whether to return null when the base context is gone.
     */
    public boolean hasContextWrapper;

    public final void ensureContextWrapper() {
        // The wrapper is built once, on the first call, and reused afterwards; later calls leave
        // both fields unchanged.
        if (this.contextWrapper == null) {
            Context baseContext = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(baseContext, this);
            this.hasContextWrapper = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Second check inside the lock so that two threads racing past the outer check
                // create only one manager.
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public void injectOnce() {
        // The flag is set before inject runs, so an exception thrown by inject is not retried on a
        // later attach.
        if (!this.injected) {
            this.injected = true;
            ((NetPromoterInjector) generatedComponent()).inject((NetPromoterDialogFragment) this);
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when the base context is null and the stored flag is false; in every
        // other case it returns the Hilt wrapper, creating it first if needed.
        if (super.getContext() == null && !this.hasContextWrapper) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is rebuilt from a Hilt wrapper around the superclass inflater, so views
        // inflated by this dialog get the Hilt context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override 
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A repeated attach is allowed only if the existing wrapper belongs to the same activity;
        // otherwise checkState throws with the given message.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
