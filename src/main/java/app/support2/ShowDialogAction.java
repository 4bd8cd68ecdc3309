/*
 * Answers a chat FAB request by having the delivered payload launch an article for the stored
 * Activity and Wine2 item.
 */
package app.support2;

import android.app.Activity;

import knowledge.ContentPayload;
import app.wine.model.Wine2;

public final class ShowDialogAction implements CaseFormLauncher.ChatFabCallback {
    public final Activity activity;
    public final Wine2 item;

    @Override
    public final void onFabChatRequested(ContentPayload payload) {
        // A null payload throws NullPointerException here.
        payload.launchArticle(activity, item);

    }

    public ShowDialogAction(Activity activity, Wine2 item) {
        this.activity = activity;
        this.item = item;
    }
}
