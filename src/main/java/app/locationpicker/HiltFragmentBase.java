/*
 * Gives the location picker fragment its dependency-injection wiring. On first attach it wraps the
 * host context, checks that the fragment is not re-attached to a different activity, and injects
 * the fragment once through a lazily built component. getContext and onGetLayoutInflater hand out
 * the wrapped context, so code and inflated views reach the component, and the view-model factory
 * is wrapped the same way.
 */
package app.locationpicker;

import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.checkout.fragments.LocationPickerFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltFragmentBase extends LocationPickerMapFragment
        implements GeneratedComponentManager<Object> {
  public ContextWrapper componentContext;

  public boolean hasParentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  /**
   * Creates the wrapper only on the first call and records the flag from the host context at that
   * moment; later calls keep both.
   */
  public final void ensureContextWrapper() {
    if (componentContext == null) {
      componentContext =
          FragmentComponentManager.createContextWrapper(
              super.getContext(), this);
      hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Injects this fragment through the generated component, at most once.
   */
  public void injectOnce() {
    // The flag is set before injecting, so any later call from either onAttach overload skips
    // injection, even if the first injection threw.
    if (!injected) {
      injected = true;
      ((LocationPickerInjector) generatedComponent())
          .injectLocationPicker((LocationPickerFragment) this);
    }
  }

  @Override
  public Context getContext() {
    // Answers null only while the superclass has no context and the recorded flag is false;
    // otherwise it returns the one cached wrapper.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    ensureContextWrapper();
    return componentContext;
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
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(
            inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile field lets readers skip the lock once it is set, and
    // the re-check inside the lock stops two threads from each building a manager.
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
    // The fragment must not be attached to a different activity than before.
    ContextWrapper wrappedContext = componentContext;
    // componentContext is read before ensureContextWrapper runs, so a first attach always passes
    // because it is still null.
    Preconditions.checkState(
        wrappedContext == null
            || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectOnce();
  }
}
