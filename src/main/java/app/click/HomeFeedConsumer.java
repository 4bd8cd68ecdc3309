/*
 * Callback type that receives a HomeFeedFragment through its single bindHomeFeed method.
 */
package app.click;

import com.soltator.fragments.HomeFeedFragment;

public interface HomeFeedConsumer {
    void bindHomeFeed(HomeFeedFragment homeFeedFragment);
}
