/*
 * Adds Hilt field injection to the taste profile fragment: on attach it wraps the host context in
 * a component-aware wrapper, then injects the instance once through the
 * IxdaTixFAQTasteProfileInjector entry point. The component manager is created lazily under a lock
 * and backs generatedComponent, which inject relies on. getContext and onGetLayoutInflater hand
 * out the wrapped context, so lookups and inflated views see the fragment component. The instance
 * must be an IxdaTixFAQTasteProfileFragment, since inject casts this to it.
 */
package app.elbevik.ixdatix;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import com.soltator.elbevik.fragments.IxdaTixFAQTasteProfileFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseInjectedFragment extends TasteProfileFragment implements GeneratedComponentManager {
   public ContextWrapper contextWrapper;
   /**
    * Set from FragmentGetContextFix; when true, getContext returns the wrapper even while the base
    * context is null.
    */
   public boolean contextChecked;
   /**
    * volatile so the unlocked first null check in generatedComponent sees a fully built manager.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   /**
    * Both onAttach overloads can run, and this flag keeps injection to a single pass.
    */
   public boolean injected = false;

   /**
    * The wrapper is built only on the first call and kept afterwards, which lets
    * onAttach(Activity) compare it with a later activity.
    */
   public final void initializeContext() {
      if (this.contextWrapper == null) {
         Context context = super.getContext();
         this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
         this.contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((IxdaTixFAQTasteProfileInjector)this.generatedComponent()).inject((IxdaTixFAQTasteProfileFragment)this);
      }
   }

   @Override
   public Context getContext() {
      // Without a base context this returns null unless the fix flag is set; otherwise the wrapper
      // is built or reused.
      if (super.getContext() == null && !this.contextChecked) {
         return null;
      } else {
         this.initializeContext();
         return this.contextWrapper;
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Wrapping the inflater's context makes views inflated here resolve the fragment-scoped
      // component.
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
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
      ContextWrapper wrapper = this.contextWrapper;
      // Throws IllegalStateException when the fragment is attached again to a different activity
      // from the one its wrapper was built for.
      Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeContext();
      this.inject();
   }
}
