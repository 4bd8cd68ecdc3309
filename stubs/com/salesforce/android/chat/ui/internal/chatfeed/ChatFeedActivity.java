// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the SDK's chat feed screen,
// here an empty screen with its presenter.
package com.salesforce.android.chat.ui.internal.chatfeed;

import android.app.Activity;

public class ChatFeedActivity extends Activity {
    public final ChatFeedPresenter presenter = new ChatFeedPresenter();

    {
        presenter.activity = this;
    }
}
