/*
 * Helpers that collect a tweet's media entries and classify them by their type string. Extended
 * media come first in the combined list, so searches over it find extended entries before plain
 * ones.
 */
package app.media.ui;

import models.CartAddedNotifier;
import models.Tweet;
import models.TakeQuizItemRenderer;
import models.TweetModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for working with Media like photos or videos in Tweets.
 *
 */
public final class TweetMediaUtils {

    public static List<TweetModel> getMediaItems(Tweet tweet) {
        final ArrayList<TweetModel> mediaItems = new ArrayList<>();
        final TakeQuizItemRenderer extendedMedia = tweet.extendedEntities;
        if (extendedMedia != null) {
            List<TweetModel> extMediaItems = extendedMedia.media;
            if (extMediaItems != null) {
                // Entries are appended without removing duplicates, so an item listed in both
                // sources appears twice.
                mediaItems.addAll(extMediaItems);
            }
        }
        final TakeQuizItemRenderer entities = tweet.entities;
        if (entities != null) {
            List<TweetModel> entityMediaItems = entities.media;
            if (entityMediaItems != null) {
                mediaItems.addAll(entityMediaItems);
            }
        }
        return mediaItems;
    }

    public static CartAddedNotifier.Variant findVideoVariant(final TweetModel media) {
        // Expects videoInfo and its variant list to be present. It returns the first HLS or MP4
        // variant in list order, skips other content types, and returns null when none match.
        for (CartAddedNotifier.Variant variant : media.videoInfo.variants) {
            if ("application/x-mpegURL".equals(variant.contentType)
                    || "video/mp4".equals(variant.contentType)) {
                return variant;
            }
        }
        return null;
    }

    public static boolean isPhoto(final TweetModel tweetMedia) {
        return "photo".equals(tweetMedia.type);
    }

    /**
     * @return First playable video found from all Tweet entity/extended media or null if none
     */
    public static TweetModel findPlayableMedia(final Tweet tweet) {
        final List<TweetModel> allMediaItems = getMediaItems(tweet);
        for (TweetModel mediaEntity : allMediaItems) {
            // Entries with no type are skipped; the first video or animated GIF wins, and null
            // means there is none.
            if (mediaEntity.type != null) {
                if (isVideo(mediaEntity)) {
                    return mediaEntity;
                }
            }
        }
        return null;
    }

    public static boolean isVideo(final TweetModel tweetMedia) {
        // Animated GIFs count as video here, so they take the playable-media path too.
        return  "video".equals(tweetMedia.type) ||
                "animated_gif".equals(tweetMedia.type);
    }
}
