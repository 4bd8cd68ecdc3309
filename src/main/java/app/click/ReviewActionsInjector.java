/*
 * Declares one inject method that takes a ReviewActionsFragment; nothing else is required of
 * implementers.
 */
package app.click;

import com.soltator.fragments.ReviewActionsFragment;

public interface ReviewActionsInjector {
  void inject(ReviewActionsFragment reviewActionsFragment);
}
