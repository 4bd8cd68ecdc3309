/*
 * Serves two kinds of click in one class, chosen by the constructor that built it. One is a feed
 * avatar tap that opens a user profile through FeedAdapter.openProfile. The other is a read-more
 * tap on a taste profile screen that opens a style detail page and records the read-more in
 * analytics. The owner and extra fields hold differently typed objects in the two modes and are
 * cast back in onClick according to mode.
 */
package app.feed2;

import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.elbevik.activities.TasteProfileSearchSignalBaseActivity;

public final class FeedClickListener implements android.view.View.OnClickListener {
    // 0 opens a user profile, any other value opens a style page
    public final int mode;
    public final java.lang.Object owner;
    public final long itemId;
    public final java.lang.Object extra;

    /**
     * Read-more mode: itemId is the style object id sent as object_id, and extra is the name
     * passed to trackReadMore.
     */
    public FeedClickListener(TasteProfileSearchSignalBaseActivity activity, long itemId, String extra) {
        this.mode = 1;
        this.owner = activity;
        this.itemId = itemId;
        this.extra = extra;
    }

    /**
     * Profile mode, used by FeedAdapter.bindUserAvatar: extra is the Context used to start the
     * profile activity.
     */
    public FeedClickListener(FeedAdapter owner, android.content.Context extra, long itemId) {
        this.mode = 0;
        this.owner = owner;
        this.extra = extra;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(final android.view.View v) {
        switch (this.mode) {
            case 0:
                FeedAdapter feedAdapter = (FeedAdapter) this.owner;
                android.content.Context context = (android.content.Context) this.extra;
                long userId = this.itemId;
                feedAdapter.openProfile(context, userId);
                return;
            default:
                TasteProfileSearchSignalBaseActivity tasteProfileSearchSignalBaseActivity = (TasteProfileSearchSignalBaseActivity) this.owner;
                long id = this.itemId;
                java.lang.String readMoreName = (java.lang.String) this.extra;
                android.content.Intent intent = new android.content.Intent(tasteProfileSearchSignalBaseActivity, StylePageDetailActivity.class);
                intent.putExtra("object_id", id);
                // The activity is started before the read-more event is tracked with the screen's
                // analytics title.
                tasteProfileSearchSignalBaseActivity.startActivity(intent);
                tasteProfileSearchSignalBaseActivity.trackReadMore(tasteProfileSearchSignalBaseActivity.getAnalyticsTitle(), readMoreName);
                return;
        }
    }
}
