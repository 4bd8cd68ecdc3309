/*
 * Receives a broadcast carrying a "referrer" extra, parses that string as a URL query, and hands
 * each parameter name, along with the parsed Uri, to a ConsumerAction.
 */
package com.soltator.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.listeners2.ConsumerAction;

public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {

    public static final int DEFAULT_FLAG = 0;

    public static void parseReferrer(String referrer) {
        try {
            // Prefixing "?" lets the raw referrer parse as a query string, so "a=1&b=2" yields the
            // names a and b.
            Uri uri = Uri.parse("?" + referrer);
            uri.getQueryParameterNames().forEach(new ConsumerAction(uri, 1));
        } catch (Exception ex) {
            // A parse or consumer failure is logged here and not rethrown.
            Log.e("InstallReferrerBroadcastReceiver", "Exception", ex);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || !bundle.containsKey("referrer")) {
            return;
        }
        String ref = bundle.getString("referrer");
        parseReferrer(ref);
    }
}
