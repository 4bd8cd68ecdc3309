/*
 * When run, clears the onboarding-complete flag held by SignalTypeManager; the shared INSTANCE can
 * be posted wherever that reset is needed.
 */
package app.elbevik.ixdatix;

import app.vintage.ui.SignalTypeManager;

public final class ResetPreferencesRunnable implements Runnable {
   public static final ResetPreferencesRunnable INSTANCE = new ResetPreferencesRunnable();

   public ResetPreferencesRunnable() {
   }

   @Override
   public final void run() {
      SignalTypeManager.getInstance().setOnboardingComplete(false);
   }
}
