/*
 * Handler callback that, on any message, posts a follow-up action to the owner's handler, requests
 * the next page starting at 0 and marks a page load as running.
 */
package app.listeners2;

import android.os.Handler;
import android.os.Message;

import app.dispatch2.ActionRunnable;

public final class LoadNextPageCallback implements Handler.Callback {
    public final MainActivityFlags owner;

    public LoadNextPageCallback(MainActivityFlags mainActivityFlags) {
        this.owner = mainActivityFlags;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        MainActivityFlags owner = this.owner;
        owner.handler.post(new ActionRunnable(owner, 2));
        owner.loadNextPage(0L);
        owner.loadingNextPage = true;
        // Returning true tells the Handler the message is handled, so its own handleMessage is not
        // called.
        return true;
    }
}
