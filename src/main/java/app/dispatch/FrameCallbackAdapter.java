/*
 * Adapts a Runnable to Choreographer.FrameCallback: each doFrame call runs the stored task and
 * ignores the frame time.
 */
package app.dispatch;

import android.view.Choreographer;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final Runnable task;

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.task.run();
    }

    public FrameCallbackAdapter(final Runnable task) {
        this.task = task;
    }
}
