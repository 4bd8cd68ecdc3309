package app.injection;

import jobqueue.EventPoster;

/**
 * Gives the app's job queue.
 */
public interface ConfigProvider {
    EventPoster getConfig();
}
