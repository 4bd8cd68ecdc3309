/*
 * Adds Hilt dependency injection to the review actions fragment. It wraps the fragment's context
 * and layout inflater with FragmentComponentManager wrappers, builds one component manager on
 * first use and injects the fragment through ReviewActionsInjector. Both onAttach overloads first
 * call up to ReviewContract, then create the context wrapper and inject. The injected flag keeps
 * injection to a single run, and the activity overload also checks that a re-attach targets the
 * activity the existing wrapper was made for.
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

import com.soltator.fragments.ReviewActionsFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import androidx.lifecycle.ViewModelProvider;


/**
 * Must be the superclass of ReviewActionsFragment, since injectFragment casts this to that type.
 */
public abstract class BaseReviewActionsFragment extends ReviewContract implements GeneratedComponentManager<Object> {
    public ContextWrapper fragmentContextWrapper;

    public boolean isHiltContext;

    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public final void initContextWrapper() {
        if (fragmentContextWrapper == null) {
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stores the result of the FragmentGetContextFix check; getContext reads it to decide
            // whether to return null while the base context is null.
            isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects this fragment once, on the first attach.
    public void injectFragment() {
        if (!injected) {
            injected = true;
            ((ReviewActionsInjector) generatedComponent()).inject((ReviewActionsFragment) this);
        }
    }

    @Override
    public Context getContext() {
        // Without a base context, before attach or after detach, this returns null unless the flag
        // is set; when it is set, an existing wrapper is returned.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }

        initContextWrapper();
        return fragmentContextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models are created through Hilt's fragment factory, with the inherited factory
        // passed as the fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inherited inflater so views inflated for this fragment get a context tied to
        // this fragment's component.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(
                        layoutInflater, this));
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

        // A fragment may only ever be attached to the activity its context was first wrapped for.
        ContextWrapper wrapperContext = fragmentContextWrapper;
        Preconditions.checkState(
                wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectFragment();
    }
}
