/*
 * A TweetItem that also carries a label, with all values copied from a TweetModel.
 */
package app.listeners;

import tweets.TweetModel;

public class TweetDetail extends TweetItem {
    public final String label;

    public TweetDetail(TweetModel tweetModel) {
        // Passes the model's start, end, display URL, URL and expanded URL to TweetItem.
        super(tweetModel.getStart(), tweetModel.getEnd(), tweetModel.displayUrl, tweetModel.url, tweetModel.expandedUrl);
        label = tweetModel.label;
    }
}
