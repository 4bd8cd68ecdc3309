/*
 * Acts on the item chosen in a comment's options dialog. Item 0 loads the comment into the input
 * field for editing, item 1 deletes it, and any other index does nothing.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.widget.EditText;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.restmanager.jsonModels.CommentBasic;

import app.feed.KeyboardUtils;
import app.feed.MentionHelper;

public final class CommentOptionsClickListener implements DialogInterface.OnClickListener {

    public final CommentFeedActivity activity;
    public final CommentBasic comment;

    public CommentOptionsClickListener(CommentFeedActivity activity, CommentBasic comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            // Edit: put the comment text back into the input field
            activity.pendingComment = this.comment;
            // onToggle(false) and onToggle(true) wrap setting the text and attaching the mention
            // helper.
            activity.onToggle(false);
            activity.commentInput.setText(this.comment.text);
            EditText commentInput = activity.commentInput;
            // Puts the cursor after the last character, for example at index 12 for a 12-character
            // comment.
            commentInput.setSelection(commentInput.getText().length());
            MentionHelper.getInstance().attachTo(activity.commentInput);
            activity.onToggle(true);
            activity.commentInput.requestFocus();
            // Focus is requested before the keyboard is shown through the input's own context.
            KeyboardUtils.showKeyboard(activity.commentInput.getContext());
        } else if (which == 1) {
            activity.deleteComment(this.comment);
        }
    }

}
