package market;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import com.soltator.elbevik.ShoppingCartBaseFragment;
import com.soltator.elbevik.ShoppingCartFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base class for ShoppingCartFragment. componentManager is volatile and is created under
 * componentLock with a second null check, so concurrent generatedComponent calls share one
 * manager.
 */
public abstract class HiltShoppingCartFragment extends ShoppingCartBaseFragment implements GeneratedComponentManager {

  // The ContextWrapper for this Fragment.
  public ContextWrapper componentContext;

  // The FragmentComponentManager to provide access to the generated component.
  public volatile FragmentComponentManager componentManager;

  // Lock used to guard the componentManager.
  public final Object componentLock = new Object();

  // Boolean flag representing whether the inject method has already been called.
  public boolean injected = false;

  // Lets getContext() return the wrapper even while the base context is null.
  public boolean isContextCreated;

  /**
   * Adds a ContextWrapper for the given Fragment.
   */
  public final void initContextWrapper() {
    // Runs once per instance. The wrapper is never cleared, so a later attach keeps the first
    // wrapper; onAttach(Activity) compares its Activity for that reason.
    if (componentContext == null) {

      // Acquires the Context from the super getContext() call.
      Context context = super.getContext();

      // Instantiates a ViewComponentManager.FragmentContextWrapper with the gotten Context
      // and this Fragment.
      componentContext = FragmentComponentManager.createContextWrapper(context, this);

      // Reads the flag checked by getContext().
      isContextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Injects this Fragment to get all of the valid dependencies currently stored.
   */
  public void injectIfNeeded() {

    // Check if this Fragment has not been injected yet.
    if (!injected) {

      // Sets injected to be true as this is now injected.
      injected = true;

      // Retrieves the generated component, creating it if needed, and injects this Fragment.
      ((ShoppingCartFragmentCallback) generatedComponent()).
              accept((ShoppingCartFragment) this);
    }
  }

  @Override
  public Context getContext() {
    // Null only before the first attach, while the flag is still false. After that the wrapper is
    // returned and is created on first use.
    if (super.getContext() == null && !isContextCreated) {
      return null;
    }

    initContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(@NonNull Context context) {
    // With an Activity host this call already runs onAttach(Activity) below, so the check and
    // injection are done and the next two calls are no-ops.
    super.onAttach(context);

    // Calls initContextWrapper to initialize the ContextWrapper for this Fragment.
    initContextWrapper();

    // Injects this Fragment.
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater get a context that carries this Fragment, so injection
    // into those views can reach it.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(superInflater, this));
  }

  /**
   * Returns the component associated with this component manager.
   */
  @Override
  public final Object generatedComponent() {

    // Instantiates the FragmentComponentManager.
    if (componentManager == null) {

      // Locks the componentManager so it can be initialized.
      synchronized (componentLock) {

        // Checks again if the componentManager is null so it can be initialized.
        if (componentManager == null) {

          // Instantiates the FragmentComponentManager to return.
          componentManager = new FragmentComponentManager(this);
        }
      }
    }

    // Returns the current component attached to this component manager.
    return componentManager.generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    // Read before initContextWrapper, so null means the first attach, and any Activity passes.
    super.onAttach(activity);

    // The wrapper created by an earlier attach, if any.
    final ContextWrapper contextWrapper = componentContext;

    // Fails if the Fragment was attached before to a different Activity.
    Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");

    // Initializes the ContextWrapper for this Fragment.
    initContextWrapper();

    // Injects this Fragment, which is now configured with the given Context.
    injectIfNeeded();
  }
}
