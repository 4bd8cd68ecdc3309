// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the chat feed screen's
// presenter: its screen, the chat's effects (set by the chat session) and the feed's container view.
package com.salesforce.android.chat.ui.internal.chatfeed;

import android.app.Activity;
import android.view.ViewGroup;

public class ChatFeedPresenter {
    public Activity activity;
    public Object effects;
    public ViewGroup container;
}
