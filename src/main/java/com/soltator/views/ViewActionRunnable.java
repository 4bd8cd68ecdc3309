package com.soltator.views;

/**
 * Posts one of two view actions as a plain Runnable, chosen by kind so a single class serves both
 * callers.
 */
public final class ViewActionRunnable implements Runnable {
  // 0 runs the bottle cap callback; any other value redraws the mixed case view.
  public final int kind;
  public final Object target;

  public ViewActionRunnable(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        // The cast only holds when kind is 0 and target is the bottle cap's blur callback.
        ((Runnable) this.target).run();
        return;
      default:
        ((MixedCaseBottlesView) this.target).invalidate();
        return;
    }
  }
}
