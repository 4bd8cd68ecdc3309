/*
 * Does the same Hilt wiring for the support personal note dialog. On attach it wraps the host
 * context, then injects once through the component cast to SupportInjector. Wrapped contexts are
 * returned from getContext and from the inflater, and default view models go through Hilt's
 * factory. The fragment component manager is built lazily under a lock. injectOnce requires this
 * to be an AddEditPersonalNoteDialogFragmentSupport.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragmentSupport;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;


/**
 * Hilt base class that wraps the context and injects the support personal note dialog.
 */
public abstract class HiltPersonalNoteDialogSupport extends PersonalNoteDialogSupport implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    public boolean disableContextCheck;

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    /**
     * Created only when no wrapper exists yet. The fix flag is captured from the same host
     * context.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            Context localContext = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(localContext, this);
            disableContextCheck = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Marking injected before the call means repeated onAttach invocations inject only the first
     * time.
     */
    public void injectOnce() {
        if (!injected) {
            injected = true;
            ((SupportInjector) generatedComponent())
                    .injectSupport((AddEditPersonalNoteDialogFragmentSupport) this);
        }
    }

    @Override
    public Context getContext() {
        // Returns null for a detached fragment unless the fix flag is disabled; otherwise the
        // wrapper is created if needed and returned.
        if (super.getContext() == null && !disableContextCheck) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Reattaching with a different activity than the one behind the existing wrapper fails
        // with IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a context that resolves the fragment's
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The first check avoids locking once the manager exists; the second, under the lock,
        // stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
