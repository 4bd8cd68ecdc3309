/*
 * Prepares a scanning fragment for Hilt injection as soon as it is attached. Each onAttach
 * overload builds a context wrapper tied to this fragment and then injects once, through a
 * component manager created lazily under a lock. getContext and onGetLayoutInflater then hand out
 * wrapped contexts, so callers and inflated views reach this fragment's component.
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

import com.soltator.fragments.ScanningFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;


public abstract class HiltScanningFragment extends ScanningScreenFragment
    implements GeneratedComponentManager<Object> {
  public ContextWrapper contextWrapper;

  public boolean isActivityContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the lock is taken only while the manager is still null, and the
    // volatile field makes a finished manager visible to threads that skip it.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // When this flag is true, getContext keeps returning the wrapper even after the base context
      // becomes null, for example after detach.
      isActivityContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void injectFragment() {
    if (!injected) {
      // The flag is set before the call, so injection runs at most once even though both onAttach
      // overloads reach here. The component must implement ScanningFragmentConsumer and this
      // object must be a ScanningFragment, or the casts throw.
      injected = true;
      ((ScanningFragmentConsumer) generatedComponent()).attachScanning((ScanningFragment) this);
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !isActivityContext) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectFragment();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails when a wrapper already exists for a different activity, because the wrapper is built
    // once and never replaced.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initContextWrapper();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
