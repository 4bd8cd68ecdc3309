/*
 * Adapts an Activity to the chat-fab callback, so a chat request launches the given payload's
 * knowledge screen from the stored activity.
 */
package app.feed;

import android.app.Activity;

import knowledge.ContentPayload;
import app.support2.CaseFormLauncher;

public final class ActivityAction implements CaseFormLauncher.ChatFabCallback {
    public final Activity activity;

    public ActivityAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFabChatRequested(ContentPayload contentPayload) {
        contentPayload.launchKnowledge(activity);
    }
}
