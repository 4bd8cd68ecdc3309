// Stand-in for Twitter Kit's tweet composer (tweet-composer is not served): the composer's text box
// and the callbacks its post action reports to.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ComposerView extends LinearLayout {
    public ComposerController.ComposerCallbacks callbacks;
    public final EditText tweetInput;

    public ComposerView(Context context) {
        super(context);
        tweetInput = new EditText(context);
        addView(tweetInput);
    }

    public String getTweetText() {
        return tweetInput.getText().toString();
    }
}
