/*
 * Handles an editor action by dispatching on the type code fixed at construction. Type 0 treats
 * the target as a ComposerView and posts its current tweet text through the view's callbacks. Any
 * other type treats the target as a WelcomebackActivity and calls signInWithEmail. A target of the
 * wrong class makes the cast throw ClassCastException.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.twitter.sdk.android.tweetcomposer.ComposerController;
import com.twitter.sdk.android.tweetcomposer.ComposerView;
import com.soltator.activities.WelcomebackActivity;

/**
 * OnEditorActionListener that runs one of several editor actions, chosen by {@code type}, on its target.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final Object target;

    public EditorActionListener(Object pointer, int type) {
        this.type = type;
        target = pointer;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true for type 0 consumes the action. The default branch returns false, so the
        // editor's own handling of the action still runs after sign-in starts.
        switch (type) {
            case 0: {
                ComposerView ref = (ComposerView) target;
                ComposerController.ComposerCallbacks listener = ref.callbacks;
                String text = ref.getTweetText();
                listener.onTweetPost(text);
                return true;
            }
            default: {
                WelcomebackActivity profilePage = (com.soltator.activities.WelcomebackActivity) target;
                ((WelcomebackActivity) target).signInWithEmail();
                return false;
            }
        }
    }
}
