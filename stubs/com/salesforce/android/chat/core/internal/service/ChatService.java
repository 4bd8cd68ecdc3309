// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the SDK's chat service; it
// serves no chat here.
package com.salesforce.android.chat.core.internal.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ChatService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
