// Stand-in for Firebase App Indexing's Actions builders (not served here). Only the members the
// app calls.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public class Actions {
    public static Action newView(String name, String url) {
        return new Action();
    }
}
