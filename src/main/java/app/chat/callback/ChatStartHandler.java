/*
 * Handles the list of deployment configs returned when a chat starts. It picks the config whose
 * deployment name matches the request, records its id in the shared session data, and launches a
 * follow-up CaseFeedOperation whose result an AgentHandler stores as the agent. Only the newest
 * follow-up is kept: starting another cancels the one held in pendingRequest and removes it from
 * the query's tracking.
 */
package app.chat.callback;

import entity.AddressMappingUtils;
import entity.PreviewOverlay;

import java.util.List;
import java.util.Objects;

import app.norbedex.TakeQuizItemRenderer;

import state.CaptureMode;

import common.Preconditions;

import config.ChatConfig;
import config.DeploymentConfig;

import endpoint.EndpointInfo;

import operation.AsyncOperation;

import app.query.CachedQuery;
import app.query.CaseFeedOperation;

import app.async.Promise;
import app.async.Deferred;

public class ChatStartHandler extends ResultHandler<List<PreviewOverlay>> {

    public final CaptureMode sessionData;
    public final Preconditions chatStatus;
    public final TakeQuizItemRenderer chatSettings;
    public final EndpointInfo endpointInfo;
    public final ChatConfig request;

    /**
     * Latest follow-up agent request; null until the first new id arrives, then replaced each time
     * a different id arrives.
     */
    public Promise<AddressMappingUtils> pendingRequest;

    public ChatStartHandler(CachedQuery session, ChatConfig request, CaptureMode sessionData, Preconditions chatStatus, TakeQuizItemRenderer chatSettings, EndpointInfo endpointInfo) {
        super(session);
        this.sessionData = sessionData;
        this.chatStatus = chatStatus;
        this.chatSettings = chatSettings;
        this.endpointInfo = endpointInfo;
        this.request = request;
    }

    @Override
    public void onSuccess(Promise promise, Object configsObj) {
        List<PreviewOverlay> configs = (List<PreviewOverlay>) configsObj;
        String deploymentName = request.deploymentName;

        String newId = null;
        // First match wins. For example, with configs named "web" and "mobile" and a request for
        // "mobile", newId becomes the second config's id; with no match it stays null and nothing
        // below runs.
        for (PreviewOverlay channel : configs) {
            if (channel.getDeploymentName().equals(deploymentName)) {
                newId = channel.getId();
                break;
            }
        }

        // Only proceed when a matching id was found and it differs from the stored one
        boolean needsAgent = newId != null && !newId.equals(sessionData.deploymentId);
        if(needsAgent) {
            sessionData.deploymentId = newId;
            // checkReady runs with the new id already stored but before the agent request is
            // issued, so the query sees the updated deploymentId first.
            session.checkReady();
            DeploymentConfig.Builder builder = new DeploymentConfig.Builder(newId, request.host)
                    .label(request.label)
                    .options(request.options)
                    .extras(request.extras);
            DeploymentConfig chatRequest = new DeploymentConfig(builder);
            Objects.requireNonNull(chatStatus);
            AsyncOperation proxy = new CaseFeedOperation(chatRequest, chatSettings, endpointInfo);
            proxy.execute();
            Promise agentPromise = proxy.getPromise();

            AgentHandler callback = new AgentHandler(session, sessionData);
            ((Deferred)agentPromise).addListeners(callback);

            // Tracked in the query so that onComplete removes it and onError clears it with the
            // rest.
            session.pendingRequests.add((Deferred<?>) agentPromise);
            // Replace the previous request, cancelling it first
            if(pendingRequest != null) {
                pendingRequest.cancel();
                session.removeRequest(pendingRequest);
            }
            pendingRequest = (Deferred<AddressMappingUtils>) agentPromise;
        }
    }
}
