/*
 * Starts a like or unlike when the user presses the like toggle, going through the login gate
 * first, with LikeCallback doing the work once login succeeds.
 */
package app.feed2;

import app.feed.LoginGate;

public final class LikeCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final FeedAdapter feed;
    public final FeedAdapter.FeedViewHolder holder;

    public LikeCheckListener(FeedAdapter a, FeedAdapter.FeedViewHolder vh) {
        this.feed = a;
        this.holder = vh;
    }

    @Override
    public final void onCheckedChanged(final android.widget.CompoundButton buttonView, final boolean isChecked) {
        final FeedAdapter feedAdapter = this.feed;
        final FeedAdapter.FeedViewHolder feedViewHolder = this.holder;
        // isPressed filters out programmatic setChecked calls, such as the one in
        // FeedAdapter.onBindViewHolder, so binding a row never sends a like.
        if (buttonView.isPressed()) {
            LoginGate.requireLogin(feedAdapter.activity, new LikeCallback(feedAdapter, buttonView, feedViewHolder, isChecked));
        }
    }
}
