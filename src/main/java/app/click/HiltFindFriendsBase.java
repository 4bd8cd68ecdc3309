/*
 * Hilt base for the find-friends fragment. It wraps the fragment's context in a Hilt context
 * wrapper, creates the FragmentComponentManager on first use, and injects the fragment once
 * through FindFriendsInjector. getContext, the layout inflater and the default view model factory
 * all go through Hilt, so views and view models the fragment builds see the component. Both
 * onAttach overloads set up the wrapper before injecting, because the component manager works from
 * the attached fragment.
 */
package app.click;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.fragments.FindFriendsFragment;


import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;


public abstract class HiltFindFriendsBase extends FindFriendsFragment2 implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public final Object componentLock = new Object();
    /**
     * Volatile so that the double-checked locking in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Shared by both onAttach overloads, so the fragment is injected only on the first attach even
     * when both overloads run.
     */
    public boolean injected = false;
    /**
     * Holds whether the fragment getContext fix is disabled. When it is, getContext keeps
     * returning the wrapper after the real context has gone null.
     */
    public boolean hasBaseContext;

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Reads the flag from the same base context that was wrapped. Both fields are set
            // together and only on the first call.
            this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public Context getContext() {
        // Before attach, or after detach with the fix enabled, this returns null instead of a
        // stale wrapper.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before the component call, so a nested attach during injection does
            // not inject a second time.
            this.injected = true;
            ((FindFriendsInjector) this.generatedComponent()).injectFindFriends((FindFriendsFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context lets views inflated by this fragment reach the
        // fragment's Hilt component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(superInflater, this));
    }


    @Override
    public final Object generatedComponent() {
        // The first null check skips the lock once the manager exists. The second check inside the
        // lock stops two threads from each creating a manager.
        if (this.componentManager == null) {
            Object obj = this.componentLock;
            synchronized (obj) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A wrapper left from an earlier attach must belong to this same activity. A retained
        // fragment reattached to a new activity fails the check instead of keeping the old
        // activity's context.
        boolean sameActivity = this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        this.initContextWrapper();
        this.inject();
    }
}
