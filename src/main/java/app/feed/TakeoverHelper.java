package app.feed;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import com.soltator.jsonModels.Banner;
import com.soltator.models.MessageLocation;
import com.soltator.models.TakeoverBanner;
import com.soltator.models.TakeoverMessage;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.PostTakeoverWorker;

/**
 * Takeover banner helpers: picking a banner's message and posting back what the user did.
 */
public class TakeoverHelper {

    /**
     * The banner's first message for the location, and for the type when one is given; null when
     * none fits.
     */
    public static TakeoverMessage findMessage(TakeoverBanner banner, MessageLocation location, String type) {
        if (banner == null || banner.messages == null) {
            return null;
        }
        for (TakeoverMessage message : banner.messages) {
            if (message != null && location == message.location && (type == null || type.equals(message.type))) {
                return message;
            }
        }
        return null;
    }

    /** Queues the banner, with its action, to be posted to the server once online. */
    public static void schedulePostTakeover(Banner banner) {
        Data data = new Data.Builder().putByteArray("banner", ConnectedWorker.serialize(banner)).build();
        ConnectedWorker.enqueueUniqueWork("PostTakeoverWorker", data, PostTakeoverWorker.class, ExistingWorkPolicy.APPEND);
    }

    /** A skipped banner is posted as it is, without an action. */
    public static void skipBanner(Banner banner) {
        schedulePostTakeover(banner);
    }
}
