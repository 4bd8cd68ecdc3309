/*
 * Keeps a blocking deque of scene entries and ties each presenter to stack moves: pushing an entry
 * completes its presenter, popping it cancels that presenter.
 */
package livechat.scene;

import android.os.Bundle;

import java.util.concurrent.LinkedBlockingDeque;

import app.callbacks2.Callback;
import scene.Scene;

public class SceneStack extends LinkedBlockingDeque
{
    /** Removes the top scene and cancels its presenter. */
    @Override
    public SceneEntry pop()
    {
        // On an empty stack the deque's pop throws NoSuchElementException before any presenter is
        // cancelled.
        SceneEntry entry = (SceneEntry)super.pop();
        entry.presenter.onCancel();
        return entry;
    }

    /** Pushes a scene and completes its presenter. */
    public void pushScene(SceneEntry entry)
    {
        // Calls super.push rather than this.push, so onComplete runs once instead of twice through
        // the override below.
        super.push(entry);
        entry.presenter.onComplete();
    }

    @Override
    public void push(Object object)
    {
        SceneEntry entry = (SceneEntry)object;
        super.push(entry);
        entry.presenter.onComplete();
    }

    public static class SceneEntry
    {
        public final Scene scene;

        public final Callback<?> presenter;

        /**
         * Each entry gets its own empty Bundle for saving that scene's state.
         */
        public final Bundle state = new Bundle();

        public SceneEntry(Scene scene, Callback<?> presenter)
        {
            this.scene = scene;
            this.presenter = presenter;
        }
    }
}
