/*
 * Updates the characters-left label on the tweet screen after every edit to the tweet text.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.ShareToTwitterActivity;

import soltator.web.app.R;

public class TweetCharCounter implements TextWatcher {
    public final ShareToTwitterActivity activity;

    public TweetCharCounter(ShareToTwitterActivity shareToTwitterActivity) {
        this.activity = shareToTwitterActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the length from the activity's field rather than the Editable passed in; with
        // maxTweetLength 100 and 30 typed characters it shows 70, and text over the limit gives a
        // negative count.
        int length = this.activity.tweetEditText.getText().length();
        if (length > 0) {
            length = this.activity.maxTweetLength - length;
        } else {
            length = this.activity.maxTweetLength;
        }
        this.activity.charactersLeftText.setText(this.activity.getResources().getQuantityString(R.plurals.characters_left_plural, length, Integer.valueOf(length)));
    }
}
