/*
 * Stores the received RemoteConfig as the shared session data's state on success, then calls
 * checkReady on the query; errors and completion follow ResultHandler.
 */
package app.chat.callback;

import entity.RemoteConfig;

import state.CaptureMode;

import app.query.CachedQuery;

import app.async.Promise;

public class StateHandler extends ResultHandler<RemoteConfig> {

    public final CaptureMode sessionData;

    public StateHandler(CachedQuery session, CaptureMode sessionData) {
        super(session);
        this.sessionData = sessionData;
    }

    @Override
    public void onSuccess(Promise promise, Object configObj) {
        RemoteConfig config = (RemoteConfig) configObj;
        sessionData.state = config;
        session.checkReady();
    }
}
