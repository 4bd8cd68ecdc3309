/*
 * Connects a feed fragment to Hilt: it returns a Context and LayoutInflater wrapped so they can
 * reach the fragment's component, creates that component lazily, and injects the fragment once
 * attached. Each onAttach overload calls super first, then initContextWrapper, then inject, so the
 * wrapper is built from a non-null host context before injection asks for the component.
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

import com.soltator.fragments.HomeFeedFragment;


public abstract class BaseHiltFragment extends ActivityFeedFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper previousContext;
    /**
     * When true, getContext keeps returning the saved wrapper even after the host context becomes
     * null.
     */
    public boolean contextNeedsUnwrap;
    /**
     * Volatile so the unlocked check in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextNeedsUnwrap) {
            return null;
        }
        initContextWrapper();
        return this.previousContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory is layered over the inherited one for this fragment's view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated here get a context wrapped around this fragment.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void initContextWrapper() {
        if (this.previousContext == null) {
            this.previousContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextNeedsUnwrap = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies only once.
    public void inject() {
        // The flag is set before binding, so a failing bind is not retried; the object must be a
        // HomeFeedFragment or the cast throws.
        if (!this.injected) {
            this.injected = true;
            ((HomeFeedConsumer) generatedComponent()).bindHomeFeed((HomeFeedFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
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
        // Throws IllegalStateException if a wrapper already exists for a different activity.
        Preconditions.checkState(this.previousContext == null || FragmentComponentManager.findActivity(this.previousContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
