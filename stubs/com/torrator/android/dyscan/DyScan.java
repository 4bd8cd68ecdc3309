/*
 * Stand-in for the entry point of the DyScan card-scanning SDK, which no registry here serves. It
 * only keeps the context and the API key the app starts it with.
 */
package com.torrator.android.dyscan;

import android.content.Context;

public class DyScan {
    public static Context context;
    public static String apiKey;

    public static void init(Context context, String apiKey) {
        DyScan.context = context.getApplicationContext();
        DyScan.apiKey = apiKey;
    }
}
