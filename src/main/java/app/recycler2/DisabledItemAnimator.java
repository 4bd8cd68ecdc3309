/*
 * Makes RecyclerView change and move updates take effect at once by reporting them finished
 * without animating; animateAdd and animateRemove stay abstract for subclasses.
 */
package app.recycler2;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public abstract class DisabledItemAnimator extends SimpleItemAnimator {

  @Override
  public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                               int fromLeft, int fromTop, int toLeft, int toTop) {
    if (oldHolder != newHolder) {
      dispatchChangeFinished(oldHolder, true);
    }
    dispatchChangeFinished(newHolder, false); // false: this is the new holder, not the old one
    // Returning false tells RecyclerView that no runPendingAnimations pass is needed, which is why
    // that method and the end methods can be empty.
    return false;
  }

  @Override
  public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
    dispatchMoveFinished(holder);
    return false;
  }

  @Override
  public void endAnimation(RecyclerView.ViewHolder item) {}

  @Override
  public void endAnimations() {}

  @Override
  public boolean isRunning() {
    return false;
  }

  @Override
  public void runPendingAnimations() {}
}
