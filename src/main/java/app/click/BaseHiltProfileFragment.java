package app.click;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.play.core.assetpacks.r2_2;
import com.soltator.fragments.ProfileFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.android.internal.managers.f_2;

/**
 * Hilt base for ProfileFragment: wraps the context, builds the component lazily and injects once
 * on attach.
 */
public abstract class BaseHiltProfileFragment extends UserProfileFragment implements qq.b_2 {
    public ContextWrapper previousContext;
    public boolean contextNeedsUnwrap;
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null only before attach, unless the wrapped context must still be served after
        // detach.
        if (super.getContext() == null && !contextNeedsUnwrap) {
            return null;
        }
        initContextWrapper();
        return this.previousContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return oq.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
        return LayoutInflater.from(new ViewComponentManager$FragmentContextWrapper(onGetLayoutInflater, this));
    }

    public final void initContextWrapper() {
        // The wrapper is built once; later calls keep the first context.
        if (this.previousContext == null) {
            this.previousContext = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
            this.contextNeedsUnwrap = mq.a_2.a(super.getContext());
        }
    }

    // Injects the fragment's dependencies only once.
    public void inject() {
        // The flag is set before injecting, so a repeated onAttach cannot inject twice.
        if (!this.injected) {
            this.injected = true;
            ((ProfileFragmentListener) t()).onProfileFragment((ProfileFragment) this);
        }
    }

    @Override
    public final Object t() {
        // Double-checked locking on a volatile field, so concurrent callers share one component
        // manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new f_2(this);
                }
            }
        }
        return this.componentManager.t();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the fragment is reattached to a different activity, since the cached wrapper
        // would point at the old one.
        r2_2.h(this.previousContext == null || f_2.b(this.previousContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
