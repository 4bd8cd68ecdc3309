/*
 * Opens a comment row's popup menu on long press, after logging a long-press content-report event
 * with the comment id. The menu's click handling is attached just before showing, as a
 * CommentMenuListener carrying the same adapter, comment and holder.
 */
package app.feed2;

import androidx.appcompat.widget.PopupMenu;

import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.restmanager.jsonModels.CommentBasic;

import analytics.Analytics;

public final class CommentLongPressListener implements android.view.View.OnLongClickListener {
    public final app.feed2.CommentFeedAdapter owner;
    public final CommentBasic comment;
    public final PopupMenu menu;
    public final app.feed2.CommentFeedAdapter.CommentViewHolder callback;

    public CommentLongPressListener(app.feed2.CommentFeedAdapter owner, CommentBasic comment, PopupMenu menu, app.feed2.CommentFeedAdapter.CommentViewHolder commentViewHolder) {
        this.owner = owner;
        this.comment = comment;
        this.menu = menu;
        this.callback = commentViewHolder;
    }

    @Override
    public final boolean onLongClick(final android.view.View v) {
        app.feed2.CommentFeedAdapter commentFeedAdapter = this.owner;
        CommentBasic feedItem = this.comment;
        PopupMenu popupMenu = this.menu;
        app.feed2.CommentFeedAdapter.CommentViewHolder callback = this.callback;
        Analytics.getInstance().track(Analytics.AnalyticsEvent.APP_CONTENT_REPORT, "Action", "Long-press", "Entity",
                UGCReportObjectType.COMMENT.getEntityNameForTracking(), "ID", feedItem.id);

        popupMenu.setOnMenuItemClickListener(new CommentMenuListener(commentFeedAdapter, feedItem, callback));
        popupMenu.show();
        // Returning true consumes the long press, so the row doesn't also treat it as a click.
        return true;
    }
}
