// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the SDK's pre-chat form screen,
// here an empty screen with its view.
package com.salesforce.android.chat.ui.internal.prechat;

import android.app.Activity;

public class PreChatActivity extends Activity {
    public final PreChatView view = new PreChatView();
}
