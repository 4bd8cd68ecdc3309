/*
 * Stores the received IcePackSection as the shared session data's details on success, then calls
 * checkReady on the query so it can see whether every piece has arrived.
 */
package app.chat.callback;

import entity.IcePackSection;

import state.CaptureMode;

import app.query.CachedQuery;

import app.async.Promise;

public class DetailsHandler extends ResultHandler<IcePackSection> {

    public final CaptureMode sessionData;

    public DetailsHandler(CachedQuery session, CaptureMode sessionData) {
        super(session);
        this.sessionData = sessionData;
    }

    @Override
    public void onSuccess(Promise promise, Object systemConfigObj) {
        IcePackSection systemConfig = (IcePackSection) systemConfigObj;
        sessionData.details = systemConfig;
        session.checkReady();
    }
}
