/*
 * Carries out the choice made in a comment's long-press popup by dispatching on the menu item id
 * that CommentFeedAdapter assigned: 1 mentions the author, 2 copies the text, 3 deletes and 4
 * reports. Each action goes through the adapter's listener, cast to CommentFeedActivity.
 */
package app.feed2;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.restmanager.jsonModels.CommentBasic;

public final class CommentMenuListener implements PopupMenu.OnMenuItemClickListener, app.support2.CaseFormLauncher.ChatMarker {
    /**
     * Stored as Object and cast back in onMenuItemClick, so the constructor must receive a
     * CommentFeedAdapter, a CommentBasic and a CommentViewHolder, in that order.
     */
    public final java.lang.Object owner;
    public final java.lang.Object comment;
    public final java.lang.Object callback;

    public CommentMenuListener(java.lang.Object owner, java.lang.Object comment, java.lang.Object holder) {
        this.owner = owner;
        this.comment = comment;
        this.callback = holder;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        app.feed2.CommentFeedAdapter commentFeedAdapter = (app.feed2.CommentFeedAdapter) this.owner;
        CommentBasic commentBasic = (CommentBasic) this.comment;
        CommentFeedAdapter.CommentViewHolder commentViewHolder = (CommentFeedAdapter.CommentViewHolder) this.callback;
        switch (item.getItemId()) {
            case 1:
                ((CommentFeedActivity) commentFeedAdapter.listener).mentionUser(commentBasic);
                break;
            case 2:
                CommentFeedAdapter.CommentListener commentListener = commentFeedAdapter.listener;
                // Copies what the row's text view holds at click time rather than comment.text,
                // reduced to its plain string.
                String commentText = commentViewHolder.commentText.getText().toString();
                ((CommentFeedActivity) commentListener).copyToClipboard(commentText);
                break;
            case 3:
                ((CommentFeedActivity) commentFeedAdapter.listener).deleteComment(commentBasic);
                break;
            case 4:
                ((CommentFeedActivity) commentFeedAdapter.listener).reportComment(commentBasic);
                break;
        }
        // Every id, including one not listed, is reported as handled.
        return true;
    }
}
