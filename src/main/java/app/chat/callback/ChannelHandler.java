/*
 * Stores the resolved WineCardAdapter as the session data's channel when its promise succeeds,
 * then calls checkReady on the query; errors and completion are handled as in ResultHandler.
 */
package app.chat.callback;

import entity.WineCardAdapter;

import state.CaptureMode;

import app.query.CachedQuery;

import app.async.Promise;

public class ChannelHandler extends ResultHandler<WineCardAdapter> {

    public final CaptureMode sessionData;

    public ChannelHandler(CachedQuery session, CaptureMode sessionData) {
        super(session);
        this.sessionData = sessionData;
    }

    @Override
    public void onSuccess(Promise promise, Object deploymentObj) {
        WineCardAdapter deployment = (WineCardAdapter) deploymentObj;
        sessionData.channel = deployment;
        session.checkReady();
    }
}
