/*
 * Injection entry point that the Hilt component must implement for these dialogs.
 */
package app.dialog;

import com.soltator.dialogfragments.NetPromoterDialogFragment;

public interface NetPromoterInjector {
    void inject(NetPromoterDialogFragment instance);
}
