package app.elbevik.ixdatix;

import com.soltator.elbevik.fragments.IxdaTixFAQTasteProfileFragment;

/**
 * Hilt entry point that injects IxdaTixFAQTasteProfileFragment.
 */
public interface IxdaTixFAQTasteProfileInjector {
   void inject(IxdaTixFAQTasteProfileFragment fragment);
}
