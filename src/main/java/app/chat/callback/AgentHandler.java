/*
 * Stores the fetched AddressMappingUtils as the shared session data's agent when its promise
 * succeeds. It then calls checkReady on the query so the query can see whether all pieces have
 * arrived.
 */
package app.chat.callback;

import entity.AddressMappingUtils;

import state.CaptureMode;

import app.query.CachedQuery;

import app.async.Promise;

public class AgentHandler extends ResultHandler<AddressMappingUtils> {

    public final CaptureMode sessionData;

    public AgentHandler(CachedQuery session, CaptureMode sessionData) {
        super(session);
        this.sessionData = sessionData;
    }

    @Override
    public void onSuccess(Promise promise, Object agentObj) {
        AddressMappingUtils agent = (AddressMappingUtils) agentObj;
        sessionData.agent = agent;
        session.checkReady();
    }
}
